/*
 * Builds, in code, a horizontal row of three TextViews: a back label, a title that takes the spare
 * width, and a close label. Back forwards to the activity's back handling and close finishes the
 * activity. setTitle fills in the title text and colour and decides which of the two side labels
 * are shown.
 */
package com.dornenex.sdk.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.utils.ViewUtils;

/** A screen's title bar: a back button, the title and a close button. */
public class TitleView extends LinearLayout {
    private final TextView back;
    private final TextView title;
    private final TextView close;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // With weight 0 a label wraps its content; weight 1 with zero width lets the title fill
        // whatever width the two labels leave.
        back = add("返回", 0);
        title = add("", 1);
        close = add("关闭", 0);
        // Both listeners cast the context to Activity, so this view must be created with an
        // Activity context, or a click throws ClassCastException.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    private TextView add(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** The title in the colour resource colorId, with or without the back and close buttons. */
    public void setTitle(String text, int colorId, boolean showBack, boolean showClose) {
        title.setText(text);
        title.setTextColor(getResources().getColor(colorId));
        ViewUtils.setVisibility(showBack, back);
        ViewUtils.setVisibility(showClose, close);
    }
}

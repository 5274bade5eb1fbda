package com.dornenex.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenex.sdk.floatview.FloatView;

/**
 * Puts the float ball on the game's activity. Mode 0 shows it fully, mode 1 (the activity left)
 * dims it.
 */
public class FloatController {
    /**
     * Applied at each attach, so set it before attach to take effect.
     */
    private static View.OnClickListener listener;
    private static View current;
    private static int mode = 0;

    public static void setOnClickListener(View.OnClickListener onClickListener) {
        listener = onClickListener;
    }

    /** Adds the activity's ball over its content, top left, once. */
    public static void attach(Activity activity) {
        View view = FloatView.getView(activity);
        view.setOnClickListener(listener);
        // FloatView returns the same view for an activity, so without this check a second attach
        // would add it twice.
        if (view.getParent() == null) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        current = view;
        // Every attach shows the ball fully again.
        setMode(0);
    }

    public static void setMode(int m) {
        mode = m;
        if (current != null) {
            // Any mode other than 1 shows the ball fully.
            current.setAlpha(mode == 1 ? 0.5f : 1f);
        }
    }

    /** Takes the ball off its activity (the session ended) and sets the mode. */
    public static void reset(int m) {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        // The new mode only affects alpha at the next setMode or attach.
        current = null;
        mode = m;
    }
}

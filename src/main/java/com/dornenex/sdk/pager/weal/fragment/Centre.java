package com.dornenex.sdk.pager.weal.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The centre screens' lists: one row each. */
public class Centre {
    /** Adds a row with text to list; click may be null. */
    public static TextView item(LinearLayout list, String text, View.OnClickListener click) {
        TextView item = new TextView(list.getContext());
        item.setText(text);
        item.setPadding(20, 20, 20, 20);
        // With a null click the row still shows its text but does nothing when tapped.
        item.setOnClickListener(click);
        list.addView(item);
        return item;
    }
}

package com.dornenex.sdk.utils;

import android.view.View;

public class ViewUtils {
    /** Shows the views, or removes them (GONE). */
    public static void setVisibility(boolean visible, View... views) {
        for (View view : views) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

package com.dornenex.sdk.utils;

import android.graphics.Color;
import android.widget.TextView;

/** The SDK's button colour. */
public class StyleUtil {
    public static int getBtnBgColor() {
        // There is no alpha part, so the colour is fully opaque. It is parsed on every call.
        return Color.parseColor("#FF6600");
    }

    /** A button: white text on the button colour. */
    public static void setTextStyle(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(getBtnBgColor());
    }
}

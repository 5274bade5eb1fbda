/*
 * A TextView that serves as the shell's ITitleView. It centers its text and always reports that it
 * follows the page's title. Colors arrive as strings; Color.parseColor throws
 * IllegalArgumentException on a format it can't read, such as "#12".
 */
package com.zenrotor.h5app.web;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The shell's title bar above the game page; its title follows the page's. */
public class TitleBar extends TextView implements ITitleView {

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Padding values are raw pixels, so the bar's height changes with screen density.
        setPadding(0, 24, 0, 24);
    }

    @Override
    public void setBgColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void setContentColor(String color) {
        setTextColor(Color.parseColor(color));
    }

    @Override
    public void setTitle(String title) {
        setText(title);
    }

    @Override
    public boolean isTitleFollowWeb() {
        return true;
    }
}

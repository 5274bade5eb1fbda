/*
 * Keeps one ball ImageView per activity in a weak-keyed map and builds it from the kyzh_float_ball
 * drawable on first use. Later calls for the same activity return the same view, so
 * FloatController can tell from its parent whether it is already attached.
 */
package com.dornenex.sdk.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dornenex.sdk.utils.CPResourceUtil;

import java.util.WeakHashMap;

/** The float ball: one view per activity, made on first use. */
public class FloatView {
    private static final WeakHashMap<Activity, View> VIEWS = new WeakHashMap<>();

    public static View getView(Activity activity) {
        View view = VIEWS.get(activity);
        if (view == null) {
            ImageView ball = new ImageView(activity);
            ball.setImageResource(CPResourceUtil.getDrawableId("kyzh_float_ball"));
            view = ball;
            VIEWS.put(activity, view);
        }
        return view;
    }
}

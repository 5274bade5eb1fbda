/*
 * Title bar the web views write page titles to and the bridge shows or hides.
 */
package com.zenrotor.h5app.web;

public interface ITitleView {

    void setBgColor(String color);

    void setContentColor(String color);

    void setTitle(String title);

    void setVisibility(int state);

    boolean isTitleFollowWeb();

}

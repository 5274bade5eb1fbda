/*
 * Contract the bridge relies on: attach or read the title view, and mark the UI closed.
 */
package com.zenrotor.h5app.web;

import com.blankj.utilcode.util.NotProguard;

@NotProguard
public interface IWebView {

    void setWebLoadLister(IWebLoadListener webLoadLister);

    void setTitleView(ITitleView titleView);

    ITitleView getTitleView();


    void markUiClose();



}

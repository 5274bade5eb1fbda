package com.zenrotor.h5app.model;

import android.os.Build;

/** What the page learns of the app from the user agent's "#data=" part. */
public class H5AppEnvironment {
    /**
     * Values are fixed from the device when the object is built; there are no setters.
     */
    private String os = "android";
    private String os_version = Build.VERSION.RELEASE;
    private String device = Build.MODEL;
}

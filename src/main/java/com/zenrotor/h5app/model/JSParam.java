/*
 * Holds one call from the page, read from JSON. With no setters, the fields get values only
 * through reflection such as Gson's, and an absent key leaves its field null.
 */
package com.zenrotor.h5app.model;

import com.google.gson.JsonObject;

/** A call from the page: {"method": ..., "resultMethod": ..., "params": {...}}. */
public class JSParam {
    private String method;
    private String resultMethod;
    private JsonObject params;

    public String getMethod() {
        return method;
    }

    public String getResultMethod() {
        return resultMethod;
    }

    public JsonObject getParams() {
        return params;
    }
}

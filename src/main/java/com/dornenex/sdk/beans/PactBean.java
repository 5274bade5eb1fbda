package com.dornenex.sdk.beans;

/** The privacy hint: title, content and is_open ("2" shows it). */
public class PactBean {
    private String title;
    private String content;
    /**
     * A string: compare it with "2" as text.
     */
    private String is_open;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIs_open() {
        return is_open;
    }
}

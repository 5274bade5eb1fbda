/*
 * A server answer's numeric code and message, filled by Gson; ApiClient hands the whole answer
 * over as this type, whatever the code.
 */
package com.dornenex.sdk.beans;

/** A server answer's code and message. */
public class Code {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Code{code=" + code + ", message='" + message + "'}";
    }
}

/*
 * Built only by the static result factories. The fields have no setters or getters, so an instance
 * doesn't change once built.
 */
package com.zenrotor.h5app.model;

/** The answer handed back to the page: {"code": ..., "msg": ..., "data": ...}. */
public class ResultData {
    private int code;
    private String msg;
    private Object data;

    /**
     * Leaves data null, for answers that carry only a code and a message.
     */
    public static ResultData result(int code, String msg) {
        return result(code, msg, null);
    }

    public static ResultData result(int code, String msg, Object data) {
        ResultData resultData = new ResultData();
        resultData.code = code;
        resultData.msg = msg;
        resultData.data = data;
        return resultData;
    }
}

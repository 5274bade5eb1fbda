package com.tellerel.gamesdk.common.utils_base.net.request;

/**
 * A server request's result: the answer's text, or a code and message when it can't be had.
 */
public interface RequestCallback {
    /**
     * From RequestExecutor this runs on the main thread, with the body as a String.
     */
    void onSuccess(Object object);

    void onFailure(int errCode, String message);
}

package com.dalvibex.international.sdk.callback;

/**
 * Result of one WanRequest call, delivered on the main thread in the order start, success or
 * error, end. Start and end are optional hooks; subclasses that override them call super.
 */
public abstract class HttpCallback {

    /**
     * Empty by default, so callers that need no loading hook can leave it out.
     */
    public void onHttpStart() {
    }

    /**
     * @param data the "data" field of the server envelope, as JSON text
     */
    public abstract void onHttpSuccess(String data);

    public abstract void onHttpError(String msg);

    public void onHttpEnd() {
    }
}

/*
 * Result hooks for HttpUtlis.getRequest, called on its worker thread.
 */
package com.pridevio.game.http;

public interface OnResponseListner {
    void onSucess(String sucess);

    void onError(String error);
}

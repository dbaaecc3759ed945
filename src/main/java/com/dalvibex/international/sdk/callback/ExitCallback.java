package com.dalvibex.international.sdk.callback;

/**
 * Called when the player confirms the exit dialog.
 */
public interface ExitCallback {
    /**
     * Carries no data; only the confirmation is reported.
     */
    void onSuccess();
}

package com.xyz.event;

/**
 * Hears the event server's reply to an instant report; called on the executor thread.
 */
public interface EventListener {
    void onSuccess(String message);

    void onFail(String error);
}

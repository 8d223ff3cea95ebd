package com.xyz.event;

/**
 * Called by EventInit.init, on the caller's thread, to register the app's HTTP paths and events.
 */
public interface InitListener {
    void register();
}

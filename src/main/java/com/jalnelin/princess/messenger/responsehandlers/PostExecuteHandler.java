package com.jalnelin.princess.messenger.responsehandlers;

/**
 * Receives the result of a data source call on the main thread.
 */
public interface PostExecuteHandler {
    void onResponseHandler(Object response);
}

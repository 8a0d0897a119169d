/*
 * Each outcome reaches the callback in two steps: receivedResponse runs on whichever thread
 * delivered the outcome, and completedResponse is then posted to the main thread.
 */
package com.cyrotec.app.internet.api;

/**
 * Hears the outcome of a call: receivedResponse on the network thread as soon as the answer is
 * parsed, then completedResponse on the main thread.
 */
public interface IAPICallback<T> {

    void receivedResponse(IAPIRequest apiRequest, DataResponse<T> dataResponse);

    void completedResponse(IAPIRequest apiRequest, DataResponse<T> dataResponse);
}

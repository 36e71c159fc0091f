/*
 * Receives an async call's result, tagged with the callbackId the caller passed.
 */
package com.torbenix.unisdk;

public interface SDKDelegate {
    void onAsyncCallResult(String sdkName, int callbackId, String json, byte[] data);
}

/*
 * Told whether plug-in initialisation succeeded, or why it failed.
 */
package com.torbenix.unisdk;

public interface InitListener {
    void onInitSuccess();

    void onInitFailed(String msg);
}

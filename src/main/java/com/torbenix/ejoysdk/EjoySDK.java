/*
 * A single instance, created eagerly and returned by getInstance, carries one Activity; setCtx
 * replaces it, and getCtx gives null until setCtx has run.
 */
package com.torbenix.ejoysdk;

import android.app.Activity;

/**
 * Holds the game's Activity, which the host hands it when the game starts.
 */
public class EjoySDK {

    private static final EjoySDK instance = new EjoySDK();

    private Activity ctx;

    public static EjoySDK getInstance() {
        return instance;
    }

    public Activity getCtx() {
        return ctx;
    }

    public void setCtx(Activity ctx) {
        this.ctx = ctx;
    }
}

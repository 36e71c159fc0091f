/*
 * init stores the InitListener before handing control to the subclass's vendorInit, which reports
 * back through onVendorInitSuccess or onVendorInitFailed; these forward to that listener. The
 * AuthListener arrives separately through setAuthListener, and the onVendorLogin and
 * onVendorLogout helpers forward to it. It must therefore be set before any of them runs, or they
 * fail with a NullPointerException. login, logout and jsonCast do nothing here unless a subclass
 * overrides them.
 */
package com.torbenix.unisdk;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Base of a login plug-in. The host hands it an AuthListener and calls init, login, logout and
 * the json calls; the plug-in's results reach the host's InitListener and AuthListener.
 */
public abstract class SDKProxyBase {

    private InitListener initListener;

    private AuthListener authListener;

    public abstract String getSDKName();

    public abstract String getSDKVersionName();

    protected abstract void vendorInit(Activity activity, JSONObject pluginExtraConfig,
                                       InitListener initListener, SDKDelegate delegate);

    public abstract void jsonAsyncCall(String type, int callbackid, String json, byte[] data);

    public abstract String jsonSyncCall(String type, String json, byte[] data);

    public void init(Activity activity, JSONObject pluginExtraConfig,
                     InitListener initListener, SDKDelegate delegate) {
        // Stored before vendorInit because the subclass may report its result before init returns,
        // and the forwarding helpers read this field.
        this.initListener = initListener;
        vendorInit(activity, pluginExtraConfig, initListener, delegate);
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    public void login(Activity activity, JSONObject extra) {
    }

    public void logout(Activity activity, JSONObject extra) {
    }

    public void jsonCast(String actionType, String json, byte[] ext) {
    }

    protected void onVendorInitSuccess() {
        initListener.onInitSuccess();
    }

    protected void onVendorInitFailed(String msg) {
        initListener.onInitFailed(msg);
    }

    protected void onVendorLoginSuccess(UserInfo userInfo, JSONObject extra) {
        authListener.onLoginSuccess(userInfo, extra);
    }

    protected void onVendorLoginFailure(AuthListener.AUTH_ERROR error, String msg, JSONObject extra) {
        authListener.onLoginFailure(error, msg, extra);
    }

    protected void onVendorLogoutSuccess(JSONObject extra) {
        authListener.onLogoutSuccess(extra);
    }
}

/*
 * Runs the plug-in once from start to finish and prints every host call and callback. System
 * properties set up the device: playGames installs the Play Games package, account adds a Google
 * account, and clientId becomes the config's client_id. Each step goes through call, which prints
 * the step name, runs the step and drains the main looper, so callbacks print before the next
 * step. The run stops after init unless init reported success.
 */
package com.torbenix.unisdk.playgames;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.torbenix.ejoysdk.EjoySDK;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, as a game and its SDK framework drive the plug-in, under Robolectric:
 * mvn -q test -Dtest=VendorSDKExample -DclientId=my-client -DplayGames=true -Daccount=player@example.com
 */
@RunWith(RobolectricTestRunner.class)
public class VendorSDKExample {

    /**
     * Set only in onInitSuccess, so it stays false if init fails or never reports.
     */
    private boolean initialised;

    private void call(String name, Runnable call) {
        System.out.println("> " + name);
        call.run();
        // Robolectric's main looper is paused, so without this, posted callbacks would wait and
        // their output would not follow its step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EjoySDK.getInstance().setCtx(activity);
        // Boolean.getBoolean is true only if the property is set and equals "true", ignoring case.
        if (Boolean.getBoolean("playGames")) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.play.games";
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        if (System.getProperty("account") != null) {
            shadowOf(AccountManager.get(activity)).addAccount(new Account(System.getProperty("account"), "com.google"));
        }
        JSONObject config = new JSONObject();
        // When clientId is unset the config has no client_id key at all, and init then fails.
        if (System.getProperty("clientId") != null) {
            config.put("client_id", System.getProperty("clientId"));
        }

        VendorSDK sdk = new VendorSDK();
        sdk.setAuthListener(new AuthListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo, JSONObject extra) {
                System.out.println("login success: token=" + userInfo.token + " channel=" + userInfo.channel
                        + " channelProductCode=" + userInfo.channelProductCode);
            }

            @Override
            public void onLoginFailure(AUTH_ERROR error, String msg, JSONObject extra) {
                System.out.println("login failure: " + error + " " + msg + " " + extra);
            }

            @Override
            public void onLogoutSuccess(JSONObject extra) {
                System.out.println("logout success");
            }
        });
        call("init", () -> sdk.init(activity, config, new InitListener() {
            @Override
            public void onInitSuccess() {
                initialised = true;
                System.out.println("init success");
            }

            @Override
            public void onInitFailed(String msg) {
                System.out.println("init failed: " + msg);
            }
        }, (sdkName, callbackId, json, data) ->
                System.out.println("async result: " + sdkName + " callback " + callbackId + " " + json)));
        // Read after call has drained the looper, so a success posted to the main thread is
        // already counted.
        if (!initialised) {
            return;
        }
        call("login", () -> sdk.login(activity, null));
        // Callback ids 1 and 2 tell the two printed async results apart; the second asks for a
        // refresh.
        call("get auth code {}", () -> sdk.jsonAsyncCall("ASYNC_GET_AUTH_CODE", 1, "{}", null));
        call("get auth code {\"refresh\":true}", () -> sdk.jsonAsyncCall("ASYNC_GET_AUTH_CODE", 2, "{\"refresh\":true}", null));
        call("login", () -> sdk.login(activity, null));
        call("logout", () -> sdk.logout(activity, null));
        call("jsonCast", () -> sdk.jsonCast("share", "{\"text\":\"hello\"}", null));
        // jsonSyncCall answers by its return value, not through a listener, so its result is
        // printed here.
        call("jsonSyncCall", () -> System.out.println("jsonSyncCall returned: " + sdk.jsonSyncCall("ANY", "{}", null)));
    }
}

/*
 * Records every init, login, logout and delegate callback as a string in events, then checks that
 * list or its last entry. start builds a plug-in with the shared listeners, runs init with an
 * optional client_id and drains the main looper; signedIn first installs Play Games and a Google
 * account, then logs in. authListener saves each login token, and later checks compare it with the
 * auth codes sent to the delegate. Packages, accounts and preferences persist across plug-ins
 * within one test, so later instances see what earlier ones left.
 */
package com.torbenix.unisdk.playgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.torbenix.ejoysdk.EjoySDK;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VendorSDKTest {

    private static final String PLAY_GAMES = "com.google.android.play.games";
    private static final String GET_AUTH_CODE = "ASYNC_GET_AUTH_CODE";

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Null until a login succeeds.
     */
    private String token;

    private final AuthListener authListener = new AuthListener() {
        @Override
        public void onLoginSuccess(UserInfo userInfo, JSONObject extra) {
            token = userInfo.token;
            // Tests expect PGA_LOGIN as the channel and the client id as channelProductCode here.
            events.add("login " + userInfo.token + " " + userInfo.channel + " " + userInfo.channelProductCode);
        }

        @Override
        public void onLoginFailure(AUTH_ERROR error, String msg, JSONObject extra) {
            events.add(error + " " + msg + " " + extra);
        }

        @Override
        public void onLogoutSuccess(JSONObject extra) {
            events.add("logout");
        }
    };

    private final InitListener initListener = new InitListener() {
        @Override
        public void onInitSuccess() {
            events.add("init ok");
        }

        @Override
        public void onInitFailed(String msg) {
            events.add("init failed " + msg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EjoySDK.getInstance().setCtx(activity);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installPlayGames() {
        PackageInfo info = new PackageInfo();
        info.packageName = PLAY_GAMES;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void addAccount() {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
    }

    private VendorSDK start(String clientId) throws Exception {
        VendorSDK sdk = new VendorSDK();
        sdk.setAuthListener(authListener);
        JSONObject config = new JSONObject();
        if (clientId != null) {
            config.put("client_id", clientId);
        }
        sdk.init(activity, config, initListener,
                (sdkName, callbackId, json, data) -> events.add(sdkName + " " + callbackId + " " + json));
        // Drains callbacks posted during init, so its result is already in events when start
        // returns.
        idle();
        return sdk;
    }

    private VendorSDK signedIn() throws Exception {
        installPlayGames();
        addAccount();
        VendorSDK sdk = start("cid");
        sdk.login(activity, null);
        idle();
        return sdk;
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void initNeedsClientId() throws Exception {
        start("cid");
        start(null);
        // With cid, init succeeds; with no client_id, it fails with this message, in that order.
        assertEquals(List.of("init ok", "init failed Google init fail!!!"), events);
    }

    @Test
    public void loginHandsOnTheServerCode() throws Exception {
        signedIn();
        // The token must be non-empty, since later tests compare auth codes with it.
        assertFalse(token.isEmpty());
        assertEquals("login " + token + " PGA_LOGIN cid", last());
    }

    @Test
    public void getAuthCodeReachesTheDelegate() throws Exception {
        signedIn().jsonAsyncCall(GET_AUTH_CODE, 5, "{}", null);
        idle();
        // Callback id 5 comes back with an auth_code equal to the login token, so no new code was
        // fetched.
        assertEquals("PGA_LOGIN 5 {\"code\":0,\"body\":{\"auth_code\":\"" + token + "\"}}", last());
    }

    @Test
    public void logoutReportsSuccess() throws Exception {
        // Logout with no prior login still succeeds, and no idle() runs first, so the callback
        // came before logout returned.
        start("cid").logout(activity, null);
        assertEquals("logout", last());
    }

    @Test
    public void jsonCastLogsIt() throws Exception {
        start("cid").jsonCast("share", "{}", null);
        // Checks the first message ShadowLog captured under pga_login_tag, which must be the
        // jsonCast text in exactly this form.
        assertEquals("jsonCast: share ,json: {}", ShadowLog.getLogsForTag("pga_login_tag").get(0).msg);
    }

    @Test
    public void loginFailuresReachTheAuthListener() throws Exception {
        // Three plug-ins in a row, each with one more requirement met: no package gives -8, a
        // package without an account gives -2, and an account with an empty client id gives -4.
        start("cid").login(activity, null);
        idle();
        installPlayGames();
        start("cid").login(activity, null);
        idle();
        addAccount();
        // An empty client_id passes init, unlike a missing one, and fails only when the server
        // code is fetched.
        start("").login(activity, null);
        idle();
        assertEquals(List.of("init ok",
                "AUTH_FAIL PlayGames not install {\"code\":-8,\"msg\":\"PlayGames not install\"}",
                "init ok",
                "AUTH_FAIL PlayGames authorization failed {\"code\":-2,\"msg\":\"PlayGames authorization failed\"}",
                "init ok",
                "AUTH_FAIL Get Server-Side-Token failed {\"code\":-4,\"msg\":\"Get Server-Side-Token failed\"}"), events);
    }

    @Test
    public void signedInAtInitFetchesAheadAndLoginSkipsSignIn() throws Exception {
        signedIn();
        // The code from the first plug-in's login; the device stays signed in for the next
        // plug-in.
        String firstCode = token;
        // A sign-in would now fail: only a login without one can succeed.
        shadowOf(activity.getPackageManager()).removePackage(PLAY_GAMES);
        VendorSDK sdk = start("cid");
        sdk.jsonAsyncCall(GET_AUTH_CODE, 1, "{}", null);
        // Handed back at once, so it was fetched ahead.
        String ahead = last();
        assertTrue(ahead.startsWith("PGA_LOGIN 1 {\"code\":0,"));
        // A fresh code rather than the first login's, so the new plug-in fetched its own.
        assertFalse(ahead.contains(firstCode));
        sdk.login(activity, null);
        idle();
        assertEquals("login " + token + " PGA_LOGIN cid", last());
        // The login token also differs from the code fetched ahead, so login obtained yet another
        // code.
        assertFalse(ahead.contains(token));
    }

    @Test
    public void missingJsonGivesCachedCodeAndRefreshANewOne() throws Exception {
        VendorSDK sdk = signedIn();
        // A null json acts like "{}": the login code comes back at once, with no idle() needed.
        sdk.jsonAsyncCall(GET_AUTH_CODE, 7, null, null);
        assertEquals("PGA_LOGIN 7 {\"code\":0,\"body\":{\"auth_code\":\"" + token + "\"}}", last());
        // A refresh is answered only after idle(), and it gives a code other than the login token.
        sdk.jsonAsyncCall(GET_AUTH_CODE, 8, "{\"refresh\":true}", null);
        idle();
        assertTrue(last().startsWith("PGA_LOGIN 8 {\"code\":0,"));
        assertFalse(last().contains(token));
    }

    @Test
    public void failedRequestSendsTheErrorAndEmptiesTheCache() throws Exception {
        VendorSDK sdk = signedIn();
        // The player signs out of Play Games on the device.
        activity.getSharedPreferences("play_games", Context.MODE_PRIVATE).edit().clear().commit();
        sdk.jsonAsyncCall(GET_AUTH_CODE, 3, "{\"refresh\":true}", null);
        idle();
        String failed = "{\"code\":-4,\"body\":{\"error_code\":-4,\"error_msg\":\"Get Server-Side-Token failed\"}}";
        // The failed refresh reaches the delegate as code -4, with error_code and error_msg in the
        // body.
        assertEquals("PGA_LOGIN 3 " + failed, last());
        sdk.jsonAsyncCall(GET_AUTH_CODE, 4, "{}", null);
        idle();
        // A plain request then fails the same way instead of returning the old code, so the
        // failure emptied the cache.
        assertEquals("PGA_LOGIN 4 " + failed, last());
    }
}

/*
 * Bridges Google Play Games sign-in into the SDKProxyBase login contract. vendorInit reads a
 * client id, builds the sign-in client and starts a silent authentication check, which prefetches
 * a server-side auth code when the player is already signed in. login either reuses that
 * authenticated state or runs an interactive sign-in; once authenticated, it requests a fresh auth
 * code and reports it as the user token, or maps the failure to an error code. The authCode and
 * isAuthenticated fields are shared by the init check, login and the ASYNC_GET_AUTH_CODE async
 * call, and are updated from Play Games task callbacks. vendorInit must run before login or
 * jsonAsyncCall, because both use mGameSignInClient and _clientId.
 */
package com.torbenix.unisdk.playgames;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.torbenix.ejoysdk.EjoySDK;
import com.torbenix.ejoysdk.utils.LogUtil;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.UserInfo;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase {

    private static final String TAG = "pga_login_tag";

    private static final String VENDOR_NAME = "PGA_LOGIN";


    /**
     * Failure codes sent to the caller; -4 also reaches async callers directly, without the
     * mapping in handleSignInFail.
     */
    private static final int ERR_CODE_UNKNOWN = -1;
    private static final int ERR_CODE_AUTH_FAIL = -2;
    private static final int ERR_CODE_GET_TOKEN_FAIL = -4;
    private static final int ERR_CODE_PLAY_NOT_INSTALL = -8;
    private static final int ERR_CODE_CANCEL = -16;

    private static final int LOGIN_REQUEST_CODE = 11123;

    private static final int ERR_DIALOG_REQUEST_CODE = 11124;

    private static final int ERR_PLAY_GAMES_NOT_INSTALLED = 11125;

    //SUCCESS
    private static final int SUCC = 0;

    /**
     * Read from the "client_id" plugin setting; it serves as the server client id for
     * requestServerSideAccess and is reported as channelProductCode.
     */
    private String _clientId = null;

    /**
     * Set only from asynchronous task results, so a login that runs before the init check finishes
     * sees false and goes through signIn.
     */
    private boolean isAuthenticated = false;

    /**
     * Cached server auth code, where an empty string means there is none; a failed request resets
     * it to "" so the next non-refresh call fetches again.
     */
    private String authCode="";

    private SDKDelegate delegate;

    private interface AuthCallback {
        void onAuthSucc(String authCode);

        void onAuthFail(int code, String msg);
    }

    private static final String ASYNC_GET_AUTH_CODE = "ASYNC_GET_AUTH_CODE";


    @Override
    public String getSDKName() {
        return VENDOR_NAME;
    }

    @Override
    public String getSDKVersionName() {
        return "2.3.3";
    }

    @Override
    protected void vendorInit(Activity activity, JSONObject pluginExtraConfig,
                              InitListener initListener, SDKDelegate delegate) {
        try {
            // getString throws if "client_id" is missing, and a null config throws as well; both
            // land in the catch and report init failure.
            _clientId = pluginExtraConfig.getString("client_id");
            this.delegate = delegate;
            initGameSignInClient(activity);
            // Success is reported right after the authentication check starts, without waiting for
            // its result.
            onVendorInitSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            onVendorInitFailed("Google init fail!!!");
        }
    }


    private void initGameSignInClient(Activity activity) {
        mGameSignInClient = PlayGames.getGamesSignInClient(activity);
        checkIsAuthenticated();
    }

    /**
     * Only -2, -4 and -8 pass through with their own message; any other code, including
     * ERR_CODE_CANCEL, is sent as -1 "Unknown Error". The msg argument is not used. Every case
     * reaches the listener as AUTH_FAIL.
     */
    private void handleSignInFail(int code, String msg) {
        String errMsg = "";
        int errCode = ERR_CODE_UNKNOWN;
        switch (code) {
            case ERR_CODE_AUTH_FAIL:
                errMsg = "PlayGames authorization failed";
                errCode = code;
                break;
            case ERR_CODE_GET_TOKEN_FAIL:
                errMsg = "Get Server-Side-Token failed";
                errCode = code;
                break;
            case ERR_CODE_PLAY_NOT_INSTALL:
                errMsg = "PlayGames not install";
                errCode = code;
                break;
            default:
                errMsg = "Unknown Error";
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",errCode);
            jsonObject.put("msg", errMsg);
        }catch (JSONException e){
        }
        onVendorLoginFailure(AuthListener.AUTH_ERROR.AUTH_FAIL, errMsg ,jsonObject);
    }

    /**
     * The token is the server-side auth code, so the backend must exchange it using the same
     * client id.
     */
    private void handleSignInSucc(String authCode) {
        UserInfo userInfo = new UserInfo();
        userInfo.token = authCode;
        userInfo.channel = getSDKName();
        userInfo.channelProductCode = _clientId;
        onVendorLoginSuccess(userInfo, null);

    }


    @Override
    public void jsonAsyncCall(String type, int callbackid, String json, byte[] data) {
        // toJSONObj never returns null, so a missing "refresh" key just yields false and a
        // non-empty cached code is reused.
        JSONObject jsonObject = toJSONObj(json);
        // Any other type is ignored, and no callback is sent for its callbackid.
        switch (type) {
            case ASYNC_GET_AUTH_CODE:
                boolean refresh = jsonObject.optBoolean("refresh",false );
                getServerSideAccess(refresh, new AuthCallback() {
                    @Override
                    public void onAuthSucc(String authCode) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("auth_code", authCode);

                        }catch (JSONException e){

                        }
                        // The success body is {"auth_code": code} with code SUCC (0).
                        onAsyncCallback(callbackid, true, json, SUCC, null);
                    }

                    @Override
                    public void onAuthFail(int code, String msg) {
                        // The code here is always ERR_CODE_GET_TOKEN_FAIL (-4), passed through
                        // unmapped.
                        onAsyncCallback(callbackid, false, null, code, msg);
                    }
                });
                break;


        }
    }

    @Override
    public String jsonSyncCall(String type, String json, byte[] data) {
        // No synchronous calls are handled; every type returns null.
        return null;
    }


    private boolean checkPlayGamesInstalled() {
        // Uses the EjoySDK context activity rather than the one passed to login; a null context or
        // a missing package is caught and gives false.
        Activity activity = EjoySDK.getInstance().getCtx();
        try {
            PackageInfo packageInfo = activity
                    .getPackageManager()
                    .getPackageInfo("com.google.android.play.games", 0);
            // True only when the package exists and is enabled.
            return packageInfo != null && packageInfo.applicationInfo.enabled;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }




    private GamesSignInClient mGameSignInClient;


    private void checkIsAuthenticated() {
        mGameSignInClient.isAuthenticated().addOnCompleteListener((Task<AuthenticationResult> task) -> {
            // A failed task counts as not authenticated.
            isAuthenticated = task.isSuccessful() &&
                    task.getResult().isAuthenticated();
            if (isAuthenticated) {
                // The null callback means this call only fills the authCode cache for later use.
                getServerSideAccess(true, null);
            }
        });
    }

    private void getServerSideAccess(boolean refresh, AuthCallback authCallback) {
        // Example: refresh=false with authCode="abc" calls onAuthSucc("abc") at once, with no
        // request. refresh=true always re-requests, but the force-refresh flag passed to Play
        // Games stays false.
        if (refresh || TextUtils.isEmpty(authCode)) {
            mGameSignInClient.requestServerSideAccess(_clientId, /* forceRefreshToken= */ false)
                    .addOnCompleteListener((Task<String> task) -> {
                        if (task.isSuccessful()) {
                            authCode = task.getResult();
                        } else {
                            authCode = "";
                        }

                        if (authCallback != null) {
                            // A successful task that returns an empty string is also reported as
                            // -4.
                            if (!TextUtils.isEmpty(authCode)) {
                                authCallback.onAuthSucc(authCode);

                            } else {
                                authCallback.onAuthFail(ERR_CODE_GET_TOKEN_FAIL, "Get Server-Side-Token failed");
                            }
                        }
                    });
        } else {
            if (authCallback != null) {
                authCallback.onAuthSucc(authCode);

            }
        }
    }

    @Override
    public void login(Activity activity, JSONObject extra) {
        super.login(activity, extra);
        // The flag comes from the init check or an earlier sign-in; when it is false, the
        // interactive sign-in flow runs.
        if (!isAuthenticated) {
            mGameSignInClient.signIn().addOnSuccessListener((AuthenticationResult result) -> {
                isAuthenticated = result.isAuthenticated();
                if (isAuthenticated) {
                    getServerSideAccess(true, new AuthCallback() {
                        @Override
                        public void onAuthSucc(String authCode) {
                            handleSignInSucc(authCode);
                        }

                        @Override
                        public void onAuthFail(int code, String msg) {
                            handleSignInFail(code, msg);
                        }
                    });
                } else {
                    // Sign-in finished but the player is not authenticated; the install check
                    // decides between -2 and -8.
                    boolean installed = checkPlayGamesInstalled();
                    if (installed) {
                        handleSignInFail(ERR_CODE_AUTH_FAIL, "PlayGames authorization failed");
                    } else {
                        handleSignInFail(ERR_CODE_PLAY_NOT_INSTALL, "PlayGames not install");
                    }
                }
            }).addOnFailureListener((Exception e) -> {
                // A task failure uses the same install-based mapping as an unauthenticated result.
                boolean installed = checkPlayGamesInstalled();
                if (installed) {
                    handleSignInFail(ERR_CODE_AUTH_FAIL, "PlayGames authorization failed");
                } else {
                    handleSignInFail(ERR_CODE_PLAY_NOT_INSTALL, "PlayGames not install");
                }
            }).addOnCanceledListener(() -> {
                // Reaches the listener as -1 "Unknown Error", because handleSignInFail does not
                // keep the cancel code.
                handleSignInFail(ERR_CODE_CANCEL, "PlayGames Login Canceled");
            });

        } else {
            // Already authenticated: the sign-in UI is skipped and a new code is requested.
            getServerSideAccess(true, new AuthCallback() {
                @Override
                public void onAuthSucc(String authCode) {
                    handleSignInSucc(authCode);
                }

                @Override
                public void onAuthFail(int code, String msg) {
                    handleSignInFail(code, msg);
                }
            });
        }
    }

    @Override
    public void logout(Activity activity, JSONObject extra) {
        super.logout(activity, extra);
        // Neither isAuthenticated nor authCode is cleared, so a later login goes straight to
        // fetching a code.
        onVendorLogoutSuccess(null);
    }

    @Override
    public void jsonCast(String actionType, String json, byte[] ext) {
        super.jsonCast(actionType, json, ext);
        LogUtil.i(TAG, "jsonCast: " + actionType + " ,json: " + json);
    }

    /**
     * Wraps the result as {"code": code, "body": ...}, where body is data on success or
     * {"error_code", "error_msg"} on failure; with org.json, a null msg leaves out "error_msg".
     */
    private void onAsyncCallback(int callbackid, boolean result, JSONObject data, int code, String msg) {
        // The data may carry the server auth code, so it is kept out of the log
        LogUtil.i(TAG, "onAsyncCallback, result:" + result + ", code:" + code + ", msg:" + msg);
        JSONObject obj = new JSONObject();
        try {
            obj.put("error_code", code);
            obj.put("error_msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject retJson = new JSONObject();
            retJson.put("code", code);
            retJson.put("body", result ? data : obj);
            // delegate is set in vendorInit; if it is still null, the exception is caught and only
            // printed.
            delegate.onAsyncCallResult(getSDKName(), callbackid, retJson.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null or malformed input yields an empty object, so callers can use opt* getters without null
     * checks.
     */
    private JSONObject toJSONObj(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

}

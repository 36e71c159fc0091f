/*
 * Receives login success, login failure with an AUTH_ERROR, and logout results, each with extra
 * JSON.
 */
package com.torbenix.unisdk;

import org.json.JSONObject;

public interface AuthListener {
    enum AUTH_ERROR {
        AUTH_FAIL
    }

    void onLoginSuccess(UserInfo userInfo, JSONObject extra);

    void onLoginFailure(AUTH_ERROR error, String msg, JSONObject extra);

    void onLogoutSuccess(JSONObject extra);
}

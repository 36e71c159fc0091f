/*
 * Stand-in for Play Games' sign-in client: the sign-in service cannot run here. The signed-in state
 * and the count of codes given out belong to the device, kept in the application's preferences.
 */
package com.google.android.gms.games;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static final String SIGNED_IN = "signed_in";
    private static final String CODE_COUNT = "code_count";

    private final Context context;
    private final SharedPreferences prefs;

    GamesSignInClient(Context context) {
        this.context = context;
        prefs = context.getApplicationContext().getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(prefs.getBoolean(SIGNED_IN, false)));
    }

    /** Stands in for the sign-in screen: the player signs in with the device's Google account. */
    public Task<AuthenticationResult> signIn() {
        try {
            if (!context.getPackageManager().getApplicationInfo("com.google.android.play.games", 0).enabled) {
                return Tasks.forException(new IllegalStateException("Play Games is disabled"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(e);
        }
        boolean signedIn = AccountManager.get(context).getAccountsByType("com.google").length > 0;
        prefs.edit().putBoolean(SIGNED_IN, signedIn).apply();
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!prefs.getBoolean(SIGNED_IN, false) || TextUtils.isEmpty(serverClientId)) {
            return Tasks.forException(new IllegalStateException("Not signed in, or no server client id"));
        }
        int count = prefs.getInt(CODE_COUNT, 0) + 1;
        prefs.edit().putInt(CODE_COUNT, count).apply();
        // This stub builds the code from the client id and a per-device counter, whereas Play
        // Games returns a one-time server auth code issued by Google.
        return Tasks.forResult(serverClientId + "-code-" + count);
    }
}

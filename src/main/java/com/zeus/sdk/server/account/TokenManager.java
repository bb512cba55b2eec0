/*
 * Keeps the login token in the private shared preferences file ares_token under the key token;
 * getToken returns null if none was saved.
 */
package com.zeus.sdk.server.account;

import android.content.Context;

public class TokenManager {
    private static final String PREFS = "ares_token";
    private static final String KEY_TOKEN = "token";

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }
}

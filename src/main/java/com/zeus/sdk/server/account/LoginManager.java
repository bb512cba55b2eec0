/*
 * Logs the user in through ServerApi.authUser, stores the returned token and then reports a
 * LoginResult; failures pass their code and message straight through.
 */
package com.zeus.sdk.server.account;

import android.content.Context;

import com.zeus.sdk.DataCallback;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.server.ServerApi;

public class LoginManager {

    public static void login(final Context context, final DataCallback<LoginResult> callback) {
        ServerApi.authUser("", new DataCallback<AresToken>() {
            @Override
            public void onSuccess(AresToken token) {
                // The token is saved before the callback runs, so code in onSuccess already sees
                // it through TokenManager.getToken.
                TokenManager.saveToken(context, token.getToken());
                callback.onSuccess(new LoginResult(token));
            }

            @Override
            public void onFailed(int errorCode, String message) {
                callback.onFailed(errorCode, message);
            }
        });
    }
}

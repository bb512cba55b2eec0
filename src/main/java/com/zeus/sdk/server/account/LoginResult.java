/*
 * Wraps the AresToken of a successful login for the caller.
 */
package com.zeus.sdk.server.account;

import com.zeus.sdk.param.AresToken;

public class LoginResult {
    private final AresToken token;

    public LoginResult(AresToken token) {
        this.token = token;
    }
}

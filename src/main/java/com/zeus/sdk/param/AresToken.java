/*
 * Immutable login token record holding the user ID, the SDK user ID and name, the token and an
 * extension string; only the SDK user ID and token have getters.
 */
package com.zeus.sdk.param;

public class AresToken {
    private final long userID;
    private final String sdkUserID;
    private final String sdkUserName;
    private final String token;
    private final String extension;

    public AresToken(long userID, String sdkUserID, String sdkUserName, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Holds an access token and its expiry value as a plain mutable bean, with a getter and a setter
 * for each field.
 */
package com.zalnevel.ppshark.ui.login.model;

public class TokenModel {

    public String accessToken;

    public long expiresSecond;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresSecond() {
        return expiresSecond;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    public void setExpiresSecond(long expiresSecond) {
        this.expiresSecond = expiresSecond;
    }
}

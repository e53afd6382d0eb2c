/*
 * Holds the credentials from a successful cloud authentication: access token, session key and
 * expiry, tagged with the device address and BLE flag. AuthResponseCallback fills it, and
 * GlucoseStore saves it, matches it by "macAddress" in isTokenValid and returns the token and key
 * from getCredentials.
 */
package com.dortano.cloud;

/**
 * description : 授权文件.
 */
@com.c.a.b.a.h(a = "BaseInfo")
public class AuthInfo {
    @com.c.a.b.a.e
    @com.c.a.b.a.b(a = "macAddress")
    private String macAddress;
    @com.c.a.b.a.b(a = "isBleDevice")
    private boolean isBleDevice;

    @com.c.a.b.a.b(a = "accessToken")
    private String accessToken;

    @com.c.a.b.a.b(a = "sessionKey")
    private String sessionKey;

    /**
     * Whole seconds kept as text; isTokenValid parses it with Long.valueOf and compares it with
     * the current time in seconds.
     */
    @com.c.a.b.a.b(a = "accessTokenExpire")
    private String accessTokenExpire;

    public String getAccessToken() {
        return accessToken;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setBleDevice(boolean isBle) {
        this.isBleDevice = isBle;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessTokenExpire() {
        return accessTokenExpire;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setAccessTokenExpire(String accessTokenExpire) {
        this.accessTokenExpire = accessTokenExpire;
    }
}

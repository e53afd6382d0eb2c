// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: the SDK's configuration: the app's vendor
// access key and secret (placeholders; the vendor issues them) and the login mode: 1 needs no authorisation,
// 3 accepts any saved authorisation, any other mode (2, as here) checks the saved token's expiry.
package com.dortano.config;

public class AppConfig {
    public static final String ACCESS_KEY = "SDK_ACCESS_KEY_PLACEHOLDER";
    public static final String SECRET_KEY = "SDK_SECRET_KEY_PLACEHOLDER";
    public static final int LOGIN_MODE = 2;
}

package com.calnelor.store;

/**
 * The build's constants, as the Android build would generate them for this flavor.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "NarExpress";
  // The keys the app sends in the publicKey / secretKey headers of the login call.
  public static final String API_KEY = "store-public-key";
  public static final String SECRET_KEY = "store-secret-key";
}

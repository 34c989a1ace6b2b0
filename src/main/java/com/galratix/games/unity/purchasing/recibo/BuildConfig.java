package com.galratix.games.unity.purchasing.recibo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galratix.games.unity.purchasing.recibo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodIncOnPrem";
  public static final String FLAVOR_environment = "prod";
  public static final String FLAVOR_connectOnPremises = "incOnPrem";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}

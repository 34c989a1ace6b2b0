package com.galratix.games.bluereflectionsun.resources;

public final class R {
  private R() {}

  public static final class xml {
    public static final int network_security_config = 2131558401;

    private xml() {}
  }
}

package com.galratix.games.android.vending.billing.aidl;

public final class R {
  private R() {
  }

}

/*
 * Holds payment settings read from JSON through Gson SerializedName annotations, each field bound
 * to a key of the same name. The values are exposed read-only through getters and can be printed
 * as a framed block for logs.
 */
package com.galratix.games.android.vending.billing.payment.config;

import com.galratix.games.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class PaymentConfig implements Serializable {

  public String getGamesId() {
    return gamesId;
  }

  public String getGamesIdSignature() {
    return gamesIdSignature;
  }

  public String getPointChargeUrl() {
    return pointChargeUrl;
  }

  public String getLegalCommerceUrl() {
    return legalCommerceUrl;
  }

  public String getAppLegalCommerceUrl() {
    return appLegalCommerceUrl;
  }

  @Override
  public String toString() {
    // Locale.US keeps the formatting the same on every device locale; unset fields print as null,
    // e.g. "gamesId : null".
    return String.format(Locale.US,
        "========================================================\n"
            + "gamesId                : %s\n"
            + "gamesIdSignature       : %s\n"
            + "pointChargeUrl         : %s\n"
            + "legalCommerceUrl       : %s\n"
            + "appLegalCommerceUrl    : %s\n"
            + "========================================================",
        gamesId,
        gamesIdSignature,
        pointChargeUrl,
        legalCommerceUrl,
        appLegalCommerceUrl);
  }

  /**
   * The keys are fixed by these annotations, so renaming a field does not change which JSON key it
   * reads.
   */
  @SerializedName("gamesId")
  private String gamesId;

  @SerializedName("gamesIdSignature")
  private String gamesIdSignature;

  @SerializedName("pointChargeUrl")
  private String pointChargeUrl;

  @SerializedName("legalCommerceUrl")
  private String legalCommerceUrl;

  @SerializedName("appLegalCommerceUrl")
  private String appLegalCommerceUrl;
}

/*
 * Holds a snapshot of the credentials stored by the games linkage: the constructor restores them
 * from preferences once, and the getters return only those copies, so later preference changes are
 * not seen. A launch without a stored open ID is rejected at construction.
 */
package com.galratix.games.android.core.session;

import android.content.Context;

import com.galratix.games.android.linkage.model.DmmGamesLinkageAuthInfo;

import java.io.Serializable;

public class AuthSession implements Serializable {

    private boolean sandbox;

    private String openId = null;

    private String accessToken = null;

    private String purchaseToken = null;

    public AuthSession(Context context){
        load(context);
        // Also reached when nothing is stored at all, since load then leaves every field at its
        // default.
        if(openId == null){
            throw new IllegalStateException("Denied standalone launch.");
        }
    }

    private void load(Context context){
        DmmGamesLinkageAuthInfo info = DmmGamesLinkageAuthInfo.Companion.restoreFromPreference(context);
        if(info != null) {
            sandbox = info.isSandbox();
            openId = info.getOpenId();
            accessToken = info.getAccessToken();
            purchaseToken = info.getPurchaseToken();
        }
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() { return accessToken; }

    public String getPurchaseToken() { return purchaseToken; }

    @Override
    public String toString() {
        // The purchase token is left out of this text.
        return "openId : \"" + openId + "\"\n" +
                "accessToken : \"" + accessToken + "\"\n" +
                "isSandbox : \"" + sandbox + "\"\n";
    }
}

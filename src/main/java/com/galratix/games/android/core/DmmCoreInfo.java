/*
 * Exposes the linkage credentials of the current launch (open ID, access token, purchase token and
 * sandbox flag) by building an AuthSession once at construction and forwarding each getter to it.
 * Construction throws IllegalStateException when no open ID is stored, so an instance exists only
 * for a linked launch.
 */
package com.galratix.games.android.core;

import android.content.Context;

import com.galratix.games.android.core.session.AuthSession;
import com.unity3d.player.UnityPlayer;

public class DmmCoreInfo {

    AuthSession session;

    public DmmCoreInfo(Context context){
        session = new AuthSession(context);
    }

    /**
     * Takes Unity's current activity as the context, for callers that build this without arguments
     * from Unity.
     */
    public DmmCoreInfo(){
        session = new AuthSession(UnityPlayer.currentActivity);
    }

    public String getOpenId() {
        if(session == null){
            throw new IllegalStateException("Can not get value.");
        }
        return session.getOpenId();
    }

    public String getAccessToken() {
        if(session == null){
            throw new IllegalStateException("Can not get value.");
        }
        return session.getAccessToken();
    }

    public boolean isSandbox() {
        if(session == null){
            throw new IllegalStateException("Can not get value.");
        }
        return session.isSandbox();
    }

    public String getPurchaseToken() {
        if(session == null){
            throw new IllegalStateException("Can not get value.");
        }
        return session.getPurchaseToken();
    }
}

/*
 * Stand-in for the Unity engine's launch activity (the host program, not rebuilt here): the
 * manifest names it as the game's launch activity, and it makes itself UnityPlayer.currentActivity
 * as the engine would.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}

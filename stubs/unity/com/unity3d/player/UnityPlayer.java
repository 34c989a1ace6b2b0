/*
 * Stand-in for the Unity engine's UnityPlayer (the host program, not rebuilt here): it only holds
 * the activity the game runs in, which the SDK's Unity-facing classes read.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}

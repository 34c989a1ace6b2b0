/*
 * Finds Unity's current activity without a compile-time dependency on Unity. The static
 * initializer looks up UnityPlayer.currentActivity by reflection once, and getUnityContext reads
 * that static field on each call. Outside Unity, or when the field cannot be found, it returns
 * null.
 */
package com.galratix.games.android.paid.auth.internal.unity;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class UnityContext {


    private static final Field unityActivityField;
    static {
        Class<?> unityPlayerClass = null;
        Field field = null;
        try {
            unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
        } catch (ClassNotFoundException e) {
            // Unity 以外のアプリでは見つからない
        }
        if (unityPlayerClass != null) {
            try {
                field = unityPlayerClass.getDeclaredField("currentActivity");
            } catch (Throwable t) {
                // 取得できない場合は null のまま
            }
        }
        unityActivityField = field;
    }

    /**
     *Unity用のContext (Activity) を取得します。
     * 非Unity時はnullを返します。
     *
     * @return Unity用のAndroidContext(Activity)
     *
     */
    public static Context getUnityContext() {
        final Field unityActivityField = UnityContext.unityActivityField;
        if (unityActivityField == null) {
            return null;
        }

        try {
            // A static field is read with a null receiver; a value that is not a Context yields
            // null.
            Object value = unityActivityField.get(null);
            if (value instanceof Context) {
                return (Context) value;
            }
        } catch (Exception e) {
            Log.e(UnityContext.class.getSimpleName(), "getContext throws Exception " + e.getMessage());
        }

        return null;
    }

}

// Stand-in for Unity's player class: no Unity runtime, it logs each message.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}

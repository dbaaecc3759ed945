// Stand-in for the Unity engine's player class (the engine is not rebuilt here): it only holds the
// activity that the game runs in, which the project's helpers read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}

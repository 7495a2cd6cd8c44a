// Stand-in for Unity's player activity (com.unity3d.player): the game engine is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}

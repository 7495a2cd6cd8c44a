// Stand-in for the MobTech SDK (com.mob): only the members this SDK calls.
package com.mob;

import android.util.Log;

public final class MobSDK {
    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        Log.i("MobPush", "privacy policy granted=" + granted);
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}

// Stand-in for MobPush (com.mob.pushsdk): only the members this SDK calls.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T result);
}

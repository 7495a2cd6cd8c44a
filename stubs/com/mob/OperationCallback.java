// Stand-in for the MobTech SDK (com.mob): only the members this SDK calls.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}

// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher): only the members this SDK calls.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}

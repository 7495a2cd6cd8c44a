// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher): only the members this SDK calls.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    /** Returns true if work is still going on after the call. */
    public abstract boolean onStartJob(JobParameters job);

    /** Returns true if the job should be tried again. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher): only the members this SDK calls.
package com.firebase.jobdispatcher;

import android.util.Log;

/** Runs each scheduled job at once, on the calling thread. */
public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_BAD_SERVICE = 4;

    private static final String TAG = "FirebaseJobDispatcher";

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        JobService service;
        try {
            // The service is built by reflection, so it gets no Context and no onCreate, unlike
            // one started by Android.
            service = job.getService().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot make " + job.getService().getName() + ": " + e);
            return SCHEDULE_RESULT_BAD_SERVICE;
        }
        final String tag = job.getTag();
        boolean more = service.onStartJob(new JobParameters() {
            @Override
            public String getTag() {
                return tag;
            }
        });
        Log.i(TAG, "ran job " + tag + (more ? ", still working" : ", done"));
        return SCHEDULE_RESULT_SUCCESS;
    }
}

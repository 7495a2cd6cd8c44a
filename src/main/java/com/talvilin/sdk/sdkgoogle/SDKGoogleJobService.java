/*
 * Target service for jobs the messaging service schedules. onStartJob only logs and returns false,
 * meaning the work is already finished. onStopJob returns false, so a stopped job is not retried.
 */
package com.talvilin.sdk.sdkgoogle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.talvilin.sdk.sdkcommon.util.SDKLog;

public class SDKGoogleJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        SDKLog.i("google:FCM:onStartJob Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}

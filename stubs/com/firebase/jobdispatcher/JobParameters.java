// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher): only the members this SDK calls.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}

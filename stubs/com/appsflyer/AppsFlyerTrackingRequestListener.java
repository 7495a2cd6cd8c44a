// Stand-in for the AppsFlyer SDK (com.appsflyer): only the members this SDK calls.
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String error);
}

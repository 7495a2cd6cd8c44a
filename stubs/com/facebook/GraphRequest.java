// Stand-in for the Facebook SDK (com.facebook): only the members this SDK calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    // There is no Graph server here: the request is answered locally on the main looper.
    public void executeAsync() {
        // Only a null token gives an error, the response carries no data, and nothing is returned
        // in place of Facebook's GraphRequestAsyncTask.
        String error = accessToken == null ? "no access token" : null;
        final GraphResponse response = new GraphResponse(this, error);
        Log.i("Facebook", "graph " + httpMethod + " " + graphPath + " params=" + parameters.keySet() + " -> " + response);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    @Override
    public String toString() {
        return httpMethod + " " + graphPath;
    }
}

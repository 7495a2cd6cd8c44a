// Stand-in for the Facebook SDK (com.facebook): only the members this SDK calls.
package com.facebook;

public class GraphResponse {
    private final GraphRequest request;
    private final String error;

    GraphResponse(GraphRequest request, String error) {
        this.request = request;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + request + (error == null ? ", ok" : ", error=" + error) + "}";
    }
}

/*
 * Shared fields for the info classes: extension JSON text, defaulting to "{}", and message id 0.
 */
package com.talvilin.sdk.sdkcommon.info;

public class SDKBaseInfo {
    public String sdkext = "{}";
    public int msgId = 0;
}

// Stand-in for MobPush (com.mob.pushsdk): only the members this SDK calls.
package com.mob.pushsdk;

/**
 * Keeps four fields only; the library's message also carries extras.
 */
public class MobPushNotifyMessage {
    private final String mobNotifyId;
    private final String title;
    private final String content;
    private final long timestamp;

    public MobPushNotifyMessage(String mobNotifyId, String title, String content, long timestamp) {
        this.mobNotifyId = mobNotifyId;
        this.title = title;
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getMobNotifyId() {
        return mobNotifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

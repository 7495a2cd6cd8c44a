// Stand-in for MobPush (com.mob.pushsdk): only the members this SDK calls.
package com.mob.pushsdk;

public class MobPushCustomMessage {
    private final String content;
    private final long timestamp;

    public MobPushCustomMessage(String content, long timestamp) {
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

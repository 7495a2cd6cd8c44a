// Stand-in for MobPush (com.mob.pushsdk): only the members this SDK calls.
package com.mob.pushsdk;

public class MobPushLocalNotification {
    private String title;
    private String content;
    private int notificationId;
    private long timestamp;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    // Epoch milliseconds at which the notification is delivered.
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

/*
 * Contract for a push-notification plugin of type 3: scheduling notifications, starting or
 * stopping push, and managing aliases and tags.
 */
package com.calmero;

/**
 * 推送
 */
public interface PushInterface extends Plugin {

    public static final int PLUGIN_TYPE = 3;

    void scheduleNotification(String schedules);

    void startPush();
    void stopPush();

    void addAlias(String aliasId);
    void removeAlias(String aliasId);
    void addTags(String... tag);
    void removeTags(String... tag);

}

/*
 * Wraps a settable list of UserNotificationDay, each holding its own notifications.
 */
package com.sysabex.model;

import java.util.List;

public class UserNotification {
    private List<UserNotificationDay> userNotificationDayList;

    public void setUserNotificationDayList(List<UserNotificationDay> userNotificationDayList) { this.userNotificationDayList = userNotificationDayList; }
}

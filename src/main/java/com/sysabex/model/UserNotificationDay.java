package com.sysabex.model;

import java.util.List;

public class UserNotificationDay {
    private List<Notification> notificationList;

    public void setNotificationList(List<Notification> notificationList) { this.notificationList = notificationList; }
}

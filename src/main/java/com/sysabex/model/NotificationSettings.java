package com.sysabex.model;

public class NotificationSettings {
}

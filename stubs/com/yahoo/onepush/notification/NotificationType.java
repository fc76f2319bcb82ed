// Stand-in for the OnePush comet push SDK (no Maven artifact): how a subscription is delivered.
package com.yahoo.onepush.notification;

public enum NotificationType {
    PUSH
}

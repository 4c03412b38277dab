package com.torritix.mogocompanion.notifications;

import android.content.Context;

/**
 * Placeholder scheduler for the shield reminder notification.
 */
public class NotificationScheduler {

    public void scheduleShieldReminder(Context context) {
        // Not implemented yet.
    }
}

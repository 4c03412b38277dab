/*
 * Checks the push service. The manifest routes the messaging intent to it, and a data message of
 * type shield_alert is posted as a system notification on the alerts channel. A new token is
 * stored as a device document for the signed-in player. The service is created directly with
 * Robolectric, and its callbacks are called by hand.
 */
package com.torritix.mogocompanion.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.torritix.mogocompanion.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class TycoonMessagingServiceTest extends AppHost {

    /** Job 30: a received push is posted on the alerts channel, and a new token is saved for the player. */
    @Test
    public void postsMessageAndSavesToken() {
        String uid = signUp("Quin");
        TycoonMessagingService service = Robolectric.buildService(TycoonMessagingService.class).create().get();
        // The push intent reaches this service, as the manifest routes it on a device.
        assertEquals(TycoonMessagingService.class.getName(), service.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName()), 0)
                .serviceInfo.name);

        // A data-only message with type shield_alert; the channel and title checked below are set
        // by the service, not by the message.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("type", "shield_alert").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification can only post to a channel that exists on the manager, on Android 8 and
        // later.
        assertNotNull(manager.getNotificationChannel("friend_shield_alerts"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("friend_shield_alerts", posted.get(0).getChannelId());
        assertEquals("No Shields Alert", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Should write one device document under the player, holding the token with enabled set to
        // true.
        service.onNewToken("device-token-1");
        List<DocumentSnapshot> devices = await(FirebaseFirestore.getInstance().collection("users")
                .document(uid).collection("devices").get()).getDocuments();
        assertEquals(1, devices.size());
        assertEquals("device-token-1", devices.get(0).getString("token"));
        assertEquals(true, devices.get(0).getBoolean("enabled"));
    }
}

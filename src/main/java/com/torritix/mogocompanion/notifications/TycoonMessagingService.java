/*
 * Handles Firebase Cloud Messaging for the app by storing each refreshed device token in Firestore
 * and showing incoming messages as local notifications. Tokens are kept in a device document under
 * the signed-in user, named by the SHA-256 hex of the token, so saving the same token again
 * overwrites one document instead of adding another. A received message's title and body replace
 * fixed shield-alert defaults when present. Tapping the posted notification opens MainActivity.
 */
package com.torritix.mogocompanion.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class TycoonMessagingService extends FirebaseMessagingService {

    /**
     * The same channel ID is used for every message this service posts, whatever its content.
     */
    private static final String CHANNEL_ID = "friend_shield_alerts";

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // A token issued while nobody is signed in is not stored here. saveToken returns without
        // writing.
        saveToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Defaults apply when the message has no notification payload, for example a data-only
        // message, or when its title or body is null.
        String title = "No Shields Alert";
        String body = "One of your friends has marked themselves as having no shields.";

        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            if (remoteMessage.getNotification().getBody() != null) {
                body = remoteMessage.getNotification().getBody();
            }
        }

        showNotification(title, body);
    }

    /**
     * set replaces the whole device document, so a stored "enabled" value is reset to true on
     * every token save.
     */
    private void saveToken(@NonNull String token) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) return;

        // Gives a fixed-length document ID: 64 lowercase hex characters for any token.
        String tokenHash = hashToken(token);
        if (tokenHash == null) return;

        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("updatedAt", FieldValue.serverTimestamp());
        data.put("enabled", true);

        FirebaseFirestore.getInstance()
                .collection("users")
                .document(currentUser.getUid())
                .collection("devices")
                .document(tokenHash)
                .set(data);
    }

    private String hashToken(@NonNull String token) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(token.getBytes(StandardCharsets.UTF_8));

            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x writes two digits per byte and keeps leading zeros, so a byte of 0x0a
                // becomes "0a" and every hash keeps the same length.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a standard JCA algorithm, and a null result makes saveToken skip the
            // write.
            return null;
        }
    }

    private void showNotification(@NonNull String title, @NonNull String body) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager == null) return;

        // Channels exist only on API 26+. Creating one with an existing ID does not add a
        // duplicate, so it is harmless to run this for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Friend Shield Alerts",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Alerts when a Tycoon Hub friend reports having no shields.");
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent. FLAG_IMMUTABLE is required on API 31+.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The millisecond clock truncated to int gives each post its own ID, so a new alert sits
        // beside earlier ones instead of replacing them.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}

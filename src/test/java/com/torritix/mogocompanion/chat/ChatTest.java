/*
 * Drives one chat end to end between two friends. The sender opens the chat from the friend row's
 * sheet and posts a text. The receiver then signs in, follows the Community badge and the messages
 * list into the same chat, and sends a picture. Each screen is started from the intent popped off
 * the previous activity's shadow, so every step depends on the previous screen having launched the
 * expected one. Firestore state is read back with doc to check the unread counter and the last
 * message.
 */
package com.torritix.mogocompanion.chat;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.community.CommunityHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChatTest extends CommunityHost {

    /**
     * Gives each test a scratch folder that JUnit deletes afterwards; png writes the picked
     * picture into it.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * Job 26: a message sent from a friend's chat shows in the other player's messages list and
     * chat, with the Community tab's unread badge until it is read; a picked picture is sent too.
     */
    @Test
    public void messageReachesTheOtherPlayer() throws IOException {
        String ivo = signUp("Ivo");
        String hana = signUp("Hana");
        // Hana signs up last and is the one signed in, so the friend row she long-presses is
        // Ivo's, as the chat header check below confirms.
        befriend(hana, "Hana", ivo, "Ivo");
        MainActivity main = community();
        main.findViewById(R.id.rowFriend).performLongClick();
        idle();
        tapInSheet("Message");
        ChatActivity chat = open(shadowOf(main).getNextStartedActivity(), ChatActivity.class);
        assertEquals("Ivo", text(chat, R.id.textOtherName));
        ((EditText) chat.findViewById(R.id.inputMessage)).setText("Got a spare Boardwalk?");
        chat.findViewById(R.id.buttonSend).performClick();
        idle();
        TextView mine = find(chat.findViewById(R.id.containerMessages), "Got a spare Boardwalk?", TextView.class);
        // The sender's own bubble sits at the end edge; the receiver's copy is checked further
        // down for the start edge.
        assertEquals(Gravity.END, ((LinearLayout.LayoutParams) mine.getLayoutParams()).gravity);

        signIn("Ivo");
        MainActivity ivoMain = community();
        BottomNavigationView nav = ivoMain.findViewById(R.id.bottomNavigation);
        // The Community badge counts the one unread message Hana sent.
        assertEquals(1, nav.getBadge(R.id.nav_community).getNumber());

        ivoMain.findViewById(R.id.buttonHubAction).performClick();
        MessagesActivity list = open(shadowOf(ivoMain).getNextStartedActivity(), MessagesActivity.class);
        assertEquals("Hana", text(list, R.id.textName));
        assertEquals("Got a spare Boardwalk?", text(list, R.id.textLast));
        assertEquals("1", text(list, R.id.textUnread));
        list.findViewById(R.id.rowChat).performClick();

        ChatActivity ivoChat = open(shadowOf(list).getNextStartedActivity(), ChatActivity.class);
        assertEquals("Hana", text(ivoChat, R.id.textOtherName));
        TextView theirs = find(ivoChat.findViewById(R.id.containerMessages), "Got a spare Boardwalk?", TextView.class);
        assertEquals(Gravity.START, ((LinearLayout.LayoutParams) theirs.getLayoutParams()).gravity);
        // Opening the chat resets Ivo's unread counter in the shared chat document, keyed by the
        // id ChatLauncher derives from both uids; Firestore returns the number as a Long, hence
        // 0L.
        assertEquals(0L, doc("chats/" + ChatLauncher.friendChatId(hana, ivo)).get("unread." + ivo));
        // This is the nav view captured before the chat opened, so its badge clears while the app
        // is running, once the counter reaches zero.
        assertNull(nav.getBadge(R.id.nav_community));

        ivoChat.findViewById(R.id.buttonAttach).performClick();
        Intent picker = shadowOf(ivoChat).getNextStartedActivityForResult().intent;
        // Hands the picker's result back as if the player chose the PNG; idle lets the send and
        // the list refresh finish before the checks.
        shadowOf(ivoChat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(png()));
        idle();
        assertEquals("📷 Photo", doc("chats/" + ChatLauncher.friendChatId(hana, ivo)).get("lastMessage"));
        LinearLayout messages = ivoChat.findViewById(R.id.containerMessages);
        // The picture is added as the last row of the message list, as an ImageView with a
        // drawable set.
        assertNotNull(((ImageView) messages.getChildAt(messages.getChildCount() - 1)).getDrawable());
    }

    /** A picture the player picks: a PNG file. */
    private Uri png() throws IOException {
        // Writes a 64 by 48 ARGB bitmap as a PNG at quality 100 into the temporary folder and
        // returns it as a file Uri for the picker result.
        File file = files.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Checks that the intent names the expected activity before building it, so a wrong screen
     * fails on the class name. Then builds the activity with that intent, runs setup and idles so
     * its loads finish before the caller reads views.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }
}

/*
 * Checks the friend flow through the Community tab: searching by username and sending a request,
 * accepting and declining received requests, and removing a friend from the row's menu. Each test
 * relies on the player signed up last, or the one passed to signIn, being the current player, as
 * the self-search refusal shows. Outcomes are checked on screen and in Firestore. There a
 * friendship is a mirrored pair of documents under each user's friends, and a pending request sits
 * under the receiver's friendRequests and the sender's sentRequests.
 */
package com.torritix.mogocompanion.friends;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.row;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.community.CommunityHost;
import com.torritix.mogocompanion.friends.repository.FriendRepository;

import org.junit.Test;

public class FriendsTest extends CommunityHost {

    /** Job 23: a username search finds a player and sends a request; searching yourself is refused. */
    @Test
    public void searchAndSendRequest() {
        String ben = signUp("Ben");
        String ada = signUp("Ada");
        MainActivity main = community();
        View root = main.findViewById(android.R.id.content);
        EditText search = main.findViewById(R.id.inputSearchUsername);

        // Ada is signed in, so searching her own name is refused.
        search.setText("ada");
        main.findViewById(R.id.buttonSearch).performClick();
        idle();
        assertNotNull(find(root, "You cannot add yourself"));
        // A name containing a slash finds nobody.
        search.setText("ada/ben");
        main.findViewById(R.id.buttonSearch).performClick();
        idle();
        assertNotNull(find(root, "No user found with that username"));

        // Surrounding spaces and letter case are ignored: " BEN " still finds Ben.
        search.setText(" BEN ");
        main.findViewById(R.id.buttonSearch).performClick();
        idle();
        tapInSheet("Send friend request");

        assertNotNull(find(root, "Friend request sent to Ben"));
        // The request is stored under the receiver and keyed by the sender's uid.
        assertTrue(doc("users/" + ben + "/friendRequests/" + ada).exists());
        // One pending outgoing request gives the singular wording.
        assertEquals("1 sent request", text(main, R.id.textRequestCount));
    }

    /** Job 24: received requests open from the banner; one is accepted, one declined. */
    @Test
    public void acceptAndDeclineRequests() {
        String cal = signUp("Cal");
        String dee = signUp("Dee");
        // Sent while Dee is the current player, so this request comes from Dee; the one after Eve
        // signs up comes from Eve.
        request(cal, "Cal");
        String eve = signUp("Eve");
        request(cal, "Cal");
        signIn("Cal");
        MainActivity main = community();
        View requests = main.findViewById(R.id.containerRequests);
        // The banner counts both pending requests; the list itself only becomes visible after View
        // requests is tapped.
        assertEquals("2 friend requests", text(main, R.id.textRequestCount));
        main.findViewById(R.id.buttonViewRequests).performClick();
        assertEquals(View.VISIBLE, requests.getVisibility());

        row(requests, "Dee").findViewById(R.id.buttonAccept).performClick();
        idle();
        assertNotNull(find(main.findViewById(android.R.id.content), "Friend added"));
        assertTrue(doc("users/" + cal + "/friends/" + dee).exists());
        assertTrue(doc("users/" + dee + "/friends/" + cal).exists());
        // Accepting removes both halves of the request, the receiver's and the sender's.
        assertFalse(doc("users/" + cal + "/friendRequests/" + dee).exists());
        assertFalse(doc("users/" + dee + "/sentRequests/" + cal).exists());
        assertNotNull(find(main.findViewById(R.id.containerFriends), "Dee"));

        row(requests, "Eve").findViewById(R.id.buttonDecline).performClick();
        idle();
        assertFalse(doc("users/" + cal + "/friendRequests/" + eve).exists());
        assertFalse(doc("users/" + eve + "/sentRequests/" + cal).exists());
        assertFalse(doc("users/" + cal + "/friends/" + eve).exists());
        // With no requests left, the banner hides.
        assertEquals(View.GONE, main.findViewById(R.id.cardRequestsBanner).getVisibility());
    }

    /** Job 25: the friend list shows a friend; the row's menu removes them on both sides. */
    @Test
    public void removeFriend() {
        String gil = signUp("Gil");
        String fay = signUp("Fay");
        befriend(fay, "Fay", gil, "Gil");
        MainActivity main = community();
        // Fay signed up last and sees Gil as her one friend.
        assertEquals("FRIENDS · 1", text(main, R.id.textFriendsLabel));

        main.findViewById(R.id.rowFriend).performLongClick();
        idle();
        tapInSheet("Remove friend");
        // Confirms the removal in the follow-up sheet.
        tapSheetButton();

        assertNotNull(find(main.findViewById(android.R.id.content), "Gil removed from friends"));
        assertFalse(doc("users/" + fay + "/friends/" + gil).exists());
        assertFalse(doc("users/" + gil + "/friends/" + fay).exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textNoFriends).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cardFriends).getVisibility());
    }

    /** The signed-in player asks toUid to be friends, as the search sheet does. */
    private static void request(String toUid, String toName) {
        // Sends as the current player through the same repository the search sheet uses. An error
        // reported to onError throws AssertionError, and idle waits for the write to finish.
        new FriendRepository().sendFriendRequest(toUid, toName, new FriendRepository.SimpleCallback() {
            @Override public void onSuccess() {}
            @Override public void onError(String message) { throw new AssertionError(message); }
        });
        idle();
    }
}

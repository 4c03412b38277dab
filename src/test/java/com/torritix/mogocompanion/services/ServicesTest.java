/*
 * Drives the services market screens under Robolectric against the Firestore data that the
 * MarketHost helpers write, and checks both what each screen shows and what it writes back. Each
 * test seeds accounts and listings first. The last account signed up is the one signed in, so the
 * order of the signUp calls decides which role sees the screen. The list tab is reached through
 * its Home card, while the detail and editor screens are opened directly with a serviceId extra,
 * where null means a new listing. Outcomes are read back as documents in the services, orders and
 * featuredQueue collections.
 */
package com.torritix.mogocompanion.services;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.sheetTitle;
import static com.torritix.mogocompanion.OnScreen.tap;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;

import org.junit.Test;

public class ServicesTest extends MarketHost {

    /**
     * Milliseconds in one day, used to put featured-until times one or two days ahead.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Searches depth-first: each fragment is checked, then its child fragment manager, because the
     * services fragment may sit inside another fragment rather than directly in the activity.
     * Returns null when no level holds one.
     */
    static ServicesFragment servicesIn(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ServicesFragment) return (ServicesFragment) f;
            ServicesFragment inner = servicesIn(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** Job 35: Home opens Services; type chips and search filter the list, featured on top with its empty slots. */
    @Test
    public void servicesListFiltersByTypeAndSearch() {
        // Of the four listings, the paused one should show nowhere, and the sticker one, with a
        // featured-until time two days ahead, should show only among the featured. The last
        // sign-up leaves a non-seller viewing the tab.
        String sam = signUp("Sam");
        listing(sam, "Sam", "Partner carry", "partners", 0);
        String race = listing(sam, "Sam", "Race help", "races", 0);
        listing(sam, "Sam", "Sticker swap", "stickers", System.currentTimeMillis() + 2 * DAY);
        String paused = listing(sam, "Sam", "Paused thing", "other", 0);
        update("services", paused, "status", "paused");
        signUp("Bob");

        MainActivity main = openApp(R.id.cardServices);
        ServicesFragment services = servicesIn(main.getSupportFragmentManager());
        View root = services.requireView();
        LinearLayout list = root.findViewById(R.id.containerServices);
        LinearLayout featured = root.findViewById(R.id.containerFeatured);

        // Only the two active, unfeatured listings reach the main list.
        assertEquals(2, list.getChildCount());
        // The featured listing and two empty slots, which ask a non-seller to become one.
        assertEquals(3, featured.getChildCount());
        assertNotNull(find(featured, "Sticker swap"));
        assertEquals("Become a Seller to feature your services", text(featured.getChildAt(1), R.id.textSlotSub));
        assertEquals("1 of 3 featured slots in use", text(root, R.id.textFeaturedSlots));

        // The Races chip narrows the list to the race listing and empties the featured row, hiding
        // its header when no featured listing is of that type.
        tap(root, "Races");
        assertEquals(1, list.getChildCount());
        assertNotNull(find(list, "Race help"));
        assertEquals(0, featured.getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.layoutFeaturedHeader).getVisibility());

        // Back on All, the search "SWAP" matches the sticker listing regardless of case. That
        // listing is featured, so the main list is empty and shows its no-match text while the
        // featured row keeps one card.
        tap(root, "All");
        ((TextView) root.findViewById(R.id.inputSearch)).setText("SWAP");
        assertEquals(0, list.getChildCount());
        assertEquals(1, featured.getChildCount());
        assertNotNull(find(main, "No services match that search"));

        ((TextView) root.findViewById(R.id.inputSearch)).setText("race");
        // Searching "race" leaves the race listing as the first row, and tapping it starts the
        // detail screen with that listing's id as the serviceId extra.
        list.getChildAt(0).findViewById(R.id.rowService).performClick();
        assertEquals(race, shadowOf(main).getNextStartedActivity().getStringExtra("serviceId"));
    }

    /** Job 35: the tab's seller button and staff tools follow the role. */
    @Test
    public void servicesTabFollowsTheRole() {
        // A verified-seller badge and staff rights together make both the seller dashboard button
        // and the staff tools appear.
        String sam = signUp("Sam");
        giveBadge(sam, "verifiedSeller");
        makeStaff(sam);
        MainActivity main = openApp(R.id.cardServices);
        View root = servicesIn(main.getSupportFragmentManager()).requireView();
        tap(root, "Seller dashboard");
        assertEquals(SellerDashboardActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cardCreateService).getVisibility());
        // The Disputes tool starts its screen with mode 1, distinct from the 0 that getIntExtra
        // falls back to when the extra is absent.
        tap(root, "Disputes");
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("mode", 0));
    }

    /** Job 36: a request creates a pending order for the chosen slots; unticked "I understand" is refused. */
    @Test
    public void requestCreatesAnOrder() {
        // The buyer signs up after the seller and so views the listing as a non-owner: the order
        // panel shows and the edit button stays hidden.
        String sam = signUp("Sam");
        String id = listing(sam, "Sam", "Sticker swap", "stickers", 0);
        String bob = signUp("Bob");
        ServiceDetailActivity detail = open(ServiceDetailActivity.class, "serviceId", id);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutOrder).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.buttonEdit).getVisibility());

        // One tap on plus takes the request from one slot to two. The order later records slots 2
        // and totalStickers 20, and the total text shows that same 20.
        detail.findViewById(R.id.buttonPlus).performClick();
        assertEquals("20× 4★", text(detail, R.id.textTotal));
        tap(detail, "Request service");
        assertNotNull(find(detail, "Please tick \"I understand\" first"));
        assertEquals(0, count("orders"));

        detail.findViewById(R.id.checkAgree).performClick();
        ((TextView) detail.findViewById(R.id.inputNote)).setText("Weekend please");
        tap(detail, "Request service");
        assertEquals("Request sent", sheetTitle());
        // The only order document holds both parties, the chosen slots and total, the note and
        // status pending.
        DocumentSnapshot order = await(db().collection("orders").get()).getDocuments().get(0);
        assertEquals(bob, order.getString("buyerUid"));
        assertEquals(sam, order.getString("sellerUid"));
        assertEquals(2L, (long) order.getLong("slots"));
        assertEquals(20L, (long) order.getLong("totalStickers"));
        assertEquals("pending", order.getString("status"));
        assertEquals("Weekend please", order.getString("note"));
    }

    /** Job 36: staff remove a listing; only the owner may feature or unfeature one. */
    @Test
    public void moderatorsRemoveAndOwnerUnfeatures() {
        // The staff member signs up last, so they are the one who sees the moderation tools but no
        // feature button.
        String sam = signUp("Sam");
        String id = listing(sam, "Sam", "Sticker swap", "stickers", System.currentTimeMillis() + DAY);
        makeStaff(signUp("Stan"));
        ServiceDetailActivity detail = open(ServiceDetailActivity.class, "serviceId", id);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutModeration).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.buttonFeature).getVisibility());
        // Removing needs a second tap in the confirming sheet. It sets status blocked rather than
        // deleting the document, and closes the screen.
        tap(detail, "Remove listing");
        tapInSheet("Remove listing");
        assertEquals("blocked", doc("services", id).getString("status"));
        assertTrue(detail.isFinishing());

        // The listing is set back to active so the owner can open it; its featured-until time is
        // still a day ahead, which is why Remove feature is offered.
        update("services", id, "status", "active");
        makeOwner(signUp("Olive"));
        detail = open(ServiceDetailActivity.class, "serviceId", id);
        // Unfeaturing writes featuredUntil 0 and turns the button back into the offer to feature.
        tap(detail, "Remove feature");
        assertEquals(0L, (long) doc("services", id).getLong("featuredUntil"));
        assertEquals("Feature 7 days", text(detail, R.id.buttonFeature));
    }

    /** Job 37: a seller's listing published, edited, paused and deleted; a third live one is refused to a free seller. */
    @Test
    public void editorPublishesEditsPausesAndDeletes() {
        // A verified seller with no listing opens the editor with a null serviceId, which starts a
        // new listing.
        String sam = signUp("Sam");
        giveBadge(sam, "verifiedSeller");
        ServiceEditorActivity editor = open(ServiceEditorActivity.class, "serviceId", null);
        ((TextView) editor.findViewById(R.id.inputTitle)).setText("Partner carry");
        ((TextView) editor.findViewById(R.id.inputPrice)).setText("4.5");
        // Publishing closes the editor. The price typed as 4.5 is stored as 450 in priceMoney, a
        // hundredfold, with status active and the signed-in seller as owner.
        tap(editor, "Publish service");
        assertTrue(editor.isFinishing());
        DocumentSnapshot saved = await(db().collection("services").get()).getDocuments().get(0);
        String id = saved.getId();
        assertEquals(sam, saved.getString("sellerUid"));
        assertEquals(450L, (long) saved.getLong("priceMoney"));
        assertEquals("active", saved.getString("status"));

        // Reopening with the saved id puts the editor in edit mode, where saving rewrites title
        // and type on the same document.
        editor = open(ServiceEditorActivity.class, "serviceId", id);
        assertEquals("Edit service", text(editor, R.id.textEditorTitle));
        ((TextView) editor.findViewById(R.id.inputTitle)).setText("Race carry");
        tap(editor, "Races");
        tap(editor, "Save changes");
        assertEquals("Race carry", doc("services", id).getString("title"));
        assertEquals("races", doc("services", id).getString("type"));

        editor = open(ServiceEditorActivity.class, "serviceId", id);
        // Pausing sets status paused and turns the button into Resume listing.
        tap(editor, "Pause listing");
        assertEquals("paused", doc("services", id).getString("status"));
        assertNotNull(find(editor, "Resume listing"));

        // The paused listing still counts: with one more live, a third is refused.
        listing(sam, "Sam", "Sticker swap", "stickers", 0);
        // This editor is for a new listing while the seller already has one paused and one active
        // listing. Publishing therefore shows the limit sheet, writes nothing and keeps the editor
        // open.
        ServiceEditorActivity third = open(ServiceEditorActivity.class, "serviceId", null);
        ((TextView) third.findViewById(R.id.inputTitle)).setText("One too many");
        ((TextView) third.findViewById(R.id.inputPrice)).setText("2");
        tap(third, "Publish service");
        assertEquals("Listing limit reached", sheetTitle());
        assertEquals(2, count("services"));
        assertFalse(third.isFinishing());

        // The editor opened earlier is still on the paused listing. Deleting, confirmed in its
        // sheet, sets status removed and keeps the document.
        tap(editor, "Delete service");
        tapInSheet("Delete service");
        assertEquals("removed", doc("services", id).getString("status"));
        assertTrue(editor.isFinishing());
    }

    /** Job 38: the owner joins the featured queue for free; anyone else meets Play Billing, unavailable here. */
    @Test
    public void ownerQueuesFreeAndOthersMeetUnavailableBilling() {
        // The owner featuring their own listing gets a free sheet. Joining the queue writes a
        // featuredQueue request with status queued and shows position 1 on the screen.
        String olive = signUp("Olive");
        makeOwner(olive);
        String own = listing(olive, "Olive", "Partner carry", "partners", 0);
        ServiceDetailActivity detail = open(ServiceDetailActivity.class, "serviceId", own);
        tap(detail, "Get featured");
        assertEquals("Feature this service for free?", sheetTitle());
        tapInSheet("Join queue");
        DocumentSnapshot request = await(db().collection("featuredQueue").get()).getDocuments().get(0);
        assertEquals(own, request.getString("serviceId"));
        assertEquals("queued", request.getString("status"));
        assertNotNull(find(detail, "In featured queue · position 1"));

        // A seller without the owner role gets a paid sheet instead. Paying fails with an
        // unavailable message and changes nothing: there is no extra queue entry, no purchase
        // record under the user, and featuredUntil stays 0.
        String sam = signUp("Sam");
        String id = listing(sam, "Sam", "Race help", "races", 0);
        detail = open(ServiceDetailActivity.class, "serviceId", id);
        tap(detail, "Get featured");
        assertEquals("Feature Race help", sheetTitle());
        tapInSheet("Pay £4.99");
        assertNotNull(find(detail, "Featuring isn't available to buy yet, please try again later"));
        assertEquals(1, count("featuredQueue"));
        assertEquals(0, await(db().collection("users").document(sam).collection("purchases").get()).size());
        assertEquals(0L, (long) doc("services", id).getLong("featuredUntil"));
    }
}

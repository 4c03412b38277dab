/*
 * Drives the admin album screen with album JSON files picked through the import button. It then
 * compares the rows in the seasons container with the "seasons" documents in Firestore. The first
 * test imports, lists, switches the live album and deletes one. The second test checks that a
 * non-admin is sent away and that a file without an id writes nothing.
 */
package com.torritix.mogocompanion.admin;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.tap;
import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.firestore.DocumentSnapshot;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.stickers.AlbumHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

public class AdminAlbumsTest extends AlbumHost {

    /** Job 17: an admin imports two albums, lists them, makes the other one live, deletes one. */
    @Test
    public void adminImportsMakesLiveAndDeletes() throws Exception {
        // With nothing imported yet, the empty-state text must show.
        Activity admin = openAdminAlbums();
        assertEquals(View.VISIBLE, admin.findViewById(R.id.textEmpty).getVisibility());

        // The third albumFile argument is true for the spring album, and its row is the one that
        // later shows the active badge. It is false for the summer album, which shows no badge.
        pick(admin, admin.findViewById(R.id.buttonImportAlbum),
                file("a.json", albumFile("s1", "Spring Album", true).getBytes(StandardCharsets.UTF_8)));
        pick(admin, admin.findViewById(R.id.buttonImportAlbum),
                file("b.json", albumFile("s2", "Summer Album", false).getBytes(StandardCharsets.UTF_8)));
        LinearLayout seasons = admin.findViewById(R.id.containerSeasons);
        assertEquals(2, seasons.getChildCount());
        View springRow = rowOf(seasons, "Spring Album");
        View summerRow = rowOf(seasons, "Summer Album");
        // Only the start of the details line is checked, because more text follows the final
        // separator after the set and sticker counts.
        assertTrue(text(springRow, R.id.textSeasonDetails).startsWith("2 sets · 12 stickers · "));
        assertEquals(View.VISIBLE, springRow.findViewById(R.id.badgeActive).getVisibility());
        assertEquals(View.GONE, springRow.findViewById(R.id.buttonMakeActive).getVisibility());
        assertEquals(View.GONE, summerRow.findViewById(R.id.badgeActive).getVisibility());

        // Making summer live must also clear spring's flag in Firestore, so only one album is
        // active at a time.
        tap(summerRow, R.id.buttonMakeActive);
        assertTrue(await(db().collection("seasons").document("s2").get()).getBoolean("active"));
        assertFalse(await(db().collection("seasons").document("s1").get()).getBoolean("active"));

        // The row is looked up again by name rather than kept from earlier, and delete only takes
        // effect once the sheet's button confirms it.
        tap(rowOf(seasons, "Spring Album"), R.id.buttonDelete);
        tapSheetButton();
        DocumentSnapshot deleted = await(db().collection("seasons").document("s1").get());
        assertFalse(deleted.exists());
        // Once the document is gone the list redraws with one row, and the summer row keeps its
        // active badge.
        assertEquals(1, seasons.getChildCount());
        assertEquals(View.VISIBLE, rowOf(seasons, "Summer Album").findViewById(R.id.badgeActive).getVisibility());
    }

    /** Job 17: a player who isn't an admin is turned away; a file without an id is refused. */
    @Test
    public void nonAdminTurnedAwayAndFileWithoutIdRefused() throws Exception {
        // The signed-in account is a plain player, so the admin screen must finish itself once
        // idle() has run.
        player("Player");
        Activity player = Robolectric.buildActivity(AdminAlbumsActivity.class).setup().get();
        idle();
        assertTrue(player.isFinishing());

        Activity admin = openAdminAlbums();
        pick(admin, admin.findViewById(R.id.buttonImportAlbum),
                file("bad.json", "{\"name\":\"No id\"}".getBytes(StandardCharsets.UTF_8)));
        // The refusal is found as text anywhere in the window, and the empty seasons collection
        // shows that nothing was written.
        assertNotNull(find(admin.getWindow().getDecorView(), "The album file needs an id"));
        assertTrue(await(db().collection("seasons").get()).isEmpty());
    }

    /**
     * Finds a row by its name text and fails the test with an AssertionError if no row matches.
     * The first match wins when two rows share a name.
     */
    private static View rowOf(LinearLayout seasons, String name) {
        for (int i = 0; i < seasons.getChildCount(); i++) {
            View row = seasons.getChildAt(i);
            if (name.equals(text(row, R.id.textSeasonName))) return row;
        }
        throw new AssertionError("no row " + name);
    }
}

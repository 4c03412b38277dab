/*
 * Exercises the sticker album screens against the imported season: overview counts and filters, a
 * set's grid, the edit sheet with the free wishlist cap, the wishlist screen, resetting, and
 * screenshot import through a local scanner server. Before each test the album is imported and a
 * fresh player signed up; each test then writes that player's counts and wishlist directly before
 * opening screens. Assertions read both the views and the album document, so what is shown and
 * what is saved are checked together. Small helpers turn set rows, grid rows and wishlist rows
 * into lists for comparison.
 */
package com.torritix.mogocompanion.stickers;

import static com.torritix.mogocompanion.OnScreen.find;
import static com.torritix.mogocompanion.OnScreen.openSheet;
import static com.torritix.mogocompanion.OnScreen.sheetTitle;
import static com.torritix.mogocompanion.OnScreen.tap;
import static com.torritix.mogocompanion.OnScreen.tapInSheet;
import static com.torritix.mogocompanion.OnScreen.tapSheetButton;
import static com.torritix.mogocompanion.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.tycoonplus.TycoonPlusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import scanner.ScannerServer;

public class StickersTest extends AlbumHost {

    /**
     * The player signed up before each test, whose uid is where album documents are written and
     * read.
     */
    private Player me;

    @Before
    public void albumAndPlayer() throws Exception {
        // The import comes first because it ends signed out; the player signed up after it is the
        // one signed in.
        importAlbum();
        me = player("Collector");
    }

    /** Job 11: the overview's counts, days left and the All / Missing / Spares set lists. */
    @Test
    public void overviewCountsAndFilters() {
        // p1, p2, p9 and f1 to f3 are owned, six of twelve, hence 50% and six missing. p2 at 3
        // gives the only spares, 2, and p9 is the only gold. Pets has 3 of 9 and Food all 3, so
        // only the second row shows the complete badge.
        album(me.uid, Collections.emptyList(), "p1", 1, "p2", 3, "p9", 1, "f1", 1, "f2", 1, "f3", 1);
        View album = tab(openStickers(), 0);

        assertEquals("Spring Album", text(album, R.id.textSeasonName));
        assertEquals("10 days left", text(album, R.id.textDaysLeft));
        assertEquals("6 / 12", text(album, R.id.textProgress));
        assertEquals("50%", text(album, R.id.textPercent));
        assertEquals("6", text(album, R.id.textMissing));
        assertEquals("2", text(album, R.id.textSpares));
        assertEquals("1/1", text(album, R.id.textGold));
        assertEquals("Sets · 2", text(album, R.id.textSetsLabel));
        assertEquals(Arrays.asList("Pets 3/9", "Food 3/3"), sets(album));
        LinearLayout rows = album.findViewById(R.id.containerSets);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.badgeComplete).getVisibility());

        // Food has nothing missing and no spares, so both filters leave only Pets, with its 6
        // missing and 2 spares.
        tap(album, R.id.buttonMissing);
        assertEquals(Collections.singletonList("Pets 6 missing"), sets(album));
        tap(album, R.id.buttonSpares);
        assertEquals(Collections.singletonList("Pets 2 spares"), sets(album));
    }

    /** Job 12: a set's 3-column grid and its filters; an unknown set leaves at once. */
    @Test
    public void setGridAndFilters() {
        // Pets has nine stickers, so the grid is three full rows. Tile 1 is p2 with count 3 and
        // tile 2 is p3, which is unowned.
        album(me.uid, Collections.singletonList("p4"), "p1", 1, "p2", 3, "p9", 1);
        MainActivity main = openStickers();
        View set = openPets(main);

        assertEquals("Pets", text(set, R.id.textSetTitle));
        assertEquals("Set 1 of 2", text(set, R.id.textSetSubtitle));
        assertEquals("3 / 9", text(set, R.id.textSetProgress));
        assertEquals("6 missing · 2 spares", text(set, R.id.textSetStats));
        assertEquals(Arrays.asList(3, 3, 3), gridRows(set));
        assertEquals("×3", text(tile(set, 1), R.id.textBadge));
        assertEquals("Missing", text(tile(set, 2), R.id.textBadge));

        // The six missing make two rows and the single sticker with spares, p2, makes one. The
        // wishlist filter puts p4 first, marked with the wishlist icon.
        tap(set, R.id.chipMissing);
        assertEquals(Arrays.asList(3, 3), gridRows(set));
        tap(set, R.id.chipSpares);
        assertEquals(Collections.singletonList(1), gridRows(set));
        tap(set, R.id.chipWishlist);
        assertEquals("#4", text(tile(set, 0), R.id.textNumber));
        assertEquals(View.VISIBLE, tile(set, 0).findViewById(R.id.iconWishlist).getVisibility());

        // An unknown set id shows a toast and leaves at once, so the fragment count returns to
        // what it was before.
        int screens = main.getSupportFragmentManager().getFragments().size();
        main.showFragment(StickerSetFragment.newInstance("no-such-set"));
        idle();
        assertEquals("This set couldn't be found", ShadowToast.getTextOfLatestToast());
        assertEquals(screens, main.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Job 13: on a set opened again after Back, the sheet saves a new quantity and a wishlist
     * change, and Back shows the overview's new counts; the free wishlist holds 25, so the 26th is
     * refused with the Tycoon+ sheet, which leads to Tycoon+.
     */
    @Test
    public void sheetSavesQuantityAndWishlistUpToTheFreeCap() {
        // 24 other ids plus p1 fill the free wishlist to 25, so p2 is the addition that gets
        // refused.
        List<String> wishlist = new ArrayList<>();
        for (int i = 0; i < 24; i++) wishlist.add("other" + i);
        album(me.uid, wishlist, "p1", 1);
        MainActivity main = openStickers();
        openPets(main);
        // Going back and opening the set again checks that the sheet works on a reopened set, with
        // the hub hidden behind it.
        back(main);
        View set = openPets(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("stickers").isHidden());

        tile(set, 0).performClick();
        View sheet = openSheet();
        // Two taps on plus take p1 from 1 to 3, of which 2 are spares. Done saves both the count
        // and the wishlist switch.
        tap(sheet, R.id.buttonPlus);
        tap(sheet, R.id.buttonPlus);
        assertEquals("3", text(sheet, R.id.textQuantity));
        assertEquals("3 owned · 2 spares", text(sheet, R.id.textQtySummary));
        ((CompoundButton) sheet.findViewById(R.id.switchWishlist)).setChecked(true);
        tap(sheet, R.id.buttonDone);
        assertEquals(3L, ((Number) counts(me.uid).get("p1")).longValue());
        assertTrue(wishlist(me.uid).contains("p1"));
        assertEquals("×3", text(tile(set, 0), R.id.textBadge));

        tile(set, 1).performClick();
        View second = openSheet();
        CompoundButton wish = second.findViewById(R.id.switchWishlist);
        // Ticking the switch triggers the full-wishlist refusal, which unticks it again and opens
        // the Tycoon+ sheet.
        wish.setChecked(true);
        idle();
        assertFalse(wish.isChecked());
        assertEquals("Wishlist is full", sheetTitle());
        tapInSheet("See Tycoon+");
        assertEquals(TycoonPlusActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(second, R.id.buttonDone);
        assertEquals(25, wishlist(me.uid).size());
        assertFalse(wishlist(me.uid).contains("p2"));

        // Back on the overview, p1 at 3 is now the only sticker with spares, so Spares reads 2.
        back(main);
        assertEquals("2", text(tab(main, 0), R.id.textSpares));
    }

    /** Job 14: the wishlist screen (from Home) with Missing only, then All. */
    @Test
    public void wishlistMissingOnlyAndAll() {
        // The wishlist holds p1, p3 and f2, of which only p3 is unowned. The All chip lists all
        // three, with f2 showing its count of 2.
        album(me.uid, Arrays.asList("p1", "p3", "f2"), "p1", 1, "f2", 2);
        MainActivity main = openApp();
        main.findViewById(R.id.buttonWishlist).performClick();
        idle();
        View wishlist = top(main);

        assertEquals("3 stickers", text(wishlist, R.id.textWishlistCount));
        assertEquals("1 still missing", text(wishlist, R.id.textWishlistSub));
        assertEquals(Collections.singletonList("Pet 3"), names(wishlist));
        tap(wishlist, R.id.chipAll);
        assertEquals(Arrays.asList("Pet 1", "Pet 3", "Pie"), names(wishlist));
        assertNotNull(find(wishlist, "×2"));
    }

    /** Job 15: Reset album, confirmed in its sheet, clears every count. */
    @Test
    public void resetClearsTheAlbum() {
        // Owning p1 and f1 gives 2 of 12 before the reset.
        album(me.uid, Collections.singletonList("p1"), "p1", 2, "f1", 1);
        View album = tab(openStickers(), 0);
        assertEquals("2 / 12", text(album, R.id.textProgress));

        // The reset, confirmed in its sheet, empties the counts map but leaves the wishlist as it
        // was.
        tap(album, R.id.cardResetAlbum);
        tapSheetButton();
        assertTrue(counts(me.uid).isEmpty());
        assertEquals(Collections.singletonList("p1"), wishlist(me.uid));
        assertEquals("0 / 12", text(album, R.id.textProgress));
    }

    /**
     * Job 16: a screenshot goes to the scanner stand-in, the result dialog imports its counts;
     * a file that is no picture is reported as a failed scan.
     */
    @Test
    public void screenshotImportedThroughTheScanner() throws Exception {
        album(me.uid, Collections.emptyList(), "p3", 1);
        // The server's URL is passed through the scanner.url system property. The finally block
        // clears that property and stops the server, so later tests do not inherit either.
        ScannerServer scanner = ScannerServer.start(0);
        System.setProperty("scanner.url", scanner.url());
        try {
            MainActivity main = openStickers();
            View album = tab(main, 0);

            // Header: set 1 of 2. Cells: red = owned, blue / 32 = spares, green = gold.
            Color[] cells = {
                    new Color(200, 0, 0), new Color(200, 0, 64), Color.BLACK,
                    new Color(200, 0, 32), Color.BLACK, new Color(200, 0, 0),
                    Color.BLACK, Color.BLACK, new Color(200, 200, 0)};
            // The nine cells map to p1..p9 in reading order. The owned cells are p1, p2, p4, p6
            // and p9, so the dialog reports 5 owned and 4 missing, with p2 and p4 holding spares
            // and p9 gold.
            pick(main, album.findViewById(R.id.buttonImport), file("shot.png", screenshot(1, 2, cells)));
            AlertDialog result = awaitDialog(null);
            assertNotNull(find(result.getWindow().getDecorView(), "Set 1 of 2 detected"));
            assertNotNull(find(result.getWindow().getDecorView(),
                    "Owned: 5\nMissing: 4\nDuplicates: 2\nGold: 1"));
            // Accepting replaces the Pets counts with the scanned ones. p2 becomes 3 and p4
            // becomes 2 from their blue levels, and p3, owned before but dark in the shot, loses
            // its entry, leaving five.
            result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Map<String, Object> counts = counts(me.uid);
            assertEquals(5, counts.size());
            assertEquals(3L, ((Number) counts.get("p2")).longValue());
            assertEquals(2L, ((Number) counts.get("p4")).longValue());
            assertNull(counts.get("p3"));
            assertEquals("Stickers imported!", ShadowToast.getTextOfLatestToast());
            assertEquals("5 / 12", text(album, R.id.textProgress));

            // A text file picked as a picture gets a new failure dialog. awaitDialog is given the
            // earlier result dialog to skip, because it may still be the latest.
            pick(main, album.findViewById(R.id.buttonImport), file("notes.txt", "not a picture".getBytes()));
            AlertDialog failed = awaitDialog(result);
            assertNotNull(find(failed.getWindow().getDecorView(), "Couldn't scan screenshot"));
            assertNotNull(find(failed.getWindow().getDecorView(), "That file isn't a picture"));
        } finally {
            System.clearProperty("scanner.url");
            scanner.stop();
        }
    }

    /**
     * Opens the first set row, which is Pets, and returns the screen put on top.
     */
    private static View openPets(MainActivity main) {
        View album = tab(main, 0);
        LinearLayout rows = album.findViewById(R.id.containerSets);
        rows.getChildAt(0).findViewById(R.id.rowSet).performClick();
        idle();
        return top(main);
    }

    /**
     * Presses Back through the dispatcher, as a user would, then idles so the fragment change
     * completes.
     */
    private static void back(MainActivity main) {
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** Each set row as "name count". */
    private static List<String> sets(View album) {
        LinearLayout rows = album.findViewById(R.id.containerSets);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(text(rows.getChildAt(i), R.id.textSetName) + " " + text(rows.getChildAt(i), R.id.textSetCount));
        }
        return out;
    }

    /** Tiles per grid row (a Space pads a short row). */
    private static List<Integer> gridRows(View set) {
        // A child counts as a tile only where textBadge is found, so the Space padding a short row
        // is left out; a row of one tile and two Spaces gives 1.
        LinearLayout grid = set.findViewById(R.id.containerGrid);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            int tiles = 0;
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j).findViewById(R.id.textBadge) != null) tiles++;
            }
            out.add(tiles);
        }
        return out;
    }

    /**
     * Tiles sit three to a row, so index 4 is row 4 / 3 = 1, column 4 % 3 = 1.
     */
    private static View tile(View set, int index) {
        ViewGroup row = (ViewGroup) ((LinearLayout) set.findViewById(R.id.containerGrid)).getChildAt(index / 3);
        return row.getChildAt(index % 3);
    }

    private static List<String> names(View wishlist) {
        LinearLayout list = wishlist.findViewById(R.id.containerList);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.textName));
        return out;
    }

    /**
     * Reads the wishlist field from the season album document, which is null when it is absent.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> wishlist(String uid) {
        return (List<Object>) await(db().collection("users").document(uid)
                .collection("albums").document(SEASON).get()).get("wishlist");
    }

    /** A picture made by the scanner stand-in's rule: a header band over a 3 x 3 grid. */
    private static byte[] screenshot(int setIndex, int setTotal, Color[] cells) throws Exception {
        // Builds a 30 by 40 picture. The top 10 rows carry the set index and total in red and
        // green. Below them each 10 by 10 block is one cell, so pixel (15, 25) falls in cell (25 -
        // 10) / 10 * 3 + 15 / 10 = 4.
        BufferedImage image = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 30; x++) {
                Color color = y < 10 ? new Color(setIndex, setTotal, 0) : cells[(y - 10) / 10 * 3 + x / 10];
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Waits for the scanner's answer (OkHttp answers off the main thread) to show a new dialog. */
    private static AlertDialog awaitDialog(Dialog previous) throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper and sleeping 20 ms between looks,
        // since the answer arrives off the main thread. A dialog counts only if it is an
        // AlertDialog, is showing and is not the one passed in; otherwise an AssertionError ends
        // the wait.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog != previous && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the scanner's answer never came");
    }
}

/*
 * Gates the screen on SellerAccess, then loads every seasons document, sorts them newest first and
 * builds one row per season, refilling the seasons list that deactivateOthers reads later. An
 * import, a make-live tap and a confirmed delete each become one Firestore task handed to save. On
 * success, save clears the StickerRepository cache, shows a toast and calls load again, so the
 * rows and the seasons list are rebuilt from the server after every change. Imports first read the
 * picked file and pass its JSON through plain before any write is built.
 */
package com.torritix.mogocompanion.admin;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.databinding.ItemAdminSeasonBinding;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Season;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Admin-only list of the sticker seasons in seasons/{id}: import an album from a JSON file, make
 * one season the live album, delete one. The album screens read the first active season, so
 * making one active marks the others inactive in the same batch.
 */
public class AdminAlbumsActivity extends AppCompatActivity {

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /** The seasons on screen, so a change can mark the other active ones inactive. */
    private final List<Season> seasons = new ArrayList<>();

    private LinearLayout containerSeasons;
    private ProgressBar progressLoading;
    private TextView textEmpty;
    /**
     * Registered in onCreate, which registerForActivityResult requires, but only wired to the
     * import button once owner access is confirmed.
     */
    private ActivityResultLauncher<String> albumPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_albums);

        // Pads the root by the system bars only and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.adminRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        containerSeasons = findViewById(R.id.containerSeasons);
        progressLoading = findViewById(R.id.progressLoading);
        textEmpty = findViewById(R.id.textEmpty);

        // The picker returns null when the admin backs out without choosing a file.
        albumPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) importAlbum(uri);
        });

        // Admins only: the owner.
        SellerAccess.check(access -> {
            // A non-owner leaves before the import button gets its listener and before load runs,
            // so no seasons query is ever made for them.
            if (!access.owner) {
                AppToast.makeText(this, "Admins only", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            findViewById(R.id.buttonImportAlbum).setOnClickListener(v ->
                    albumPicker.launch("application/json"));
            load();
        });
    }

    private void load() {
        // Shown on every load, including the reload that save starts after each change.
        progressLoading.setVisibility(View.VISIBLE);
        firestore.collection("seasons").get()
                .addOnSuccessListener(snapshot -> {
                    // The query can answer after the screen has started closing; its views are
                    // then left alone.
                    if (isFinishing()) return;
                    progressLoading.setVisibility(View.GONE);
                    List<AlbumData> albums = new ArrayList<>();
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        albums.add(AlbumData.fromSnapshot(doc));
                    }
                    // Newest season first.
                    Collections.sort(albums, (a, b) -> Long.compare(
                            b.getSeason().getStartDate(), a.getSeason().getStartDate()));
                    // render replaces whatever rows were shown before with this sorted list.
                    render(albums);
                })
                .addOnFailureListener(e -> {
                    if (isFinishing()) return;
                    progressLoading.setVisibility(View.GONE);
                    // Reuses the empty-state view for the error, which is why render sets its text
                    // again.
                    textEmpty.setText("Couldn't load the albums");
                    textEmpty.setVisibility(View.VISIBLE);
                });
    }

    private void render(List<AlbumData> albums) {
        // Both the rows and the seasons list are cleared, so the list holds exactly the seasons of
        // the latest snapshot and deactivateOthers never sees one from an earlier load.
        containerSeasons.removeAllViews();
        seasons.clear();
        // Reset here because a failed load may have left the error text in this view.
        textEmpty.setText("No albums yet. Import one to get started");
        textEmpty.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        for (AlbumData album : albums) addRow(album);
    }

    private void addRow(AlbumData album) {
        Season season = album.getSeason();
        // Added in the same order as the rows, newest season first.
        seasons.add(season);

        ItemAdminSeasonBinding row =
                ItemAdminSeasonBinding.inflate(getLayoutInflater(), containerSeasons, true);
        row.textSeasonName.setText(season.getName());
        // Reads, for example, "3 sets · 120 stickers" before any dates are appended.
        String details = album.getSets().size() + " sets · " + album.getTotalStickers() + " stickers";
        // Dates of 0 mean the document has none.
        if (season.getStartDate() > 0 && season.getEndDate() > 0) {
            // Both dates must be set; a season with only a start date shows no date range at all.
            details += " · " + date(season.getStartDate()) + " – " + date(season.getEndDate());
        }
        row.textSeasonDetails.setText(details);
        row.badgeActive.setVisibility(season.isActive() ? View.VISIBLE : View.GONE);
        // The live season shows the badge and hides the button, and any other season does the
        // reverse.
        row.buttonMakeActive.setVisibility(season.isActive() ? View.GONE : View.VISIBLE);
        // Each lambda captures this row's Season, so a tap acts on the season drawn in that row.
        row.buttonMakeActive.setOnClickListener(v -> makeActive(season));
        row.buttonDelete.setOnClickListener(v -> confirmDelete(season));
    }

    /**
     * Reads a JSON file of the seasons/{id} shape: its "id" names the document, and the rest
     * (name, active, startDate, endDate, sets[].stickers[]) is stored as it is. A file with the id
     * of an existing season replaces it.
     */
    @SuppressWarnings("unchecked")
    private void importAlbum(Uri uri) {
        Map<String, Object> data;
        // Try-with-resources closes the stream. Any failure, from opening the URI to JSON that is
        // not an object at its root, ends in the toast below.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the file in 8192-byte chunks until read returns -1, so the whole file is held
            // in memory before parsing.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            // The bytes are decoded as UTF-8. The cast holds because a JSONObject root always
            // comes back from plain as a map.
            data = (Map<String, Object>) plain(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            AppToast.makeText(this, "Couldn't read that album file", Toast.LENGTH_LONG).show();
            return;
        }

        // Removed so the id names the document but is not stored as a field inside it.
        Object id = data.remove("id");
        // The id may be any JSON value. A number such as 7 becomes the document id "7", while a
        // missing id or an empty string stops the import here.
        if (id == null || id.toString().isEmpty()) {
            AppToast.makeText(this, "The album file needs an id", Toast.LENGTH_LONG).show();
            return;
        }

        WriteBatch batch = firestore.batch();
        // A set without merge replaces the whole document, so a field left out of the file is
        // dropped from an existing season of that id.
        batch.set(seasonRef(id.toString()), data);
        // An imported live album takes over from the one that was live.
        if (Boolean.TRUE.equals(data.get("active"))) deactivateOthers(batch, id.toString());
        save(batch.commit(), "Album imported");
    }

    private void makeActive(Season season) {
        WriteBatch batch = firestore.batch();
        // The batch commits as one unit, so the new live season and the cleared flags of the
        // others land together or not at all.
        batch.update(seasonRef(season.getId()), "active", true);
        deactivateOthers(batch, season.getId());
        save(batch.commit(), season.getName() + " is now live");
    }

    private void deactivateOthers(WriteBatch batch, String keepId) {
        // Works from the seasons of the last render, not from a fresh read.
        for (Season other : seasons) {
            // The kept id is skipped so the batch does not also write false for it. Example: with
            // A live and B being made live, A gets active false and B gets active true.
            if (other.isActive() && !other.getId().equals(keepId)) {
                batch.update(seasonRef(other.getId()), "active", false);
            }
        }
    }

    private void confirmDelete(Season season) {
        // Nothing is deleted until the danger button of this sheet is tapped; cancel just closes
        // it.
        AppSheet.with(this)
                .icon(R.drawable.ic_trash, true)
                .title("Delete " + season.getName() + "?")
                .message("The album and all its sets are removed. It can't be undone")
                .danger("Delete album", () ->
                        save(seasonRef(season.getId()).delete(), "Album deleted"))
                .cancel()
                .show();
    }

    /** Every change clears the album cache, so the album screens read the seasons again. */
    private void save(Task<Void> task, String done) {
        // Success and failure listeners are attached to whatever task the caller built, whether a
        // batch commit or a single delete.
        task.addOnSuccessListener(v -> {
                    // Cleared before the reload so the album screens do not keep showing the
                    // seasons as they were before this change.
                    StickerRepository.clearCache();
                    AppToast.makeText(this, done, Toast.LENGTH_SHORT).show();
                    // The toast is shown even while the screen closes, but the reload only runs
                    // while it stays open.
                    if (!isFinishing()) load();
                })
                .addOnFailureListener(e -> AppToast.makeText(this,
                        "Couldn't save the change, please try again", Toast.LENGTH_LONG).show());
    }

    private DocumentReference seasonRef(String seasonId) {
        // Every read and write on this screen goes through the seasons collection.
        return firestore.collection("seasons").document(seasonId);
    }

    /** org.json values as the maps, lists and plain values Firestore stores. */
    private static Object plain(Object value) throws JSONException {
        // Walks the tree depth first, so objects nested inside arrays, and arrays inside objects,
        // are converted at every level.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A JSON null arrives here as JSONObject.NULL and is turned into a Java null by
                // the last line.
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            // Keeps the array order, so sets[] and their stickers[] are stored in the order the
            // file lists them.
            for (int i = 0; i < array.length(); i++) list.add(plain(array.get(i)));
            return list;
        }
        // Strings, numbers and booleans pass through unchanged; only the JSONObject.NULL marker
        // becomes null.
        return value == JSONObject.NULL ? null : value;
    }

    /** "d MMM yyyy" in the device's locale and time zone. */
    private static String date(long millis) {
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }
}

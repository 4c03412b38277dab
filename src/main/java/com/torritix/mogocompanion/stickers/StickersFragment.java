/*
 * Shows the user's sticker album progress for the live season and lets them import one set's
 * quantities from a screenshot. Views are bound in onViewCreated, then onResume, onHiddenChanged
 * and refresh call load, which asks StickerRepository for the album definition and the user's
 * holdings, stores them in album and userAlbum, and calls render. render fills the summary, and
 * renderSets and addSetRow rebuild the set rows under the current filter. The screenshot path
 * reads the picked image, posts it to a scanner service with OkHttp, and counts the returned cells
 * for a confirm dialog. On Import it maps the cells to the set's stickers, saves the quantities
 * and forces a reload; UI work from network callbacks is posted with runOnUiThread after an
 * isAdded check.
 */
package com.torritix.mogocompanion.stickers;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Season;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickersFragment extends Fragment {

    /**
     * Decides which rows renderSets keeps and what addSetRow prints. ALL keeps every set. MISSING
     * drops sets whose owned count has reached their sticker total. SPARES drops sets with no
     * spares.
     */
    private enum Filter { ALL, MISSING, SPARES }

    private StickerRepository stickerRepository;

    /**
     * Null until the first successful load, and reset to null when there is no live album; load,
     * onError, setFilter and importScanResult all branch on this.
     */
    private AlbumData album;
    private UserAlbum userAlbum;
    private Filter filter = Filter.ALL;

    private TextView textSeasonName, textDaysLeft;
    private TextView textProgress, textPercent;
    private TextView textMissing, textSpares, textGold;
    private TextView textSetsLabel, textEmpty;
    private LinearProgressIndicator progressAlbum;
    private ProgressBar progressLoading;
    private View cardSets;
    private LinearLayout containerSets;
    /**
     * Registered in onViewCreated, which runs before the fragment is started, as the Activity
     * Result API requires.
     */
    private ActivityResultLauncher<String> screenshotPicker;

    /**
     * Default endpoint, used whenever the scanner.url system property is unset; it is looked up
     * again on each scan.
     */
    private static final String SCAN_URL = "https://scanner.example/scan";
    /** A system property that points the app at another scanner, such as a local one. */
    private static final String SCAN_URL_SETTING = "scanner.url";
    /**
     * One client shared by every scan this fragment sends.
     */
    private final OkHttpClient httpClient = new OkHttpClient();

    private MaterialButton buttonAll, buttonMissing, buttonSpares;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stickers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textSeasonName = view.findViewById(R.id.textSeasonName);
        textDaysLeft = view.findViewById(R.id.textDaysLeft);
        textProgress = view.findViewById(R.id.textProgress);
        textPercent = view.findViewById(R.id.textPercent);
        textMissing = view.findViewById(R.id.textMissing);
        textSpares = view.findViewById(R.id.textSpares);
        textGold = view.findViewById(R.id.textGold);
        textSetsLabel = view.findViewById(R.id.textSetsLabel);
        textEmpty = view.findViewById(R.id.textEmpty);
        progressAlbum = view.findViewById(R.id.progressAlbum);
        progressLoading = view.findViewById(R.id.progressLoading);
        cardSets = view.findViewById(R.id.cardSets);
        containerSets = view.findViewById(R.id.containerSets);
        View cardResetAlbum = view.findViewById(R.id.cardResetAlbum);
        // AlbumReset.confirm gets refresh as its follow-up action, so anything it calls back into
        // goes through the same guarded load.
        cardResetAlbum.setOnClickListener(v ->
                AlbumReset.confirm(requireContext(), this::refresh));
        screenshotPicker = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // GetContent delivers null when the user leaves the picker without choosing.
                    if (uri != null) {
                        handleScreenshot(uri);
                    }
                }
        );
        buttonAll = view.findViewById(R.id.buttonAll);
        buttonMissing = view.findViewById(R.id.buttonMissing);
        buttonSpares = view.findViewById(R.id.buttonSpares);
        // Must exist before onResume calls load.
        stickerRepository = new StickerRepository();
        buttonAll.setOnClickListener(v -> setFilter(Filter.ALL));
        buttonMissing.setOnClickListener(v -> setFilter(Filter.MISSING));
        buttonSpares.setOnClickListener(v -> setFilter(Filter.SPARES));

        // Paints the buttons to match the current filter, which starts as ALL.
        styleFilters();

        View buttonImport = view.findViewById(R.id.buttonImport);
        buttonImport.setOnClickListener(v -> screenshotPicker.launch("image/*"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes false here; only a successful import asks for a forced reload.
        load(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Show and hide transactions don't resume the fragment, so reappearing after a hide
        // reloads here instead.
        if (!hidden && isAdded()) {
            load(false);
        }
    }

    public void refresh() {
        // Called from outside (the hub and the reset flow), so it reloads only while the view and
        // its bound widgets exist.
        if (isAdded() && getView() != null) {
            load(false);
        }
    }

    // ---------- Data ----------

    private void load(boolean forceReload) {
        // The spinner shows only while nothing is on screen; later reloads keep the old content
        // visible until new data arrives.
        if (album == null) {
            progressLoading.setVisibility(View.VISIBLE);
        }

        stickerRepository.load(forceReload, new StickerRepository.LoadCallback() {
            @Override
            public void onLoaded(AlbumData loadedAlbum, UserAlbum loadedUserAlbum) {
                // The result can land after the view is gone, and this guard keeps it from
                // touching dead widgets.
                if (!isAdded() || getView() == null) return;

                album = loadedAlbum;
                userAlbum = loadedUserAlbum;

                progressLoading.setVisibility(View.GONE);
                render();
            }

            @Override
            public void onNoActiveAlbum() {
                if (!isAdded() || getView() == null) return;

                // Clearing album stops filter taps from redrawing stale sets and makes
                // importScanResult refuse; the earlier userAlbum is left in place.
                album = null;
                progressLoading.setVisibility(View.GONE);
                textSeasonName.setText("No album right now");
                textDaysLeft.setVisibility(View.GONE);
                showEmpty("There's no live album at the moment! Check back when the next season starts");
            }

            @Override
            public void onError(String message) {
                if (!isAdded() || getView() == null) return;

                progressLoading.setVisibility(View.GONE);

                // With data already showing, an error is swallowed and the old content stays; the
                // message replaces the list only when nothing was loaded.
                if (album == null) {
                    showEmpty(message);
                }
            }
        });
    }

    // ---------- Rendering ----------

    private void render() {
        // Needs album and userAlbum both set, which holds because only onLoaded calls it after
        // assigning them.
        Season season = album.getSeason();
        int total = album.getTotalStickers();
        int owned = userAlbum.ownedCount(album);
        int percent = userAlbum.percent(album);

        textSeasonName.setText(season.getName());

        long endMillis = season.getEndDate();
        // An end date of zero or less counts as none and hides the label.
        if (endMillis > 0) {
            // Rounds up partial days: 36 hours left gives 1.5, so "2 days left"; 10 hours gives 1,
            // "Last day"; any time past the end gives 0 or less, "Ended".
            long daysLeft = (long) Math.ceil(
                    (endMillis - System.currentTimeMillis()) / (1000.0 * 60 * 60 * 24)
            );

            String daysText;
            if (daysLeft > 1) {
                daysText = daysLeft + " days left";
            } else if (daysLeft == 1) {
                daysText = "Last day";
            } else {
                daysText = "Ended";
            }

            textDaysLeft.setText(daysText);
            textDaysLeft.setVisibility(View.VISIBLE);
        } else {
            textDaysLeft.setVisibility(View.GONE);
        }

        textProgress.setText(owned + " / " + total);
        textPercent.setText(percent + "%");
        progressAlbum.setProgressCompat(percent, false);

        // Missing is total minus owned, so it matches the progress line above.
        textMissing.setText(String.valueOf(total - owned));
        textSpares.setText(String.valueOf(userAlbum.spareCount(album)));
        textGold.setText(userAlbum.goldOwned(album) + "/" + album.getTotalGold());

        // Counts every set in the album, whatever the filter hides.
        textSetsLabel.setText("Sets · " + album.getSets().size());

        renderSets();
    }

    private void renderSets() {
        // Rebuilds from scratch, so switching filters doesn't stack rows.
        containerSets.removeAllViews();

        List<StickerSet> visibleSets = new ArrayList<>();

        for (StickerSet set : album.getSets()) {
            int total = album.getStickers(set.getId()).size();
            int owned = userAlbum.ownedInSet(album, set.getId());
            int spares = userAlbum.sparesInSet(album, set.getId());

            // A set with no stickers also drops here, since 0 >= 0.
            if (filter == Filter.MISSING && owned >= total) {
                continue;
            }

            if (filter == Filter.SPARES && spares == 0) {
                continue;
            }

            visibleSets.add(set);
        }

        // Under ALL this only happens when the album has no sets at all.
        if (visibleSets.isEmpty()) {
            String message;

            if (filter == Filter.MISSING) {
                message = "You're not missing anything, Album complete!";
            } else if (filter == Filter.SPARES) {
                message = "No spares yet! Tap + on a sticker you have more than one of";
            } else {
                message = "This album has no sets yet";
            }

            showEmpty(message);
            return;
        }

        textEmpty.setVisibility(View.GONE);
        cardSets.setVisibility(View.VISIBLE);

        for (int i = 0; i < visibleSets.size(); i++) {
            // The last row is flagged so its divider can be hidden.
            addSetRow(visibleSets.get(i), i == visibleSets.size() - 1);
        }
    }

    private void addSetRow(StickerSet set, boolean isLast) {
        View row = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_sticker_set, containerSets, false);

        int total = album.getStickers(set.getId()).size();
        int owned = userAlbum.ownedInSet(album, set.getId());
        int spares = userAlbum.sparesInSet(album, set.getId());
        // The total > 0 check keeps an empty set from counting as complete.
        boolean complete = total > 0 && owned >= total;

        ((TextView) row.findViewById(R.id.textSetNumber)).setText(String.valueOf(set.getNumber()));
        ((TextView) row.findViewById(R.id.textSetName)).setText(set.getName());

        TextView textSetCount = row.findViewById(R.id.textSetCount);
        // The count text follows the filter: 9 stickers with 6 owned reads "3 missing", "6/9"
        // under ALL, and under SPARES the set's spare count.
        if (filter == Filter.MISSING) {
            int missing = total - owned;
            textSetCount.setText(missing + " missing");
        } else if (filter == Filter.SPARES) {
            textSetCount.setText(spares + (spares == 1 ? " spare" : " spares"));
        } else {
            textSetCount.setText(owned + "/" + total);
        }
        // Completed sets are highlighted only in the ALL view.
        textSetCount.setTextColor(color(complete && filter == Filter.ALL
                ? R.color.teal_text
                : R.color.app_text_secondary));
        textSetCount.setTypeface(null, complete && filter == Filter.ALL
                ? android.graphics.Typeface.BOLD
                : android.graphics.Typeface.NORMAL);

        LinearProgressIndicator progressSet = row.findViewById(R.id.progressSet);
        // Integer percent for the row bar, for example 4 of 9 is 44.4, rounded to 44; the zero
        // check avoids dividing by zero.
        progressSet.setProgressCompat(total == 0 ? 0 : Math.round(owned * 100f / total), false);

        row.findViewById(R.id.iconChevron).setVisibility(complete ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.badgeComplete).setVisibility(complete ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.divider).setVisibility(isLast ? View.GONE : View.VISIBLE);

        // Spoken by screen readers in place of the row's separate texts.
        row.findViewById(R.id.rowSet).setContentDescription(
                "Set " + set.getNumber() + ", " + set.getName() + ", "
                        + owned + " of " + total + (complete ? ", complete" : "")
        );

        // The cast means this fragment must be hosted by MainActivity for the row click to open
        // the set.
        row.findViewById(R.id.rowSet).setOnClickListener(v ->
                ((MainActivity) requireActivity()).showFragment(StickerSetFragment.newInstance(set.getId()))
        );

        containerSets.addView(row);
    }

    /**
     * Hides the whole sets card and drops its rows, so only the message remains.
     */
    private void showEmpty(String message) {
        containerSets.removeAllViews();
        cardSets.setVisibility(View.GONE);
        textEmpty.setText(message);
        textEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the whole image into memory on the calling thread, then sends it asynchronously; the
     * result reaches the user through showScanResult or showScanError.
     */
    private void handleScreenshot(Uri uri) {
        Toast.makeText(requireContext(), "Scanning screenshot...", Toast.LENGTH_SHORT).show();

        try {
            InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);

            // openInputStream can return null instead of throwing, so that case gets its own
            // message.
            if (inputStream == null) {
                Toast.makeText(requireContext(), "Couldn't open that screenshot", Toast.LENGTH_SHORT).show();
                return;
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int bytesRead;

            // The finally closes the stream even if a read throws; that exception then falls to
            // the outer catch.
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                inputStream.close();
            }

            byte[] imageBytes = outputStream.toByteArray();

            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/octet-stream"),
                    imageBytes
            );

            Request request = new Request.Builder()
                    .url(System.getProperty(SCAN_URL_SETTING, SCAN_URL))
                    .post(requestBody)
                    .build();

            // enqueue returns at once, and OkHttp runs these callbacks on a background thread, so
            // the toasts and dialogs are posted back to the UI thread.
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                    // Once detached, requireActivity would throw, so the failure is dropped.
                    if (!isAdded()) return;

                    requireActivity().runOnUiThread(() ->
                            Toast.makeText(requireContext(),
                                    "Couldn't connect to the sticker scanner",
                                    Toast.LENGTH_LONG).show()
                    );
                }

                @Override
                public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) {
                    try {
                        // A non-success status or a missing body is thrown into the catch below,
                        // so the user sees the generic invalid-result message.
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new Exception("Server returned " + response.code());
                        }

                        String responseText = response.body().string();
                        JSONObject result = new JSONObject(responseText);

                        // Expects an object with ok, an optional error, set_index, set_total and a
                        // cells array; each cell carries owned, has_duplicate, is_gold and
                        // optionally pos and duplicate_count.
                        if (!result.optBoolean("ok", false)) {
                            String error = result.optString("error", "The screenshot couldn't be scanned");
                            showScanError(error);
                            return;
                        }

                        // Zero means unknown, and showScanResult builds a generic title for it.
                        int setIndex = result.optInt("set_index", 0);
                        int setTotal = result.optInt("set_total", 0);

                        int owned = 0;
                        int missing = 0;
                        int duplicates = 0;
                        int gold = 0;

                        JSONArray cells = result.optJSONArray("cells");

                        if (cells != null) {
                            // Each cell counts as either owned or missing, so the two add up to
                            // the cell count, while duplicates and gold are counted on their own.
                            // For example, 9 cells with 6 owned, 2 of them duplicated and 1 gold
                            // give 6, 3, 2, 1.
                            for (int i = 0; i < cells.length(); i++) {
                                JSONObject cell = cells.getJSONObject(i);

                                if (cell.optBoolean("owned", false)) {
                                    owned++;
                                } else {
                                    missing++;
                                }

                                if (cell.optBoolean("has_duplicate", false)) {
                                    duplicates++;
                                }

                                if (cell.optBoolean("is_gold", false)) {
                                    gold++;
                                }
                            }
                        }

                        // The raw cells go along as well, because the import needs each cell's
                        // details, not just the totals.
                        showScanResult(
                                setIndex,
                                setTotal,
                                owned,
                                missing,
                                duplicates,
                                gold,
                                cells
                        );
                    } catch (Exception e) {
                        showScanError("The scanner returned an invalid result");
                    } finally {
                        // Closes the response on every path, including the early return for a
                        // failed scan.
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            // Covers errors from opening or reading the image and from building the request;
            // network failures arrive through onFailure instead.
            Toast.makeText(requireContext(), "Couldn't read that screenshot", Toast.LENGTH_LONG).show();
        }
    }

    private void showScanResult(int setIndex,
                                int setTotal,
                                int owned,
                                int missing,
                                int duplicates,
                                int gold,
                                @Nullable JSONArray cells) {
        // Called from the OkHttp thread, so it checks attachment before posting to the UI thread.
        if (!isAdded()) return;

        requireActivity().runOnUiThread(() -> {
            // Set index 3 with 12 total gives "Set 3 of 12 detected"; an index of 0 gives "Sticker
            // set detected".
            String title = setIndex > 0
                    ? "Set " + setIndex
                    : "Sticker set";

            if (setTotal > 0) {
                title += " of " + setTotal;
            }

            String message =
                    "Owned: " + owned + "\n" +
                            "Missing: " + missing + "\n" +
                            "Duplicates: " + duplicates + "\n" +
                            "Gold: " + gold;

            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(title + " detected")
                    .setMessage(message)
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Import", (dialog, which) ->
                            importScanResult(setIndex, cells))
                    .show();
        });
    }

    private void importScanResult(int setIndex, @Nullable JSONArray cells) {
        // Runs from the dialog button, when the album may still be loading or may have gone away.
        if (album == null || userAlbum == null) {
            Toast.makeText(requireContext(), "Album isn't loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }

        StickerSet targetSet = null;

        // Matches the scanner's index against each set's number, not its list position or id; the
        // first match wins.
        for (StickerSet set : album.getSets()) {
            if (set.getNumber() == setIndex) {
                targetSet = set;
                break;
            }
        }

        if (targetSet == null) {
            Toast.makeText(requireContext(),
                    "Couldn't match this screenshot to an album set",
                    Toast.LENGTH_LONG).show();
            return;
        }

        List<Sticker> stickers = album.getStickers(targetSet.getId());

        // Accepts only a set of exactly nine stickers with exactly nine scanned cells.
        if (stickers.size() != 9 || cells == null || cells.length() != 9) {
            Toast.makeText(requireContext(),
                    "The scanned set doesn't match the album data",
                    Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, Integer> quantities = new HashMap<>();

        try {
            for (int i = 0; i < cells.length(); i++) {
                JSONObject cell = cells.getJSONObject(i);
                // pos is 1-based and defaults to the cell's order in the array; out-of-range
                // positions are skipped, and a repeated position overwrites the earlier value in
                // the map.
                int position = cell.optInt("pos", i + 1);

                if (position < 1 || position > stickers.size()) {
                    continue;
                }

                Sticker sticker = stickers.get(position - 1);
                int quantity = 0;

                // A cell that isn't owned stays at 0 and is still written, so the import also sets
                // missing stickers to zero.
                if (cell.optBoolean("owned", false)) {
                    if (cell.optBoolean("has_duplicate", false)) {
                        // Spare count plus the one in the album; 2 when the count is unknown
                        int duplicateCount = cell.optInt("duplicate_count", -1);

                        if (duplicateCount > 0) {
                            quantity = duplicateCount + 1;
                        } else {
                            quantity = 2;
                        }
                    } else {
                        quantity = 1;
                    }
                }

                // Keyed by sticker id, which is what setQuantities receives.
                quantities.put(sticker.getId(), quantity);
            }
        } catch (Exception e) {
            Toast.makeText(requireContext(), "Couldn't read the scan results", Toast.LENGTH_LONG).show();
            return;
        }

        // All nine quantities are saved in a single call, under the season's id.
        stickerRepository.setQuantities(
                album.getSeason().getId(),
                quantities,
                new StickerRepository.SaveCallback() {
                    @Override
                    public void onSaved() {
                        if (!isAdded()) return;

                        // Posts to the UI thread before touching views. The forced reload brings
                        // the new quantities on screen.
                        requireActivity().runOnUiThread(() -> {
                            Toast.makeText(requireContext(), "Stickers imported!", Toast.LENGTH_SHORT).show();
                            load(true);
                        });
                    }

                    @Override
                    public void onError(String message) {
                        if (!isAdded()) return;

                        requireActivity().runOnUiThread(() ->
                                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                        );
                    }
                }
        );
    }

    /**
     * Safe to call from the OkHttp thread because of the attachment check and the post to the UI
     * thread.
     */
    private void showScanError(String message) {
        if (!isAdded()) return;

        requireActivity().runOnUiThread(() ->
                new MaterialAlertDialogBuilder(requireContext())
                        .setTitle("Couldn't scan screenshot")
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .show()
        );
    }

    // ---------- Filters ----------

    private void setFilter(Filter newFilter) {
        // Before any album has loaded, only the buttons change; the new filter is applied at the
        // next render.
        filter = newFilter;
        styleFilters();

        if (album != null) {
            renderSets();
        }
    }

    private void styleFilters() {
        styleFilter(buttonAll, filter == Filter.ALL);
        styleFilter(buttonMissing, filter == Filter.MISSING);
        styleFilter(buttonSpares, filter == Filter.SPARES);
    }

    /**
     * A selected button gets a brand-teal fill with white bold text; an unselected one is
     * transparent with a border stroke and normal text.
     */
    private void styleFilter(MaterialButton button, boolean selected) {
        button.setBackgroundTintList(ColorStateList.valueOf(
                selected ? color(R.color.brand_teal) : Color.TRANSPARENT
        ));
        button.setStrokeColor(ColorStateList.valueOf(
                color(selected ? R.color.brand_teal : R.color.app_border)
        ));
        button.setTextColor(color(selected ? R.color.white : R.color.app_text));
        button.setTypeface(null, selected
                ? android.graphics.Typeface.BOLD
                : android.graphics.Typeface.NORMAL);
    }

    /**
     * Resolves the color through the fragment's context, so it needs the fragment to be attached.
     */
    private int color(int colorResId) {
        return ContextCompat.getColor(requireContext(), colorResId);
    }
}

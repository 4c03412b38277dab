/*
 * Shows a live list of unexpired reward links from a shared Firestore collection, marks the ones
 * the signed-in user has opened, and lets them switch push alerts on or off. onCreate resolves two
 * per-user prefs documents and loads the collected ids and notify flag. onStart attaches a
 * snapshot listener and a one-minute ticker, and onStop removes both. Each snapshot rebuilds the
 * shared links list newest first, and render prunes expired entries and redraws cards from that
 * list and the collected set, which loadPrefs and claim fill.
 */
package com.torritix.mogocompanion.rewards;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Daily reward links: a summary line, a notification toggle and a card per active link.
 */
public class DailyLinksActivity extends AppCompatActivity {

    /**
     * Topic name shared by the subscribe and unsubscribe calls in setNotify.
     */
    public static final String TOPIC = "daily_links";

    /**
     * Durations in milliseconds; MINUTE is both the ticker period and the unit for the minute
     * counts in timeLeft and ago.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;
    private static final long MINUTE = 60 * 1000L;

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Holds the collected map and notify flag, while settings receives only pushDailyLinks; both
     * stay null when no user is signed in.
     */
    private DocumentReference prefs;
    private DocumentReference settings;

    /**
     * Replaced on every snapshot, sorted by postedAt descending, and pruned of expired links by
     * render.
     */
    private final List<Link> links = new ArrayList<>();
    /**
     * Ids of links the user has opened, filled by loadPrefs and grown by claim; it can hold ids
     * that are no longer in links.
     */
    private final Set<String> collected = new HashSet<>();
    /**
     * Stays 0 until the first snapshot arrives, and render keeps the spinner and draws nothing
     * until then.
     */
    private long lastUpdated;

    private LinearLayout container;
    private SwitchMaterial switchNotify;
    private ListenerRegistration listener;

    private final Handler ticker = new Handler(Looper.getMainLooper());
    /**
     * Re-renders once a minute so countdowns, NEW tags and the summary age advance without new
     * data, then reposts itself.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            render();
            ticker.postDelayed(this, MINUTE);
        }
    };
    /**
     * True while loadPrefs sets the switch, so the change listener does not write prefs or
     * resubscribe for a value that came from storage.
     */
    private boolean bindingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_links);

        View root = findViewById(R.id.linksRoot);
        // Pads the root by the system bars so content sits between the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Returns before prefs, settings and container are assigned, so render stays a no-op
        // through its container check.
        if (user == null) {
            finish();
            return;
        }
        DocumentReference me = firestore.collection("users").document(user.getUid());
        prefs = me.collection("prefs").document("dailyLinks");
        settings = me.collection("prefs").document("settings");

        container = findViewById(R.id.containerLinks);

        switchNotify = findViewById(R.id.switchNotify);
        switchNotify.setOnCheckedChangeListener((b, on) -> {
            if (!bindingSwitch) {
                setNotify(on);
            }
        });
        // Tapping the row toggles the switch, which goes through the same change listener as a
        // direct tap.
        findViewById(R.id.rowNotify).setOnClickListener(v -> switchNotify.toggle());

        // Asynchronous; the switch and collected marks appear when the read completes, possibly
        // after the first snapshot.
        loadPrefs();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listen to every active link so a fresh drop shows up live.
        listener = firestore.collection("dailyLinks")
                .whereGreaterThan("expiresAt", Timestamp.now())
                .addSnapshotListener((snap, err) -> {
                    // The expiresAt bound is fixed at the moment onStart runs, so links that
                    // expire later still arrive here, which is why render prunes by the clock.
                    if (isFinishing()) {
                        return;
                    }
                    // On error, links and lastUpdated are left as they were; only the visible list
                    // is replaced by the message.
                    if (snap == null) {
                        findViewById(R.id.progressLoading).setVisibility(View.GONE);
                        showEmpty("Couldn't load links, check your connection");
                        return;
                    }
                    // Rebuilds from scratch on each snapshot; read returns null for documents
                    // without a url, and those are skipped.
                    links.clear();
                    for (DocumentSnapshot d : snap.getDocuments()) {
                        Link link = read(d);
                        if (link != null) {
                            links.add(link);
                        }
                    }
                    // Newest first so links.get(0) is the newest for the summary; a missing
                    // postedAt reads as 0 and sorts last.
                    Collections.sort(links, (a, b) -> Long.compare(b.postedAt, a.postedAt));
                    lastUpdated = System.currentTimeMillis();
                    render();
                });

        // The first tick comes a minute later, because the snapshot already triggers an immediate
        // render.
        ticker.postDelayed(tick, MINUTE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            listener.remove();
        }
        // Removing the callback stops the ticker while stopped and keeps onStart from stacking a
        // second loop on restart.
        ticker.removeCallbacks(tick);
    }

    /**
     * Returns null when url is missing or empty; other fields fall back to "dice", empty strings,
     * an amount of 0 and times of 0.
     */
    private Link read(DocumentSnapshot d) {
        String url = d.getString("url");
        if (url == null || url.isEmpty()) {
            return null;
        }
        Link link = new Link();
        link.id = d.getId();
        link.url = url;
        link.rewardType = str(d, "rewardType", "dice");
        link.rewardName = str(d, "rewardName", "");
        Long amount = d.getLong("amount");
        link.amount = amount != null ? amount : 0;
        link.title = str(d, "title", "");
        link.postedAt = millis(d.get("postedAt"));
        link.expiresAt = millis(d.get("expiresAt"));
        return link;
    }

    /**
     * A failed read or a missing document leaves collected empty and the switch off; only the keys
     * of the collected map are used.
     */
    private void loadPrefs() {
        prefs.get().addOnCompleteListener(task -> {
            collected.clear();
            DocumentSnapshot snap = task.isSuccessful() ? task.getResult() : null;
            boolean notify = false;
            if (snap != null && snap.exists()) {
                Object c = snap.get("collected");
                if (c instanceof Map) {
                    for (Object key : ((Map<?, ?>) c).keySet()) {
                        collected.add(String.valueOf(key));
                    }
                }
                notify = Boolean.TRUE.equals(snap.getBoolean("notify"));
            }
            bindingSwitch = true;
            switchNotify.setChecked(notify);
            bindingSwitch = false;
            // Redraws so cards pick up their collected state; before the first snapshot this does
            // nothing.
            render();
        });
    }

    /**
     * Subscription results are not awaited; both writes merge, so other fields in each document
     * are kept.
     */
    private void setNotify(boolean on) {
        if (on) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC);
        }
        Map<String, Object> notifyPref = new HashMap<>();
        notifyPref.put("notify", on);
        prefs.set(notifyPref, SetOptions.merge());
        Map<String, Object> pushSetting = new HashMap<>();
        pushSetting.put("pushDailyLinks", on);
        settings.set(pushSetting, SetOptions.merge());
        AppToast.makeText(this, on ? "We'll let you know when new links drop" : "Link alerts off", Toast.LENGTH_SHORT).show();
    }

    // region render

    /** Drops links that expired since the query was made, then redraws the list. */
    private void render() {
        // container is null only when onCreate returned early for a missing user.
        if (isFinishing() || container == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        for (Iterator<Link> it = links.iterator(); it.hasNext();) {
            if (it.next().expiresAt <= now) {
                it.remove();
            }
        }

        if (lastUpdated != 0) {
            findViewById(R.id.progressLoading).setVisibility(View.GONE);

            // Two links with the newest posted 90 minutes ago give "2 active links · newest 1h
            // ago"; when the newest postedAt is 0 the suffix is left out.
            long newest = links.isEmpty() ? 0 : links.get(0).postedAt;
            String summary = links.size() + (links.size() == 1 ? " active link" : " active links")
                    + (newest > 0 ? " · newest " + ago(newest) : "");
            TextView summaryView = findViewById(R.id.textSummary);
            summaryView.setText(summary);

            container.removeAllViews();
            if (links.isEmpty()) {
                showEmpty("No active links right now, we'll post new ones as soon as they drop \ud83c\udfb2");
            } else {
                findViewById(R.id.textEmpty).setVisibility(View.GONE);
                for (Link link : links) {
                    container.addView(card(link, now));
                }
            }
        }
    }

    private View card(Link link, long now) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_daily_link, container, false);
        boolean done = collected.contains(link.id);
        Look look = look(link.rewardType);

        ((TextView) v.findViewById(R.id.textLinkTitle)).setText(
                !link.title.isEmpty() ? link.title : "Free " + look.noun(link));

        FrameLayout newSlot = v.findViewById(R.id.containerNew);
        // Example: a link posted 5h59m ago and not collected shows NEW, one posted 6h ago does
        // not; a postedAt of 0 is never fresh.
        boolean fresh = !done && (now - link.postedAt) < (6 * HOUR);
        if (fresh) {
            newSlot.addView(Ui.tag(this, "NEW", R.color.teal_text, R.color.tint_teal_bg));
        }

        // Positive here, because render just removed links with expiresAt at or before the same
        // now.
        long left = link.expiresAt - now;
        // Turn the pill red once less than three hours are left.
        boolean hot = left < 3 * HOUR;
        int textColor = color(hot ? R.color.app_error : R.color.app_text_secondary);
        v.findViewById(R.id.pillTimeLeft).setBackgroundTintList(ColorStateList.valueOf(
                color(hot ? R.color.tint_red_bg : R.color.app_surface_secondary)));
        TextView timeText = v.findViewById(R.id.textTimeLeft);
        timeText.setText(timeLeft(left));
        timeText.setTextColor(textColor);
        ImageView clock = v.findViewById(R.id.iconTimeLeft);
        ImageViewCompat.setImageTintList(clock, ColorStateList.valueOf(textColor));

        // Icon and tint by reward type.
        ImageView icon = v.findViewById(R.id.rewardIcon);
        icon.setImageResource(look.icon);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color(look.fg)));
        v.findViewById(R.id.rewardIconBg).setBackgroundTintList(ColorStateList.valueOf(color(look.bg)));

        ((TextView) v.findViewById(R.id.textAmount))
                .setText(link.amount > 0 ? link.amount + " ×" : "1 ×");
        ((TextView) v.findViewById(R.id.textRewardName)).setText(look.noun(link));
        ((TextView) v.findViewById(R.id.textExpires)).setText("Expires " + when(link.expiresAt));

        View claim = v.findViewById(R.id.buttonClaim);
        View collectedBtn = v.findViewById(R.id.buttonCollected);
        // Both buttons call claim, so a collected link can be reopened; claim then skips the save
        // since the id is already in the set.
        claim.setVisibility(done ? View.GONE : View.VISIBLE);
        collectedBtn.setVisibility(done ? View.VISIBLE : View.GONE);
        v.setAlpha(done ? 0.6f : 1f);

        claim.setOnClickListener(b -> claim(link));
        collectedBtn.setOnClickListener(b -> claim(link));

        // Uses the same fallback of 1 as the amount label when amount is 0 or less.
        v.setContentDescription(look.noun(link) + ", " + (link.amount > 0 ? link.amount : 1)
                + ", " + timeLeft(left) + (done ? ", collected" : ""));
        return v;
    }

    /**
     * Clears the cards and shows the message; render hides it again once there are links.
     */
    private void showEmpty(String message) {
        container.removeAllViews();
        TextView empty = findViewById(R.id.textEmpty);
        empty.setText(message);
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * If startActivity throws, for example when no app handles the URL, the link is not marked
     * collected. A link counts as collected once the view intent starts, not when a reward is
     * confirmed.
     */
    private void claim(Link link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)));
        } catch (Exception e) {
            AppToast.makeText(this, "Couldn't open this link, is Monopoly GO installed?", Toast.LENGTH_LONG).show();
            return;
        }
        // add returns false for an id already present, so repeat claims cause no write or redraw.
        if (collected.add(link.id)) {
            saveCollected();
            render();
        }
    }

    /** Writes the collected ids of the active links, replacing the stored map. */
    private void saveCollected() {
        // Only ids of links still in the list are written, so ids of expired links drop out of
        // storage: with collected {a, b} and only a active, the stored map becomes {a: true}.
        Map<String, Object> set = new HashMap<>();
        for (Link link : links) {
            if (collected.contains(link.id)) {
                set.put(link.id, true);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("collected", set);
        // mergeFields replaces the whole collected field but leaves notify in the same document
        // untouched.
        prefs.set(data, SetOptions.mergeFields("collected"));
    }

    // endregion

    // region formatting

    private static class Look {
        /**
         * Drawable and color resource ids applied to the card's icon and its background.
         */
        final int icon;
        final int fg;
        final int bg;
        final String defaultNoun;

        Look(int icon, int fg, int bg, String defaultNoun) {
            this.icon = icon;
            this.fg = fg;
            this.bg = bg;
            this.defaultNoun = defaultNoun;
        }

        String noun(Link link) {
            return link.rewardName != null && !link.rewardName.isEmpty() ? link.rewardName : defaultNoun;
        }
    }

    /**
     * A null type maps to the default gift look; a new Look is built on each call.
     */
    private static Look look(String rewardType) {
        String type = rewardType == null ? "" : rewardType;
        switch (type) {
            case "dice":
                return new Look(R.drawable.ic_dice, R.color.teal_text, R.color.tint_teal_bg, "Dice");
            case "cash":
                return new Look(R.drawable.ic_tag, R.color.vip_text, R.color.tint_gold_bg, "Cash");
            case "stickers":
                return new Look(R.drawable.ic_album, R.color.tint_pink, R.color.tint_pink_bg, "Sticker pack");
            case "shield":
                return new Look(R.drawable.ic_shield, R.color.tint_purple, R.color.tint_purple_bg, "Shield");
            case "token":
                return new Look(R.drawable.ic_star, R.color.tint_blue, R.color.tint_blue_bg, "Token");
            default:
                return new Look(R.drawable.ic_gift, R.color.vip_text, R.color.tint_gold_bg, "Reward");
        }
    }

    /**
     * Integer division rounds down: 90 minutes gives "1h left", 49 hours gives "2d left", and 30
     * seconds gives "1m left" through the Math.max floor.
     */
    private static String timeLeft(long millis) {
        if (millis <= 0) {
            return "Expired";
        }
        if (millis < HOUR) {
            return Math.max(1, millis / MINUTE) + "m left";
        }
        if (millis < DAY) {
            return (millis / HOUR) + "h left";
        }
        return (millis / DAY) + "d left";
    }

    private static String when(long millis) {
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Shown as 24-hour time in the default locale.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));

        // Day count across a year boundary uses the length of the current year.
        int dayDiff = (then.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * today.getActualMaximum(Calendar.DAY_OF_YEAR)
                + (then.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR));
        // Example: with today on day 365 of a 365-day year and then on day 1 of the next, 1 × 365
        // + (1 − 365) = 1, giving "tomorrow"; negative counts fall through to the weekday-and-date
        // format.
        if (dayDiff == 0) {
            return "today, " + time;
        }
        if (dayDiff == 1) {
            return "tomorrow, " + time;
        }
        return new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(new Date(millis)) + ", " + time;
    }

    private static String ago(long millis) {
        // A timestamp in the future gives a negative count and so "just now"; 59 minutes gives "59
        // min ago" and 125 gives "2h ago".
        long minutes = (System.currentTimeMillis() - millis) / MINUTE;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return minutes + " min ago";
        }
        return (minutes / 60) + "h ago";
    }

    private int color(int id) {
        return Ui.color(this, id);
    }

    private static String str(DocumentSnapshot d, String field, String fallback) {
        String s = d.getString(field);
        return s != null ? s : fallback;
    }

    /**
     * Accepts a Firestore Timestamp or a numeric epoch-millisecond value; anything else, including
     * null, becomes 0.
     */
    private static long millis(Object value) {
        if (value instanceof Timestamp) {
            return ((Timestamp) value).toDate().getTime();
        }
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    // endregion

    private static class Link {
        /**
         * The Firestore document id, also the key used in the collected set and the stored
         * collected map.
         */
        String id;
        String url;
        String rewardType;
        String rewardName;
        long amount;
        String title;
        long postedAt;
        long expiresAt;
    }
}

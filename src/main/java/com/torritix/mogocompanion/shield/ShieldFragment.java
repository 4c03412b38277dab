/*
 * Lets a user tell their friends they have no shields, limited by a VIP flag and a cooldown, and
 * lists friends who are currently open. When the view is created, two async loads start with no
 * fixed order between them. The alert status drives a small state machine that restyles the single
 * button. The friend list supplies a count for captions, and then the open friends shown in the
 * card. The state field decides what a click does, and a main-thread handler ticks the cooldown
 * every second until it expires, which triggers a fresh status load.
 */
package com.torritix.mogocompanion.shield;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.friends.model.Friend;
import com.torritix.mogocompanion.friends.repository.FriendRepository;
import com.torritix.mogocompanion.shield.repository.ShieldAlertRepository;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShieldFragment extends Fragment {
    /**
     * Background tints for avatar initials; each row indexes this array with a hash of the display
     * name, so a given name gets the same color on every render.
     */
    private static final int[] AVATAR_COLORS = new int[]{
            0xFF2B4A6B,
            0xFF5B3A6B,
            0xFF6B4A2B,
            0xFF2B6B55,
            0xFF6B2B3F
    };

    // One alert per hour
    private static final long COOLDOWN_MILLIS = ShieldAlertRepository.COOLDOWN_MILLIS;

    private View pillVip;
    private TextView textHeroTitle;
    private TextView textAlertStatus;
    private TextView textAlertMeta;
    private MaterialButton buttonNoShields;
    private View layoutCooldown;
    private TextView textSentTitle;
    private TextView textCooldown;
    private LinearProgressIndicator progressCooldown;
    private TextView textOpenCount;
    private TextView textNoOpenFriends;
    private MaterialCardView cardOpenFriends;
    private LinearLayout containerOpenFriends;

    /**
     * Created in onViewCreated, so any code that runs before it would see null.
     */
    private ShieldAlertRepository shieldAlertRepository;
    private FriendRepository friendRepository;
    /**
     * Starts as LOADING, so a click before the status arrives matches neither branch of the click
     * handler and does nothing.
     */
    private State state = State.LOADING;
    /**
     * Minus one means the friend list has not loaded or failed; updateMeta and updateSentTitle
     * fall back to generic wording in that case.
     */
    private int friendCount = -1;

    /**
     * Bound to the main looper so the posted runnable can touch views directly.
     */
    private final Handler cooldownHandler = new Handler(Looper.getMainLooper());
    /**
     * Absolute wall-clock deadline set by showCooldown; each tick recomputes the remaining time
     * from it, so late ticks do not make the countdown drift.
     */
    private long cooldownEndMillis = 0;
    /**
     * Self-rescheduling countdown tick. It stops only on expiry, on detach, or when showLoading,
     * showCooldown or onDestroyView removes it.
     */
    private final Runnable cooldownRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that arrives after detach returns without reposting, which ends the loop.
            if (!isAdded()) {
                return;
            }

            long remaining = cooldownEndMillis - System.currentTimeMillis();
            // On expiry the status is fetched again rather than switched to READY locally, so the
            // server decides whether another alert is allowed.
            if (remaining <= 0) {
                cooldownHandler.removeCallbacks(this);
                loadShieldAlertStatus();
                return;
            }

            // Progress is on a 0..1000 scale of the elapsed cooldown
            int progress = (int) (((COOLDOWN_MILLIS - remaining) * 1000L)
                    / COOLDOWN_MILLIS);
            // For a 60-minute cooldown with 15 minutes left: elapsed is 45 minutes, and 45 * 1000
            // / 60 gives 750.
            progressCooldown.setProgressCompat(progress, false);
            textCooldown.setText("Next alert in " + formatRemainingTime(remaining));
            cooldownHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shield, container, false);
    }

    /**
     * Binds every view, creates the repositories and wires the one button. The button's meaning
     * depends on state: READY sends, LOCKED opens the upsell, and other states are ignored.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pillVip = view.findViewById(R.id.pillVip);
        textHeroTitle = view.findViewById(R.id.textHeroTitle);
        textAlertStatus = view.findViewById(R.id.textAlertStatus);
        textAlertMeta = view.findViewById(R.id.textAlertMeta);
        buttonNoShields = view.findViewById(R.id.buttonNoShields);
        layoutCooldown = view.findViewById(R.id.layoutCooldown);
        textSentTitle = view.findViewById(R.id.textSentTitle);
        textCooldown = view.findViewById(R.id.textCooldown);
        progressCooldown = view.findViewById(R.id.progressCooldown);
        textOpenCount = view.findViewById(R.id.textOpenCount);
        textNoOpenFriends = view.findViewById(R.id.textNoOpenFriends);
        cardOpenFriends = view.findViewById(R.id.cardOpenFriends);
        containerOpenFriends = view.findViewById(R.id.containerOpenFriends);

        shieldAlertRepository = new ShieldAlertRepository();
        friendRepository = new FriendRepository();

        buttonNoShields.setOnClickListener(v -> {
            if (state == State.READY) {
                sendNoShieldsAlert();
            } else if (state == State.LOCKED) {
                TycoonPlus.open(requireContext());
            }
        });

        // These two loads race, so each result path updates only its own part and refreshes the
        // captions the other may already have drawn.
        loadShieldAlertStatus();
        loadFriends();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it does not keep updating views from a destroyed layout.
        cooldownHandler.removeCallbacks(cooldownRunnable);
    }

    /**
     * Shows the loading state, then maps the result. Without VIP the state is always LOCKED,
     * whatever the ready flag says. With VIP it is READY, or COOLDOWN using the server's remaining
     * time.
     */
    private void loadShieldAlertStatus() {
        showLoading();
        shieldAlertRepository.getStatus(new ShieldAlertRepository.StatusCallback() {
            @Override
            public void onSuccess(boolean hasVip, boolean ready, long cooldownRemainingMillis) {
                // Repository callbacks can arrive after the fragment has left its host, and views
                // and context must not be used then.
                if (!isAdded()) {
                    return;
                }

                pillVip.setVisibility(hasVip ? View.VISIBLE : View.GONE);
                if (!hasVip) {
                    showLocked();
                } else if (ready) {
                    showReady();
                } else {
                    showCooldown(cooldownRemainingMillis);
                }
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) {
                    return;
                }
                showError(message);
            }
        });
    }

    private void showLoading() {
        state = State.LOADING;
        // Cancels any running countdown so a stale timer does not tick while the status reloads.
        cooldownHandler.removeCallbacks(cooldownRunnable);
        setDefaultHeroText();
        layoutCooldown.setVisibility(View.GONE);
        textAlertMeta.setVisibility(View.GONE);
        styleButton(R.color.brand_teal, R.color.white, 0, "Checking…");
        buttonNoShields.setEnabled(false);
    }

    /**
     * The button's visibility is restored by styleButton, which undoes the GONE set by
     * showCooldown.
     */
    private void showReady() {
        state = State.READY;
        setDefaultHeroText();
        layoutCooldown.setVisibility(View.GONE);
        styleButton(
                R.color.brand_teal,
                R.color.white,
                R.drawable.ic_send,
                "Send No-Shields Alert"
        );
        buttonNoShields.setEnabled(true);
        textAlertMeta.setVisibility(View.VISIBLE);
        updateMeta();
    }

    private void showLocked() {
        state = State.LOCKED;
        setDefaultHeroText();
        layoutCooldown.setVisibility(View.GONE);
        styleButton(
                R.color.brand_gold,
                R.color.on_gold,
                R.drawable.ic_crown,
                "Unlock with Tycoon+"
        );
        // Stays enabled because a click in LOCKED opens the Tycoon+ screen.
        buttonNoShields.setEnabled(true);
        textAlertMeta.setVisibility(View.VISIBLE);
        textAlertMeta.setText("Tycoon+ members can alert all friends, once an hour");
    }

    /**
     * COOLDOWN is the only state that hides the button instead of restyling it.
     */
    private void showCooldown(long remainingMillis) {
        state = State.COOLDOWN;
        textHeroTitle.setText("You're on the radar");
        textAlertStatus.setText("Your friends know you have no shields.");
        buttonNoShields.setVisibility(View.GONE);
        textAlertMeta.setVisibility(View.GONE);
        layoutCooldown.setVisibility(View.VISIBLE);
        updateSentTitle();

        // Removing first keeps a single runnable alive. Otherwise repeated calls would each post
        // one, and the countdown would tick several times a second.
        cooldownHandler.removeCallbacks(cooldownRunnable);
        cooldownEndMillis = System.currentTimeMillis() + remainingMillis;
        // post rather than postDelayed, so the first tick fills the progress and text at once
        // instead of after a second.
        cooldownHandler.post(cooldownRunnable);
    }

    private void showError(String message) {
        state = State.ERROR;
        textHeroTitle.setText("Out of shields?");
        // The repository's error message replaces the status line directly.
        textAlertStatus.setText(message);
        layoutCooldown.setVisibility(View.GONE);
        textAlertMeta.setVisibility(View.GONE);
        styleButton(R.color.brand_teal, R.color.white, 0, "Unavailable");
        buttonNoShields.setEnabled(false);
    }

    private void setDefaultHeroText() {
        textHeroTitle.setText("Out of shields?");
        textAlertStatus.setText("Let your friends know you're open to attack.");
    }

    /**
     * Also forces the button visible, which every non-cooldown state relies on. An iconRes of 0
     * removes the icon; otherwise the icon is tinted to match the text color.
     */
    private void styleButton(int backgroundColorRes, int textColorRes, int iconRes, String text) {
        buttonNoShields.setVisibility(View.VISIBLE);
        buttonNoShields.setBackgroundTintList(ColorStateList.valueOf(color(backgroundColorRes)));
        buttonNoShields.setTextColor(color(textColorRes));
        if (iconRes == 0) {
            buttonNoShields.setIcon(null);
        } else {
            buttonNoShields.setIconResource(iconRes);
            buttonNoShields.setIconTint(ColorStateList.valueOf(color(textColorRes)));
        }
        buttonNoShields.setText(text);
    }

    /**
     * Limited to READY because in LOCKED the meta line holds the upsell text, which a late friend
     * load would otherwise overwrite. For example, a count of 5 gives "Sends to all 5 friends · 1
     * per hour".
     */
    private void updateMeta() {
        if (state != State.READY) {
            return;
        }

        String audience;
        if (friendCount < 0) {
            audience = "Sends to all your friends";
        } else if (friendCount == 1) {
            audience = "Sends to your 1 friend";
        } else {
            audience = "Sends to all " + friendCount + " friends";
        }
        textAlertMeta.setText(audience + " · 1 per hour");
    }

    /**
     * Only a positive count is written out, so both zero and the unknown value get the generic
     * title.
     */
    private void updateSentTitle() {
        if (friendCount > 0) {
            textSentTitle.setText("Alert sent to " + friendCount
                    + (friendCount == 1 ? " friend" : " friends"));
        } else {
            textSentTitle.setText("Alert sent to your friends");
        }
    }

    private void sendNoShieldsAlert() {
        // Disabled at once so a second tap cannot send again while the request is in flight; state
        // itself stays READY.
        buttonNoShields.setEnabled(false);
        buttonNoShields.setText("Sending…");
        shieldAlertRepository.sendNoShieldsAlert(new ShieldAlertRepository.SendCallback() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                // A successful send implies VIP, so the pill is shown and a full cooldown starts
                // locally without asking for the status again.
                pillVip.setVisibility(View.VISIBLE);
                showCooldown(COOLDOWN_MILLIS);
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                // Reloading the status restores the button's caption and enabled flag, which were
                // changed for sending.
                loadShieldAlertStatus();
            }
        });
    }

    /**
     * Chains two requests: the friend list first, then the open subset of those friends. A failure
     * at either step renders an empty list, which shows the no-open-friends message.
     */
    private void loadFriends() {
        friendRepository.getFriends(new FriendRepository.FriendsCallback() {
            @Override
            public void onSuccess(List<Friend> friends) {
                if (!isAdded()) {
                    return;
                }

                friendCount = friends.size();
                updateMeta();
                // Refreshed here only if the cooldown is already on screen; a later showCooldown
                // reads friendCount itself.
                if (state == State.COOLDOWN) {
                    updateSentTitle();
                }

                shieldAlertRepository.getOpenFriends(friends, new ShieldAlertRepository.OpenFriendsCallback() {
                    @Override
                    public void onSuccess(List<ShieldAlertRepository.OpenFriend> openFriends) {
                        if (isAdded()) {
                            renderOpenFriends(openFriends);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (isAdded()) {
                            renderOpenFriends(new ArrayList<>());
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                if (isAdded()) {
                    renderOpenFriends(new ArrayList<>());
                }
            }
        });
    }

    private void renderOpenFriends(List<ShieldAlertRepository.OpenFriend> openFriends) {
        // Cleared first so each render replaces the old rows instead of adding to them.
        containerOpenFriends.removeAllViews();

        if (openFriends.isEmpty()) {
            textOpenCount.setText("");
            cardOpenFriends.setVisibility(View.GONE);
            textNoOpenFriends.setVisibility(View.VISIBLE);
            return;
        }

        textOpenCount.setText(String.valueOf(openFriends.size()));
        textNoOpenFriends.setVisibility(View.GONE);
        cardOpenFriends.setVisibility(View.VISIBLE);

        for (int i = 0; i < openFriends.size(); i++) {
            // Every row except the last gets a divider; with three friends, indexes 0 and 1 show
            // one and index 2 does not.
            addOpenFriendRow(openFriends.get(i), i < openFriends.size() - 1);
        }
    }

    private void addOpenFriendRow(ShieldAlertRepository.OpenFriend friend, boolean showDivider) {
        View row = LayoutInflater.from(requireContext()).inflate(
                R.layout.item_open_friend,
                containerOpenFriends,
                false
        );

        // A null or empty username falls back to "Friend", so the one-letter avatar always has a
        // character to use.
        String name = friend.username == null || friend.username.isEmpty()
                ? "Friend"
                : friend.username;
        TextView textAvatar = row.findViewById(R.id.textAvatar);
        textAvatar.setText(name.substring(0, 1).toUpperCase(Locale.getDefault()));
        textAvatar.setBackgroundTintList(
                ColorStateList.valueOf(AVATAR_COLORS[Math.abs(name.hashCode()) % AVATAR_COLORS.length])
        );

        ((TextView) row.findViewById(R.id.textName)).setText(name);
        ((TextView) row.findViewById(R.id.textTime)).setText("No shields · " + timeAgo(friend.lastSentMillis));
        row.findViewById(R.id.divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);

        containerOpenFriends.addView(row);
    }

    /**
     * Floors to whole minutes and never converts to hours. For example, 150 seconds ago gives "2m
     * ago" and two hours gives "120m ago"; a future timestamp gives "just now".
     */
    private String timeAgo(long timestampMillis) {
        long elapsedMinutes = (System.currentTimeMillis() - timestampMillis) / 60_000L;
        if (elapsedMinutes < 1) {
            return "just now";
        }
        return elapsedMinutes + "m ago";
    }

    /**
     * Clamps negative values to zero and does not cap minutes at 59. For example, 754,300 ms is
     * 754 seconds, shown as "12:34", and 75 minutes shows as "75:00".
     */
    private String formatRemainingTime(long remainingMillis) {
        long totalSeconds = Math.max(0L, remainingMillis / 1000L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Uses requireContext, so it may only run while the fragment is attached.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    /**
     * Which screen variant is showing; the click handler and updateMeta both branch on it.
     */
    private enum State {
        LOADING,
        LOCKED,
        READY,
        COOLDOWN,
        ERROR
    }
}

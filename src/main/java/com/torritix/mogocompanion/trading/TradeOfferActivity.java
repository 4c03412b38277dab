/*
 * Screen for composing a sticker trade offer with one other user. onCreate seeds the chosen ids
 * from intent extras and wires the buttons. It then chains the seller-access check, the album load
 * and the other user's profile load, rendering once the profile arrives. The add buttons open
 * multi-select sheets filtered to eligible stickers, and tiles can be removed. Every change
 * rebuilds both lists and the star balance. Sending first counts my open offers against my
 * entitlement cap, then submits the ids.
 */
package com.torritix.mogocompanion.trading;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.trading.model.Trade;
import com.torritix.mogocompanion.trading.model.TradeProfile;
import com.torritix.mogocompanion.trading.repository.TradeRepository;
import com.torritix.mogocompanion.tycoonplus.Entitlements;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Build a trade: offer from my spares, ask for theirs. Hard-capped at 9 each side.
 * Preselected stickers may arrive via intent extras.
 */
public class TradeOfferActivity extends AppCompatActivity {

    /**
     * Intent extra keys. The other user's uid is required, while the two id lists are optional
     * preselections.
     */
    public static final String EXTRA_OTHER_UID = "otherUid";
    public static final String EXTRA_GIVE = "give";
    public static final String EXTRA_GET = "get";
    private static final int MAX_EACH = 9;

    private final StickerRepository stickerRepository = new StickerRepository();
    private final TradeRepository tradeRepository = new TradeRepository();
    /**
     * These lists hold sticker ids, and their order is the order the tiles appear in.
     */
    private final ArrayList<String> give = new ArrayList<>();
    private final ArrayList<String> get = new ArrayList<>();

    private AlbumData album;
    private UserAlbum mine;
    private TradeProfile other;
    private SellerAccess me;
    private LinearLayout containerGive, containerGet;
    private TextView textBalance;
    private MaterialButton buttonSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_offer);
        // Pads the root by the larger combined inset of the system bars and the keyboard, top and
        // bottom only. This keeps the content and send button clear of both.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.offerRoot), (v, insets) -> {
                    int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.ime()).top;
                    int bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.ime()).bottom;
                    v.setPadding(0, top, 0, bottom);
                    return insets;
                });

        containerGive = findViewById(R.id.containerGive);
        containerGet = findViewById(R.id.containerGet);
        textBalance = findViewById(R.id.textBalance);
        buttonSend = findViewById(R.id.buttonSend);

        // Either extra is null when it was not supplied, so each one is added only when present.
        ArrayList<String> preGive = getIntent().getStringArrayListExtra(EXTRA_GIVE);
        ArrayList<String> preGet = getIntent().getStringArrayListExtra(EXTRA_GET);
        if (preGive != null) give.addAll(preGive);
        if (preGet != null) get.addAll(preGet);

        // other is set last of the loaded values, so taps before it has arrived do nothing.
        findViewById(R.id.buttonAddGive).setOnClickListener(v -> { if (other != null) addGive(); });
        findViewById(R.id.buttonAddGet).setOnClickListener(v -> { if (other != null) addGet(); });
        buttonSend.setOnClickListener(v -> { if (other != null) send(); });

        String otherUid = getIntent().getStringExtra(EXTRA_OTHER_UID);
        if (otherUid == null) { finish(); return; }

        // The loads run nested: access, then album, then profile. This sets me, album and mine
        // before other, which the other != null guards in the listeners depend on.
        SellerAccess.check(access -> {
            me = access;
            stickerRepository.load(false, new StickerRepository.LoadCallback() {
                @Override
                public void onLoaded(AlbumData loadedAlbum, UserAlbum loadedMine) {
                    album = loadedAlbum;
                    mine = loadedMine;
                    tradeRepository.loadProfile(otherUid, new TradeRepository.ItemCallback<TradeProfile>() {
                        @Override
                        public void onLoaded(TradeProfile profile) {
                            // Skips updating views once the activity is closing.
                            if (isFinishing()) return;
                            other = profile;
                            ((TextView) findViewById(R.id.textWith)).setText("with " + other.username);
                            render();
                        }

                        @Override
                        public void onError(String reason) {
                            AppToast.makeText(TradeOfferActivity.this, reason, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }

                @Override
                public void onNoActiveAlbum() {
                    // With no active album there is nothing to trade, so the screen closes without
                    // a message.
                    finish();
                }

                @Override
                public void onError(String reason) {
                    AppToast.makeText(TradeOfferActivity.this, reason, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        });
    }

    /**
     * Rebuilds both containers from scratch on every change. Ids unknown to the album get no tile
     * and add no stars, but they stay in the lists.
     */
    private void render() {
        containerGive.removeAllViews();
        containerGet.removeAllViews();
        for (String id : new ArrayList<>(give)) {
            Sticker sticker = album.getSticker(id);
            if (sticker == null) continue;
            TradeUi.addTile(containerGive, album, sticker, () -> {
                // remove(Object) drops the first matching id, then the screen is redrawn.
                give.remove(id);
                render();
            });
        }
        for (String id : new ArrayList<>(get)) {
            Sticker sticker = album.getSticker(id);
            if (sticker == null) continue;
            TradeUi.addTile(containerGet, album, sticker, () -> {
                get.remove(id);
                render();
            });
        }
        int starsOut = TradeUi.stars(album, give);
        int starsIn = TradeUi.stars(album, get);
        // For example, giving 6★ for 4★ shows "Stars: 6★ for 4★ · You give more".
        String balance = starsOut == starsIn ? "Fair"
                : starsOut > starsIn ? "You give more" : "You get more";
        textBalance.setText("Stars: " + starsOut + "★ for " + starsIn + "★ · " + balance);
    }

    private void addGive() {
        if (give.size() >= MAX_EACH) {
            AppToast.makeText(this, "Up to 9 stickers each side", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Sticker> options = new ArrayList<>();
        for (StickerSet set : album.getSets()) {
            for (Sticker sticker : album.getStickers(set.getId())) {
                // Uses the same give rule as TradeMatcher: regular stickers with two or more
                // copies that are not already chosen. They are listed set by set in album order.
                if (!sticker.isGold() && mine.getQuantity(sticker.getId()) >= 2
                        && !give.contains(sticker.getId())) {
                    options.add(sticker);
                }
            }
        }
        pick(options, give, "Your spares", true);
    }

    private void addGet() {
        if (get.size() >= MAX_EACH) {
            AppToast.makeText(this, "Up to 9 stickers each side", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Sticker> options = new ArrayList<>();
        for (String id : other.spares) {
            Sticker sticker = album.getSticker(id);
            if (sticker != null && !sticker.isGold() && mine.getQuantity(id) == 0
                    && !get.contains(id)) options.add(sticker);
        }
        pick(options, get, other.username + "'s spares you need", false);
    }

    /**
     * When highlightTheyNeed is set, rows for stickers the other user needs get a trailing marker.
     */
    private void pick(List<Sticker> options, List<String> target, String title, boolean highlightTheyNeed) {
        if (options.isEmpty()) {
            AppToast.makeText(this, "Nothing to add", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] rows = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            Sticker sticker = options.get(i);
            String extra = highlightTheyNeed && other.needs.contains(sticker.getId())
                    ? "  · they need this" : "";
            rows[i] = sticker.getName() + " (" + TradeUi.meta(album, sticker) + ")" + extra;
        }
        AppSheet.with(this)
                .title(title)
                .message("Tap to select, then Add")
                .multi(rows, new boolean[options.size()])
                .primary("Add", sheet -> {
                    boolean[] checked = sheet.checked();
                    // Rows match options by index, and adding stops once the target reaches nine.
                    // For example, with 7 chosen and 4 rows checked, only the first 2 checked rows
                    // are added.
                    for (int i = 0; i < options.size() && target.size() < MAX_EACH; i++) {
                        if (checked[i]) target.add(options.get(i).getId());
                    }
                    sheet.dismiss();
                    render();
                })
                .cancel()
                .show();
    }

    private void send() {
        if (give.isEmpty() || get.isEmpty()) {
            AppToast.makeText(this, "Add at least one sticker on each side", Toast.LENGTH_SHORT).show();
            return;
        }
        TextInputEditText input = findViewById(R.id.inputMessage);
        // A null text becomes an empty message, and surrounding whitespace is trimmed.
        String message = input.getText() == null ? "" : input.getText().toString().trim();
        // The button stays disabled until the cap check blocks the send or sendNow reports an
        // error. On success the screen closes instead.
        buttonSend.setEnabled(false);
        buttonSend.setText("Sending…");

        // Check the open offer count against the cap before sending; send anyway if it can't be loaded
        tradeRepository.loadMyTrades(me.uid, new TradeRepository.ListCallback<Trade>() {
            @Override
            public void onLoaded(List<Trade> trades) {
                int open = 0;
                for (Trade trade : trades) {
                    if (trade.isFrom(me.uid)
                            && ("pending".equals(trade.status) || "accepted".equals(trade.status))) {
                        open++;
                    }
                }
                // The cap depends on my Tycoon+ status. The limit message mentions the upgrade
                // only to users without it.
                int cap = Entitlements.activeTrades(me.tycoonPlus);
                if (open >= cap) {
                    buttonSend.setEnabled(true);
                    buttonSend.setText("Send trade offer");
                    TycoonPlus.showLimit(TradeOfferActivity.this, "Too many open offers",
                            "You can have " + cap + " open trade offers at once. "
                            + "Finish or cancel one first" + (me.tycoonPlus ? "" : ", or get Tycoon+ for up to 20"));
                    return;
                }
                sendNow(message);
            }

            @Override
            public void onError(String reason) {
                sendNow(message);
            }
        });
    }

    private void sendNow(String message) {
        // Sends the loaded album's season id with both id lists and the message.
        tradeRepository.sendOffer(me, other, album.getSeason().getId(), give, get, message,
                new TradeRepository.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        AppToast.makeText(TradeOfferActivity.this,
                                "Offer sent to " + other.username, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String reason) {
                        buttonSend.setEnabled(true);
                        buttonSend.setText("Send trade offer");
                        AppToast.makeText(TradeOfferActivity.this, reason, Toast.LENGTH_LONG).show();
                    }
                });
    }
}

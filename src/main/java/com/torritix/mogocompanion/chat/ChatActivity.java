package com.torritix.mogocompanion.chat;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.ProfileViewActivity;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.ServiceUi;
import com.torritix.mogocompanion.services.model.ServiceOrder;
import com.torritix.mogocompanion.trading.model.Trade;
import com.torritix.mogocompanion.ui.AppToast;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One conversation, chats/{chatId}, with its messages under chats/{chatId}/messages.
 *
 * The chat document is written by the first message and kept up to date by each one after:
 * participants, type, contextId, contextTitle, names (uid -> username), lastMessage,
 * updatedAt and unread (uid -> count of messages that user has not seen).
 */
public class ChatActivity extends AppCompatActivity {

    /** How many of the newest messages are shown. */
    private static final int LIMIT = 100;

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final AvatarRepository avatars = new AvatarRepository();

    private String myUid;
    /**
     * Empty until users/{uid} answers; an empty name is never written, so it can't blank the
     * stored one.
     */
    private String myName = "";
    private String type, otherUid, otherName, contextId, contextTitle;
    private DocumentReference chat;
    private ListenerRegistration messagesListener;

    private LinearLayout containerMessages;
    private View scrollMessages;
    private EditText inputMessage;

    /**
     * Registered as a field because registration must happen before the activity starts.
     */
    private final ActivityResultLauncher<String> imagePicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            uri -> {
                // The picker returns null when the user backs out without choosing an image.
                if (uri != null) {
                    sendImage(uri);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The keyboard counts as a bottom bar here, so the composer stays above it.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.chatRoot), (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Finishing inside onCreate skips onStart, so no listener starts without a user.
        if (user == null) { finish(); return; }
        myUid = user.getUid();

        Intent intent = getIntent();
        chat = firestore.collection("chats").document(intent.getStringExtra("chatId"));
        type = intent.getStringExtra("type");
        otherUid = intent.getStringExtra("otherUid");
        otherName = intent.getStringExtra("otherName");
        contextId = intent.getStringExtra("contextId");
        contextTitle = intent.getStringExtra("contextTitle");

        containerMessages = findViewById(R.id.containerMessages);
        scrollMessages = findViewById(R.id.scrollMessages);
        inputMessage = findViewById(R.id.inputMessage);

        findViewById(R.id.buttonBack).setOnClickListener(v -> finish());
        findViewById(R.id.buttonSend).setOnClickListener(v -> sendText());
        findViewById(R.id.buttonAttach).setOnClickListener(v -> imagePicker.launch("image/*"));
        findViewById(R.id.headerPerson).setOnClickListener(v -> {
            if (otherUid != null) ProfileViewActivity.open(this, otherUid, otherName);
        });

        firestore.collection("users").document(myUid).get()
                .addOnSuccessListener(doc -> {
                    String name = doc.getString("username");
                    if (name != null) myName = name;
                });

        if (type == null) {
            // openExisting passes only the id: the rest is read from the chat first. Until then
            // otherUid is null and sending waits.
            chat.get().addOnSuccessListener(doc -> {
                if (isFinishing()) return;
                Chat loaded = Chat.from(doc, myUid);
                type = loaded.type;
                otherUid = loaded.otherUid;
                otherName = loaded.otherName;
                contextId = loaded.contextId;
                contextTitle = loaded.contextTitle;
                bindHeader();
            });
        } else {
            bindHeader();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Newest first so the limit keeps the latest messages; render turns them back around.
        messagesListener = chat.collection("messages")
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(LIMIT)
                .addSnapshotListener((snap, err) -> {
                    if (snap == null || isFinishing()) return;
                    List<DocumentSnapshot> messages = new ArrayList<>(snap.getDocuments());
                    Collections.reverse(messages);
                    render(messages);
                    markRead();
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (messagesListener != null) messagesListener.remove();
    }

    /** What is on screen is seen: my unread count goes back to 0, when it isn't already. */
    private void markRead() {
        chat.get().addOnSuccessListener(doc -> {
            if (doc.exists() && Chat.from(doc, myUid).unread > 0) {
                chat.update("unread." + myUid, 0);
            }
        });
    }

    // =====================================================
    // HEADER
    // =====================================================

    private void bindHeader() {
        ((TextView) findViewById(R.id.textOtherName)).setText(otherName);
        ((TextView) findViewById(R.id.textChatSub)).setText(
                ChatLauncher.TYPE_TRADE.equals(type) ? "Trade chat"
                        : ChatLauncher.TYPE_ORDER.equals(type) ? "Service order" : "Friend");
        View avatar = findViewById(R.id.avatarOther);
        // Bound with the letter first, then again once the picture loads.
        AvatarHelper.bind(avatar, otherName, null, false, 16f);
        avatars.load(otherUid, bmp -> AvatarHelper.bind(avatar, otherName, bmp, false, 16f));

        // Friend chats have no trade or order behind them, so no context card.
        boolean trade = ChatLauncher.TYPE_TRADE.equals(type);
        boolean order = ChatLauncher.TYPE_ORDER.equals(type);
        findViewById(R.id.cardContext).setVisibility(trade || order ? View.VISIBLE : View.GONE);
        if (!trade && !order) return;

        ((TextView) findViewById(R.id.textContextTitle)).setText(contextTitle);
        ImageView icon = findViewById(R.id.contextIcon);
        icon.setImageResource(trade ? R.drawable.ic_swap : R.drawable.ic_store);
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(
                color(trade ? R.color.teal_text : R.color.tint_purple)));
        findViewById(R.id.contextIconBg).setBackgroundTintList(ColorStateList.valueOf(
                color(trade ? R.color.tint_teal_bg : R.color.tint_purple_bg)));

        // The trade or order is read once for its status and a one-line summary.
        firestore.collection(trade ? "trades" : "orders").document(contextId).get()
                .addOnSuccessListener(doc -> {
                    if (isFinishing() || !doc.exists()) return;
                    TextView detail = findViewById(R.id.textContextDetail);
                    ViewGroup status = findViewById(R.id.containerContextStatus);
                    if (trade) {
                        Trade t = Trade.from(doc);
                        detail.setText("You give " + t.sends(myUid).size()
                                + " · you get " + t.receives(myUid).size());
                        // "accepted" reads "Accepted"; a missing status reads as pending.
                        String s = t.status.isEmpty() ? Trade.PENDING : t.status;
                        status.addView(Ui.tag(this,
                                s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1),
                                R.color.teal_text, R.color.tint_teal_bg));
                    } else {
                        ServiceOrder o = ServiceOrder.from(doc);
                        detail.setText(o.slots + (o.slots == 1 ? " slot · " : " slots · ")
                                + ServiceUi.orderAmount(o));
                        status.addView(ServiceUi.statusTag(this, o.status));
                    }
                });
    }

    // =====================================================
    // MESSAGES
    // =====================================================

    private void render(List<DocumentSnapshot> messages) {
        // Rebuilt whole on each snapshot; ChatMedia caches decoded images by message id.
        containerMessages.removeAllViews();
        for (DocumentSnapshot message : messages) {
            containerMessages.addView(bubble(message));
        }
        scrollMessages.post(() -> scrollMessages.scrollTo(0, containerMessages.getHeight()));
    }

    /** Mine on the right, theirs on the left: a text bubble or a rounded image. */
    private View bubble(DocumentSnapshot message) {
        boolean mine = myUid.equals(message.getString("senderUid"));
        String image = message.getString("image");
        View view;
        if (image != null && !image.isEmpty()) {
            ShapeableImageView picture = new ShapeableImageView(this);
            picture.setShapeAppearanceModel(ShapeAppearanceModel.builder(
                    this, R.style.ShapeAppearance_Tycoon_ChatImage, 0).build());
            picture.setAdjustViewBounds(true);
            picture.setMaxWidth(Ui.dp(this, 240));
            picture.setMaxHeight(Ui.dp(this, 320));
            picture.setImageBitmap(ChatMedia.bitmap(message.getId(), image));
            view = picture;
        } else {
            TextView text = new TextView(this);
            text.setText(message.getString("text"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(color(mine ? R.color.white : R.color.app_text));
            text.setBackgroundResource(mine ? R.drawable.bg_bubble_mine : R.drawable.bg_bubble_theirs);
            text.setPadding(Ui.dp(this, 12), Ui.dp(this, 8), Ui.dp(this, 12), Ui.dp(this, 8));
            text.setMaxWidth(Ui.dp(this, 280));
            view = text;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = mine ? Gravity.END : Gravity.START;
        lp.topMargin = Ui.dp(this, 6);
        view.setLayoutParams(lp);
        return view;
    }

    private void sendText() {
        String text = inputMessage.getText() == null ? "" : inputMessage.getText().toString().trim();
        if (text.isEmpty()) return;
        inputMessage.setText("");
        send(text, null);
    }

    private void sendImage(Uri uri) {
        String image = ChatMedia.encode(this, uri);
        if (image == null) {
            AppToast.makeText(this, "Couldn't attach that image", Toast.LENGTH_LONG).show();
            return;
        }
        send("", image);
    }

    /**
     * Adds the message and moves the chat's summary on in one batch. The chat is merged, so the
     * first message creates it and later ones only change what they carry.
     */
    private void send(String text, String image) {
        // A chat opened by id is still loading.
        if (otherUid == null) return;

        Map<String, Object> message = new HashMap<>();
        message.put("senderUid", myUid);
        message.put("text", text);
        if (image != null) message.put("image", image);
        message.put("createdAt", FieldValue.serverTimestamp());

        Map<String, Object> names = new HashMap<>();
        if (!myName.isEmpty()) names.put(myUid, myName);
        if (otherName != null && !otherName.isEmpty()) names.put(otherUid, otherName);
        Map<String, Object> unread = new HashMap<>();
        unread.put(otherUid, FieldValue.increment(1));

        Map<String, Object> data = new HashMap<>();
        data.put("participants", Arrays.asList(myUid, otherUid));
        data.put("type", type);
        data.put("contextId", contextId);
        data.put("contextTitle", contextTitle);
        data.put("names", names);
        data.put("lastMessage", image != null ? "📷 Photo" : text);
        data.put("updatedAt", FieldValue.serverTimestamp());
        data.put("unread", unread);

        WriteBatch batch = firestore.batch();
        batch.set(chat.collection("messages").document(), message);
        batch.set(chat, data, SetOptions.merge());
        batch.commit().addOnFailureListener(e -> AppToast.makeText(this,
                "Couldn't send your message", Toast.LENGTH_LONG).show());
    }

    private int color(int res) { return Ui.color(this, res); }

    /** A chat document read for one user: the other participant and that user's unread count. */
    static final class Chat {
        String id = "";
        String type = "";
        String otherUid = "";
        String otherName = "";
        String contextId = "";
        String contextTitle = "";
        String lastMessage = "";
        long updatedAt;
        long unread;

        static Chat from(DocumentSnapshot d, String myUid) {
            Chat c = new Chat();
            c.id = d.getId();
            c.type = str(d, "type");
            c.contextId = str(d, "contextId");
            c.contextTitle = str(d, "contextTitle");
            c.lastMessage = str(d, "lastMessage");
            Object participants = d.get("participants");
            if (participants instanceof List) {
                for (Object uid : (List<?>) participants) {
                    if (!myUid.equals(uid)) c.otherUid = String.valueOf(uid);
                }
            }
            Object names = d.get("names");
            if (names instanceof Map && ((Map<?, ?>) names).get(c.otherUid) != null) {
                c.otherName = String.valueOf(((Map<?, ?>) names).get(c.otherUid));
            }
            Object unread = d.get("unread");
            if (unread instanceof Map && ((Map<?, ?>) unread).get(myUid) instanceof Number) {
                c.unread = ((Number) ((Map<?, ?>) unread).get(myUid)).longValue();
            }
            // A pending server time reads as null here, which sorts the chat last until it lands.
            Object at = d.get("updatedAt");
            if (at instanceof Timestamp) c.updatedAt = ((Timestamp) at).toDate().getTime();
            return c;
        }

        private static String str(DocumentSnapshot d, String field) {
            String value = d.getString(field);
            return value == null ? "" : value;
        }
    }
}

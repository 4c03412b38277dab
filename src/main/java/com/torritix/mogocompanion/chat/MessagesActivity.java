package com.torritix.mogocompanion.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.databinding.ActivityMessagesBinding;
import com.torritix.mogocompanion.databinding.ItemChatRowBinding;
import com.torritix.mogocompanion.profile.AvatarHelper;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The user's chats, live, under three tabs by chat type: friends, trades and services (orders).
 */
public class MessagesActivity extends AppCompatActivity {

    /**
     * Tab indexes, in the order of TYPES and of the tab array in styleTabs.
     */
    private static final int FRIENDS = 0, TRADES = 1, SERVICES = 2;
    private static final String[] TYPES = {
            ChatLauncher.TYPE_FRIEND, ChatLauncher.TYPE_TRADE, ChatLauncher.TYPE_ORDER};

    private final AvatarRepository avatars = new AvatarRepository();
    private final List<ChatActivity.Chat> chats = new ArrayList<>();

    private ActivityMessagesBinding binding;
    private ListenerRegistration listener;
    private String myUid;
    private int tab = FRIENDS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMessagesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.messagesRoot, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Finishing inside onCreate skips onStart, so the listener never starts without a user.
        if (user == null) { finish(); return; }
        myUid = user.getUid();

        binding.tabFriends.setOnClickListener(v -> setTab(FRIENDS));
        binding.tabTrades.setOnClickListener(v -> setTab(TRADES));
        binding.tabServices.setOnClickListener(v -> setTab(SERVICES));
        styleTabs();

        // The search filters the chats already loaded, by the other player's name.
        binding.inputSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { render(); }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Live, so new messages and unread counts show while the list is open and on return.
        listener = FirebaseFirestore.getInstance().collection("chats")
                .whereArrayContains("participants", myUid)
                .limit(100)
                .addSnapshotListener((snap, err) -> {
                    if (isFinishing()) return;
                    if (snap == null) {
                        binding.progressLoading.setVisibility(View.GONE);
                        binding.cardChats.setVisibility(View.GONE);
                        binding.textEmpty.setText("Couldn't load your chats, check your connection");
                        binding.textEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                    chats.clear();
                    for (DocumentSnapshot d : snap.getDocuments()) {
                        chats.add(ChatActivity.Chat.from(d, myUid));
                    }
                    // Latest message first.
                    Collections.sort(chats, (a, b) -> Long.compare(b.updatedAt, a.updatedAt));
                    render();
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) listener.remove();
    }

    private void setTab(int t) { tab = t; styleTabs(); render(); }

    private void styleTabs() {
        MaterialButton[] tabs = {binding.tabFriends, binding.tabTrades, binding.tabServices};
        for (int i = 0; i < 3; i++) {
            Ui.styleChip(tabs[i], i == tab);
            tabs[i].setStrokeWidth(0);
        }
    }

    private void render() {
        binding.progressLoading.setVisibility(View.GONE);
        binding.containerChats.removeAllViews();
        String query = binding.inputSearch.getText() == null ? ""
                : binding.inputSearch.getText().toString().trim().toLowerCase(Locale.ROOT);

        List<ChatActivity.Chat> shown = new ArrayList<>();
        for (ChatActivity.Chat chat : chats) {
            if (TYPES[tab].equals(chat.type)
                    && chat.otherName.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(chat);
            }
        }

        if (shown.isEmpty()) {
            binding.cardChats.setVisibility(View.GONE);
            binding.textEmpty.setText(!query.isEmpty() ? "No chats match \"" + query + "\""
                    : tab == FRIENDS ? "No chats yet. Message a friend from the Friends tab"
                    : tab == TRADES ? "No trade chats yet. Open one from My trades"
                    : "No service chats yet. Open one from an order");
            binding.textEmpty.setVisibility(View.VISIBLE);
            return;
        }
        binding.textEmpty.setVisibility(View.GONE);
        binding.cardChats.setVisibility(View.VISIBLE);
        for (int i = 0; i < shown.size(); i++) {
            binding.containerChats.addView(row(shown.get(i), i < shown.size() - 1));
        }
    }

    private View row(ChatActivity.Chat chat, boolean divider) {
        ItemChatRowBinding row = ItemChatRowBinding.inflate(
                getLayoutInflater(), binding.containerChats, false);
        row.textName.setText(chat.otherName);
        // Trade and order chats name what they are about before the last message.
        row.textLast.setText(chat.contextTitle.isEmpty() ? chat.lastMessage
                : chat.contextTitle + " · " + chat.lastMessage);
        row.textTime.setText(Ui.timeAgo(chat.updatedAt));
        row.textUnread.setText(String.valueOf(chat.unread));
        row.textUnread.setVisibility(chat.unread > 0 ? View.VISIBLE : View.GONE);

        View avatar = row.avatarChat.getRoot();
        AvatarHelper.bind(avatar, chat.otherName, null, false, 16f);
        avatars.load(chat.otherUid, bmp -> AvatarHelper.bind(avatar, chat.otherName, bmp, false, 16f));

        row.divider.setVisibility(divider ? View.VISIBLE : View.GONE);
        row.rowChat.setContentDescription(chat.otherName + ", " + chat.lastMessage);
        row.rowChat.setOnClickListener(v -> ChatLauncher.openExisting(this, chat.id));
        return row.getRoot();
    }
}

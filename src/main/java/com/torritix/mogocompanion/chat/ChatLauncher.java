/*
 * Builds chat ids and starts ChatActivity with the extras it reads. Friend chats get an id derived
 * from both uids, while trade and order chats use the trade or order id with a prefix. Every entry
 * point passes through open except openExisting, which sends only chatId.
 */
package com.torritix.mogocompanion.chat;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Opens the right chat for each surface, so the chat-id scheme (f_/t_/o_)
 * lives in one place.
 */
public final class ChatLauncher {

    public static final String TYPE_FRIEND = "friend";
    public static final String TYPE_TRADE = "trade";
    public static final String TYPE_ORDER = "order";

    private ChatLauncher() {
    }

    /**
     * Deterministic, so whoever opens the chat first and the other party end up
     * in the same conversation without ever exchanging an id.
     */
    public static String friendChatId(String uidA, String uidB) {
        // Ordering the two uids makes the result the same whichever side calls, e.g. ("b7","a3")
        // and ("a3","b7") both give "f_a3_b7"; equal uids fall to the second branch.
        return uidA.compareTo(uidB) < 0
                ? "f_" + uidA + "_" + uidB
                : "f_" + uidB + "_" + uidA;
    }

    public static void openFriend(Context context, String otherUid, String otherName) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user there is no own uid to build the id from, so nothing opens.
        if (user == null) {
            return;
        }
        // Friend chats have no context, so contextId and contextTitle are sent as empty strings
        // rather than null.
        open(context, friendChatId(user.getUid(), otherUid), TYPE_FRIEND,
                otherUid, otherName, "", "");
    }

    public static void openTrade(Context context, String tradeId, String otherUid, String otherName) {
        // The trade id doubles as contextId, and the title is fixed to "Trade".
        open(context, "t_" + tradeId, TYPE_TRADE,
                otherUid, otherName, tradeId, "Trade");
    }

    public static void openOrder(Context context, String orderId, String otherUid,
                                 String otherName, String contextTitle) {
        open(context, "o_" + orderId, TYPE_ORDER,
                otherUid, otherName, orderId, contextTitle);
    }

    /** Open an existing chat by id. */
    public static void openExisting(Context context, String chatId) {
        // Only chatId is sent, so ChatActivity gets no type, other-party or context extras from
        // this call.
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("chatId", chatId));
    }

    private static void open(Context context, String chatId, String type,
                             String otherUid, String otherName,
                             String contextId, String contextTitle) {
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("chatId", chatId)
                .putExtra("type", type)
                .putExtra("otherUid", otherUid)
                .putExtra("otherName", otherName)
                .putExtra("contextId", contextId)
                .putExtra("contextTitle", contextTitle));
    }
}

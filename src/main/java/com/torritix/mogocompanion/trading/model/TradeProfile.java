package com.torritix.mogocompanion.trading.model;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A player's public trading identity: the duplicates they'll trade and what they need. */
public class TradeProfile {

    /**
     * Filled from the document id, not from the stored "uid" field.
     */
    public String uid = "";
    public String username = "";
    public boolean tycoonPlus;
    public boolean trustedTrader;
    public String seasonId = "";
    /** Stickers this player owns spare copies of and will trade. */
    public final Set<String> spares = new HashSet<>();
    /** Stickers this player is missing. */
    public final Set<String> needs = new HashSet<>();

    @SuppressWarnings("unchecked")
    public static TradeProfile from(DocumentSnapshot d) {
        TradeProfile p = new TradeProfile();
        p.uid = d.getId();
        p.username = d.getString("username") != null ? d.getString("username") : "";
        p.tycoonPlus = Boolean.TRUE.equals(d.getBoolean("tycoonPlus"));
        p.trustedTrader = Boolean.TRUE.equals(d.getBoolean("trustedTrader"));
        p.seasonId = d.getString("seasonId") != null ? d.getString("seasonId") : "";
        Object spares = d.get("spares");
        if (spares instanceof List) {
            for (Object o : (List<Object>) spares) p.spares.add(String.valueOf(o));
        }
        Object needs = d.get("needs");
        if (needs instanceof List) {
            for (Object o : (List<Object>) needs) p.needs.add(String.valueOf(o));
        }
        return p;
    }

    /** The spares as a List. */
    public List<String> sparesList() {
        // A fresh copy in HashSet iteration order, so the order is not stable between calls.
        // Changing the copy does not touch spares.
        return new ArrayList<>(spares);
    }
}

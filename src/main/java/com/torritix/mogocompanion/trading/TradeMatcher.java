package com.torritix.mogocompanion.trading;

import com.torritix.mogocompanion.stickers.model.AlbumData;
import com.torritix.mogocompanion.stickers.model.Sticker;
import com.torritix.mogocompanion.stickers.model.StickerSet;
import com.torritix.mogocompanion.stickers.model.UserAlbum;
import com.torritix.mogocompanion.trading.model.TradeProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sticker-to-sticker matching. A "pair" candidate trades one regular sticker they need
 * for one spare regular sticker of theirs. Matches are scored and sorted best first.
 */
public final class TradeMatcher {
    /**
     * Limits the equal-star loop to three received stickers and the fallback to three given
     * stickers.
     */
    private static final int MAX_PAIRS = 3;

    private TradeMatcher() {
    }

    /**
     * Result for one profile, filled in by compute. Give holds my stickers, get holds theirs, and
     * completesSets holds the names of my sets this trade would finish.
     */
    public static class Match {
        public TradeProfile other;
        public final List<Sticker> give = new ArrayList<>();
        public final List<Sticker> get = new ArrayList<>();
        public final List<String> completesSets = new ArrayList<>();
        public boolean equalStars;
        public int score;

        public int starsGive() {
            int s = 0;
            for (Sticker sticker : give) s += sticker.getStars();
            return s;
        }

        public int starsGet() {
            int s = 0;
            for (Sticker sticker : get) s += sticker.getStars();
            return s;
        }
    }

    public static List<Match> compute(AlbumData album, UserAlbum mine, List<TradeProfile> profiles) {
        List<Match> matches = new ArrayList<>();
        for (TradeProfile other : profiles) {
            // Regulars they need that I have spare
            List<Sticker> iGive = new ArrayList<>();
            for (String id : other.needs) {
                Sticker sticker = album.getSticker(id);
                if (sticker != null && !sticker.isGold() && mine.getQuantity(id) >= 2) {
                    iGive.add(sticker);
                }
            }
            // Regulars they spare that I'm missing
            List<Sticker> iGet = new ArrayList<>();
            for (String id : other.spares) {
                Sticker sticker = album.getSticker(id);
                if (sticker != null && !sticker.isGold() && mine.getQuantity(id) == 0) {
                    iGet.add(sticker);
                }
            }
            // With nothing to trade in one direction there is no match, so this profile adds no
            // entry.
            if (iGive.isEmpty() || iGet.isEmpty()) continue;

            // Sorting by stars, highest first, makes both pairing passes consider the most
            // valuable stickers first. It also makes iGet.get(0) their top-star spare for the
            // fallback.
            Collections.sort(iGive, (a, b) -> Integer.compare(b.getStars(), a.getStars()));
            Collections.sort(iGet, (a, b) -> Integer.compare(b.getStars(), a.getStars()));

            Match match = new Match();
            match.other = other;

            // Prefer equal-star pairs first
            List<Sticker> giveLeft = new ArrayList<>(iGive);
            // Each of their spares takes the first remaining sticker of mine with the same stars.
            // Removing the pick from giveLeft stops one of my stickers being paired twice. For
            // example, their stars [3,2,1] against my [2,2] give a single 2-for-2 pair.
            for (Sticker got : iGet) {
                if (match.get.size() >= MAX_PAIRS) break;
                Sticker pick = null;
                for (Sticker giv : giveLeft) {
                    if (giv.getStars() == got.getStars()) { pick = giv; break; }
                }
                if (pick != null) {
                    giveLeft.remove(pick);
                    match.get.add(got);
                    match.give.add(pick);
                }
            }
            // No equal-star pair: take their best spare and give stickers until its stars are covered
            if (match.get.isEmpty()) {
                // The fallback adds my stickers until the stars given reach the stars needed. For
                // example, their 5★ against my [3,2,1] gives 3★ then 2★, stopping at 5. Running
                // out of stickers or hitting three given can leave the totals unequal.
                match.get.add(iGet.get(0));
                int need = iGet.get(0).getStars();
                int gave = 0;
                for (Sticker giv : iGive) {
                    if (gave >= need || match.give.size() >= MAX_PAIRS) break;
                    match.give.add(giv);
                    gave += giv.getStars();
                }
            }
            // Equal-star pairs always balance. A fallback match balances only when the given stars
            // sum exactly to the received sticker's stars.
            match.equalStars = match.starsGive() == match.starsGet();

            // Sets that the received stickers would complete for me
            Map<String, Integer> gotInSet = new HashMap<>();
            // Counts how many received stickers fall in each set id.
            for (Sticker got : match.get) {
                gotInSet.put(got.getSetId(),
                        gotInSet.containsKey(got.getSetId()) ? gotInSet.get(got.getSetId()) + 1 : 1);
            }
            for (Map.Entry<String, Integer> entry : gotInSet.entrySet()) {
                StickerSet set = album.getSet(entry.getKey());
                if (set == null) continue;
                int total = album.getStickers(set.getId()).size();
                // A set is listed when the received stickers account for exactly what is still
                // missing. For example, a 9-sticker set with 7 owned and 2 received gives 2 == 2,
                // so the set is listed.
                int stillMissing = total - mine.ownedInSet(album, set.getId());
                if (stillMissing > 0 && stillMissing == entry.getValue()) {
                    match.completesSets.add(set.getName());
                }
            }

            // For example, 2 received, 1 set completed and equal stars score 2*10 + 25 + 5 = 50.
            match.score = match.get.size() * 10 + match.completesSets.size() * 25
                    + (match.equalStars ? 5 : 0);
            matches.add(match);
        }
        // Sorts highest score first. Collections.sort is stable, so ties keep the order of the
        // profiles.
        Collections.sort(matches, (a, b) -> Integer.compare(b.score, a.score));
        return matches;
    }
}

/*
 * Hands out random home-screen taglines from a fixed list and avoids returning the same line twice
 * in a row when the list holds more than one. The random source and the last index are static, so
 * they are shared by every caller in the process.
 */
package com.torritix.mogocompanion.home;

import java.util.Random;

public final class HomeTaglines {
    /**
     * next() picks only from this array, so it must stay non-empty; nextInt(0) would throw
     * IllegalArgumentException.
     */
    private static final String[] LINES = {
            "May your dice roll doubles today 🎲",
            "Go collect that £200, you've earned it",
            "Your shields called, they miss you 🛡️",
            "Somewhere, a bank heist has your name on it",
            "Fortune favours the bold (and the max multiplier)",
            "Rolling into greatness, one board at a time",
            "That missing sticker is out there somewhere 👀",
            "Today feels like a Railroad kind of day 🚂",
            "Remember: free dice are the best dice",
            "Plot twist: you land on Go every single roll",
            "Spares to trade, friends to raid 😈",
            "Keep calm and save your rolls for the event",
            "Your album isn't going to finish itself",
            "Shut the Box? Never heard of her",
            "A wild 5★ sticker appears… or does it?",
            "Board complete? Treat yourself to a victory lap",
            "Pro tip: hug your Golden Blitz cards tightly ✨",
            "Partners assemble, the event awaits 🤝",
            "Today's forecast: 100% chance of dice links",
            "Built different. Rolled different 💪",
            "Hold my dice, I'm going in",
            "Swap it, trade it, album complete it",
            "Shields up, tycoon. Shields up",
            "Your friends need stickers, you need stickers, everyone needs stickers",
            "Rent's due. Not yours, theirs 🏠",
            "Every landmark starts with one lucky roll",
            "Low on dice? Check today's links 🎁",
            "Out-tycoon the tycoons",
            "Big multiplier energy today",
            "Welcome back, Mr Monopoly would be proud 🎩",
    };

    private static final Random RANDOM = new Random();
    /**
     * Index returned by the previous call; -1 before the first call, so any index is accepted the
     * first time.
     */
    private static int last = -1;

    private HomeTaglines() {
    }

    public static String next() {
        int i;
        // Draws again while the pick matches the last one: with last = 3, a draw of 3 is rejected
        // and a draw of 7 is returned, which sets last to 7.
        do {
            i = RANDOM.nextInt(LINES.length);
        } while (i == last && LINES.length > 1);
        last = i;
        return LINES[i];
    }
}

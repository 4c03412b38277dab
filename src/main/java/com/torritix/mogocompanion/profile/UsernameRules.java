package com.torritix.mogocompanion.profile;

import java.util.regex.Pattern;

/**
 * The rules a username must meet wherever one is chosen. A username is stored as typed but found
 * by its key, trim().toLowerCase(Locale.ROOT) (usernames/{key}), so only plain letters, digits and
 * underscores are allowed: the key is then always a valid document id, and names differing only in
 * case share one key.
 */
public final class UsernameRules {

    private static final Pattern ALLOWED = Pattern.compile("[A-Za-z0-9_]+");

    private UsernameRules() {
    }

    /**
     * Returns null when the username is valid, else the message for the username field. Leading
     * and trailing spaces are ignored, as the key drops them.
     */
    public static String validate(String username) {
        String name = username == null ? "" : username.trim();
        if (name.isEmpty()) {
            return "Choose a username";
        }
        if (name.length() < 3 || name.length() > 20) {
            return "Username needs 3 to 20 characters";
        }
        if (!ALLOWED.matcher(name).matches()) {
            return "Use only letters, numbers and underscores";
        }
        return null;
    }
}

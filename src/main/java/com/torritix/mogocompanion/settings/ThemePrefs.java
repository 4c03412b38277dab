package com.torritix.mogocompanion.settings;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The user's light / dark / follow-system choice.
 *
 * Applied through AppCompatDelegate night mode, which makes it a genuine choice
 * that overrides the phone, and which also follows the system while left on
 * "System".
 */
public final class ThemePrefs {

    /**
     * These ints are what gets stored, so changing their values would reinterpret choices already
     * saved.
     */
    public static final int SYSTEM = 0;
    public static final int LIGHT = 1;
    public static final int DARK = 2;

    private static final String FILE = "tycoon_hub_theme";
    private static final String KEY = "theme";

    private ThemePrefs() {}

    public static int get(Context context) {
        // When nothing has been saved yet, the choice is to follow the system.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(KEY, SYSTEM);
    }

    public static void set(Context context, int theme) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .edit().putInt(KEY, theme).apply();
        apply(context);
    }

    /** Push the saved choice into the app. Safe to call on every launch. */
    public static void apply(Context context) {
        int mode;
        switch (get(context)) {
            case LIGHT: mode = AppCompatDelegate.MODE_NIGHT_NO; break;
            case DARK: mode = AppCompatDelegate.MODE_NIGHT_YES; break;
            // Any unrecognised stored value also follows the system.
            default: mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}

/*
 * Checks that application startup reads the saved theme from the "tycoon_hub_theme" preferences
 * and sets it as AppCompat's default night mode. The test saves the choice first and then calls
 * onCreate by hand, so startup runs after the value exists.
 */
package com.torritix.mogocompanion;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.torritix.mogocompanion.settings.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TycoonHubAppTest {

    /** Job 48, theme: the saved choice is the app's night mode from its start. */
    @Test
    public void startAppliesTheSavedTheme() {
        TycoonHubApp app = (TycoonHubApp) RuntimeEnvironment.getApplication();

        saveTheme(app, ThemePrefs.DARK);
        // Here onCreate runs a second time, after the save, so the assertion sees the stored dark
        // choice applied rather than whatever the first start left behind.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /**
     * commit writes the preference at once, so it is stored before onCreate reads it.
     */
    private static void saveTheme(Context context, int theme) {
        context.getSharedPreferences("tycoon_hub_theme", Context.MODE_PRIVATE)
                .edit().putInt("theme", theme).commit();
    }
}

package com.torritix.mogocompanion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.provider.FirebaseInitProvider;
import com.torritix.mogocompanion.stickers.repository.StickerRepository;
import com.torritix.mogocompanion.tycoonplus.TycoonPlus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What Android and the services do around the app in every test: the stand-ins start empty and
 * signed out, the Firebase init provider runs as Android runs it before the first screen, and the
 * main looper is driven by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static final String PASSWORD = "secret1";

    /** The sign-in stand-in keeps its accounts for the whole run, so each test's e-mails are new. */
    private static int accounts;
    private static final Map<String, String> emails = new HashMap<>();

    @Before
    public void startHost() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        // Process-wide caches of the app, as a fresh process would have them.
        TycoonPlus.refresh();
        StickerRepository.clearCache();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.torritix.mogocompanion.firebaseinitprovider");
        // The user allows notifications when Main asks, as the permission screen would.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopHost() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs what the main looper holds: task callbacks, snapshot listeners, posted UI work. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T> T await(Task<T> task) {
        idle();
        return task.getResult();
    }

    /**
     * A registered, signed-in player with the documents RegisterActivity writes
     * (users/{uid} and usernames/{lower}). Returns the uid.
     */
    protected static String signUp(String username) {
        String email = username.toLowerCase(Locale.ROOT) + (++accounts) + "@example.com";
        emails.put(username, email);
        String uid = await(FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, PASSWORD)).getUser().getUid();
        String lower = username.toLowerCase(Locale.ROOT);
        Map<String, Object> reservation = new HashMap<>();
        reservation.put("uid", uid);
        reservation.put("username", username);
        Map<String, Object> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put("email", email);
        profile.put("username", username);
        profile.put("usernameLower", lower);
        profile.put("monopolyName", username + " MG");
        profile.put("friendLink", "https://mply.io/" + lower);
        profile.put("tycoonPlus", false);
        profile.put("accountRole", "member");
        profile.put("profileComplete", true);
        profile.put("createdAt", System.currentTimeMillis());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        await(db.collection("usernames").document(lower).set(reservation));
        await(db.collection("users").document(uid).set(profile));
        return uid;
    }

    /** The app as the signed-in player starts it, after tapping these views in turn (a tab, a Home card). */
    protected static MainActivity openApp(int... taps) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (int id : taps) OnScreen.tap(main, id);
        return main;
    }

    /** The screen on top: the visible fragment, or inside a hub its visible tab. */
    protected static Fragment shown(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                Fragment inner = shown(fragment.getChildFragmentManager());
                return inner != null ? inner : fragment;
            }
        }
        return null;
    }

    /** The e-mail signUp gave the player. */
    protected static String email(String username) {
        return emails.get(username);
    }

    /** Signs the given player in, as the sign-in screen would. */
    protected static void signIn(String username) {
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email(username), PASSWORD));
    }
}

// Stand-in for Firebase Auth's FirebaseAuth (in-memory accounts; see README).
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in service, held in this process: accounts by e-mail, the signed-in one, and the one
 * Google account a Google sign-in answers with. Passwords are kept only as salted SHA-256 hashes.
 * Every answer is a finished Task, so its listeners run on the main looper.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** The account a Google sign-in stands for, as no Google account exists here. */
    private static final String GOOGLE_EMAIL = "google.player@example.com";

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) return Tasks.forException(invalidEmail());
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The password must be at least 6 characters."));
        }
        String key = email.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = newAccount(key);
        user.salt = new byte[16];
        random.nextBytes(user.salt);
        user.passwordHash = hash(user.salt, password);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) return Tasks.forException(invalidEmail());
        FirebaseUser user = accounts.get(email.toLowerCase(Locale.ROOT));
        if (user == null) return Tasks.forException(userNotFound());
        if (user.passwordHash == null || password == null
                || !MessageDigest.isEqual(user.passwordHash, hash(user.salt, password))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    /** Checks the address as the service would; no mail leaves this stand-in. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!isEmail(email)) return Tasks.forException(invalidEmail());
        if (!accounts.containsKey(email.toLowerCase(Locale.ROOT))) {
            return Tasks.forException(userNotFound());
        }
        return Tasks.forResult(null);
    }

    /** Signs in the held Google account, creating it on the first sign-in. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity,
            FederatedAuthProvider provider) {
        if (!"google.com".equals(provider.getProviderId())) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_PROVIDER_ID",
                    "The provider is not enabled."));
        }
        FirebaseUser user = accounts.get(GOOGLE_EMAIL);
        return signIn(user != null ? user : newAccount(GOOGLE_EMAIL));
    }

    /** Removes a deleted account and signs it out if it was the signed-in one. */
    boolean remove(FirebaseUser user) {
        if (accounts.get(user.email) != user) return false;
        accounts.remove(user.email);
        if (currentUser == user) currentUser = null;
        return true;
    }

    private FirebaseUser newAccount(String email) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(uid, email, System.currentTimeMillis());
        accounts.put(email, user);
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        user.metadata.lastSignInTimestamp = System.currentTimeMillis();
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static FirebaseAuthInvalidCredentialsException invalidEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                "The email address is badly formatted.");
    }

    static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier.");
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

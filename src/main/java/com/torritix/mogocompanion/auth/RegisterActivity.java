/*
 * Validates the form top to bottom, creates the auth account, and only after that succeeds runs
 * the Firestore transaction through the static reserveUsernameAndCreateProfile, which another
 * screen also calls. The create button stays disabled for the whole chain, and every outcome,
 * success or failure, calls resetButton. Errors go either to one field through fieldError or to
 * the shared banner through showError, and clearErrors wipes both before each attempt. When the
 * transaction fails, cleanupFailedAccount deletes the user it just created and signs out before it
 * picks which message to show.
 */
package com.torritix.mogocompanion.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.UsernameRules;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects everything a member shares publicly (username, Monopoly GO name,
 * optional friend link) plus the sign-in details, then creates the Firebase
 * account and writes in one transaction:
 *
 *   1. usernames/{lowercase} - reserved so two people can never register the
 *      same username.
 *   2. users/{uid} - the public profile, with tycoonPlus fixed to false and
 *      profileComplete:true.
 *
 * If the profile write fails the new account is deleted again, so an auth user
 * is never left without a profile.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Form inputs; getText trims each value before it is validated or stored, passwords included.
     */
    private EditText inputUsername;
    private EditText inputMonopolyName;
    private EditText inputFriendLink;
    private EditText inputEmail;
    private EditText inputPassword;
    private EditText inputConfirmPassword;

    /**
     * Wrappers that show per-field errors; clearErrors resets all six of them together.
     */
    private TextInputLayout layoutUsername;
    private TextInputLayout layoutMonopolyName;
    private TextInputLayout layoutFriendLink;
    private TextInputLayout layoutEmail;
    private TextInputLayout layoutPassword;
    private TextInputLayout layoutConfirmPassword;

    private MaterialButton buttonCreateAccount;
    /**
     * Banner for failures that belong to no single field, such as auth errors or a failed
     * transaction.
     */
    private View layoutError;
    private TextView textError;

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        View root = findViewById(R.id.registerRoot);
        // Uses the combined system-bar and keyboard insets as vertical padding, so the lower
        // fields stay reachable while the keyboard is open.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        inputUsername = findViewById(R.id.inputUsername);
        inputMonopolyName = findViewById(R.id.inputMonopolyName);
        inputFriendLink = findViewById(R.id.inputFriendLink);
        inputEmail = findViewById(R.id.inputEmail);
        inputPassword = findViewById(R.id.inputPassword);
        inputConfirmPassword = findViewById(R.id.inputConfirmPassword);

        layoutUsername = findViewById(R.id.layoutUsername);
        layoutMonopolyName = findViewById(R.id.layoutMonopolyName);
        layoutFriendLink = findViewById(R.id.layoutFriendLink);
        layoutEmail = findViewById(R.id.layoutEmail);
        layoutPassword = findViewById(R.id.layoutPassword);
        layoutConfirmPassword = findViewById(R.id.layoutConfirmPassword);

        buttonCreateAccount = findViewById(R.id.buttonCreateAccount);
        layoutError = findViewById(R.id.layoutError);
        textError = findViewById(R.id.textError);

        LegalLinks.bind(findViewById(R.id.textLegal), "By creating an account you agree to our");

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        buttonCreateAccount.setOnClickListener(v -> createAccount());
        findViewById(R.id.buttonBackToLogin).setOnClickListener(v -> finish());
    }

    private void clearErrors() {
        layoutError.setVisibility(View.GONE);
        for (TextInputLayout layout : new TextInputLayout[]{
                layoutUsername, layoutMonopolyName, layoutFriendLink,
                layoutEmail, layoutPassword, layoutConfirmPassword}) {
            layout.setError(null);
        }
    }

    private void showError(String message) {
        textError.setText(message);
        layoutError.setVisibility(View.VISIBLE);
        // Speaks the message to screen reader users rather than only showing the banner.
        layoutError.announceForAccessibility(message);
        View root = findViewById(R.id.registerRoot);
        root.scrollTo(0, 0);
    }

    private void fieldError(TextInputLayout layout, EditText input, String message) {
        layout.setError(message);
        input.requestFocus();
    }

    private void createAccount() {
        // Clears the previous attempt's errors so only the new failure is shown.
        clearErrors();

        String username = getText(inputUsername);
        String monopolyName = getText(inputMonopolyName);
        String friendLink = getText(inputFriendLink);
        String email = getText(inputEmail);
        String password = getText(inputPassword);
        String confirmPassword = getText(inputConfirmPassword);

        // Checks run in form order and stop at the first failure, so at most one field error is
        // shown and focus lands on that field; UsernameRules returns null for an acceptable name.
        String usernameError = UsernameRules.validate(username);
        if (usernameError != null) {
            fieldError(layoutUsername, inputUsername, usernameError);
            return;
        }
        if (TextUtils.isEmpty(monopolyName)) {
            fieldError(layoutMonopolyName, inputMonopolyName, "Enter your Monopoly GO name");
            return;
        }
        // The friend link is optional: an empty value passes, and anything else must match
        // WEB_URL.
        if (!friendLink.isEmpty() && !Patterns.WEB_URL.matcher(friendLink).matches()) {
            fieldError(layoutFriendLink, inputFriendLink, "Paste a valid link, or leave it empty");
            return;
        }
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fieldError(layoutEmail, inputEmail, "Enter a valid email address");
            return;
        }
        // Length is measured after trimming, so "  abc12  " counts as 5 characters and is
        // rejected.
        if (password.length() < 6) {
            fieldError(layoutPassword, inputPassword, "Password needs to be at least 6 characters");
            return;
        }
        if (!password.equals(confirmPassword)) {
            fieldError(layoutConfirmPassword, inputConfirmPassword, "Passwords don't match");
            return;
        }

        // Disabled so that a second tap can't start another account creation while this one is
        // pending; every later path calls resetButton.
        buttonCreateAccount.setEnabled(false);
        buttonCreateAccount.setText("Creating account…");

        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener(result -> {
                    FirebaseUser user = result.getUser();
                    // A success result that carries no user is treated as a failure, and there is
                    // no account to delete.
                    if (user == null) {
                        resetButton();
                        showError("Couldn't create your account, please try again");
                        return;
                    }
                    reserveUsernameAndCreateProfile(user, email, username, monopolyName, friendLink);
                })
                .addOnFailureListener(e -> {
                    resetButton();
                    showError(AuthErrors.friendly(e));
                });
    }

    private void reserveUsernameAndCreateProfile(FirebaseUser user, String email,
            String username, String monopolyName, String friendLink) {
        // On success the button is restored and the task is replaced by MainActivity; any
        // transaction failure rolls back the new auth user.
        reserveUsernameAndCreateProfile(firestore, user, email, username, monopolyName, friendLink)
                .addOnSuccessListener(unused -> {
                    resetButton();
                    openMainApp();
                }).addOnFailureListener(e -> cleanupFailedAccount(user, e));
    }

    /**
     * Writes usernames/{lower} and users/{uid} in one transaction; a taken username fails it with
     * UsernameTakenException, as delivered or as its cause. FinishProfileActivity uses it too.
     */
    static Task<Void> reserveUsernameAndCreateProfile(FirebaseFirestore firestore,
            FirebaseUser user, String email, String username, String monopolyName,
            String friendLink) {

        // Locale.ROOT keeps the key independent of the device language, so "Alice" and "ALICE"
        // both reserve usernames/alice.
        String usernameLower = username.toLowerCase(Locale.ROOT);
        DocumentReference usernameRef =
                firestore.collection("usernames").document(usernameLower);
        DocumentReference userRef =
                firestore.collection("users").document(user.getUid());

        // The read comes before both writes, as Firestore transactions require, and a concurrent
        // write to the reservation makes Firestore retry the function, which then sees the
        // document exists.
        return firestore.runTransaction(transaction -> {
            if (transaction.get(usernameRef).exists()) {
                // Throwing aborts the transaction, so neither document is written.
                throw new UsernameTakenException();
            }

            Map<String, Object> reservation = new HashMap<>();
            reservation.put("uid", user.getUid());
            // The reservation keeps the owner's uid and the original casing, while its document id
            // is the lowercase form.
            reservation.put("username", username);
            transaction.set(usernameRef, reservation);

            Map<String, Object> profile = new HashMap<>();
            profile.put("uid", user.getUid());
            profile.put("email", email);
            profile.put("username", username);
            profile.put("usernameLower", usernameLower);
            profile.put("monopolyName", monopolyName);
            profile.put("friendLink", friendLink);
            // Every registration starts as a plain member with tycoonPlus false.
            profile.put("tycoonPlus", false);
            profile.put("accountRole", "member");
            profile.put("profileComplete", true);
            // Device clock at write time, in epoch milliseconds, not a server timestamp.
            profile.put("createdAt", System.currentTimeMillis());
            transaction.set(userRef, profile);
            return null;
        });
    }

    /** Undo a half-created account so the email can be used again. */
    private void cleanupFailedAccount(FirebaseUser user, Exception cause) {
        // Runs on completion rather than on success, so the sign-out, the button reset and the
        // message all happen even if the delete itself fails.
        user.delete().addOnCompleteListener(task -> {
            firebaseAuth.signOut();
            resetButton();

            // A taken username is the one failure the user can fix in the form, so it goes to the
            // username field; any other cause gets the generic banner.
            if (cause instanceof UsernameTakenException || cause.getCause() instanceof UsernameTakenException) {
                fieldError(layoutUsername, inputUsername, "That username is already taken");
            } else {
                showError("Couldn't finish creating your account, please try again");
            }
        });
    }

    private void resetButton() {
        buttonCreateAccount.setEnabled(true);
        buttonCreateAccount.setText("Create account");
    }

    private void openMainApp() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes this screen and whatever activities were beneath it, so Back
        // from MainActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private String getText(EditText input) {
        // Null text becomes an empty string, so callers never receive null.
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    /**
     * Unchecked, so it can be thrown from inside the transaction function and come out as the
     * task's failure.
     */
    static class UsernameTakenException extends RuntimeException {
        UsernameTakenException() {
            super("Username already taken");
        }
    }
}

/*
 * Validates the three fields on tap, disables the button, and passes them with the signed-in user
 * and the email to RegisterActivity.reserveUsernameAndCreateProfile. On success the task is
 * replaced with MainActivity. On failure the button is enabled again, and the error goes to the
 * username field when the name is taken, or to a toast otherwise.
 */
package com.torritix.mogocompanion.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.databinding.ActivityFinishProfileBinding;
import com.torritix.mogocompanion.profile.UsernameRules;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * For a signed-in account without a profile (a first Google sign-in): collects the username,
 * Monopoly GO name and optional friend link, then writes usernames/{lowercase} and users/{uid}
 * in RegisterActivity's transaction, and opens the app.
 */
public class FinishProfileActivity extends AppCompatActivity {

    private ActivityFinishProfileBinding binding;
    private FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFinishProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The keyboard is counted with the system bars, so the form's bottom padding keeps it
        // above the keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        // Read once here and reused when the profile is saved.
        user = FirebaseAuth.getInstance().getCurrentUser();
        // There is no profile to finish without a signed-in account.
        if (user == null) { finish(); return; }

        // Only reached with a signed-in user, so finishProfile always has one.
        binding.buttonFinishProfile.setOnClickListener(v -> finishProfile());
    }

    /** Checks in the order RegisterActivity does; only the first failing field gets an error. */
    private void finishProfile() {
        // All three values are trimmed, and a null text reads as "".
        String username = getText(binding.inputUsername);
        String monopolyName = getText(binding.inputMonopolyName);
        String friendLink = getText(binding.inputFriendLink);

        // Returns null for a valid username, otherwise the message to show on the field.
        String usernameError = UsernameRules.validate(username);
        if (usernameError != null) {
            fieldError(binding.inputUsername, usernameError);
            return;
        }
        if (TextUtils.isEmpty(monopolyName)) {
            fieldError(binding.inputMonopolyName, "Enter your Monopoly GO name");
            return;
        }
        // An empty link is accepted; any other value must match WEB_URL, so text such as "abc" is
        // rejected.
        if (!friendLink.isEmpty() && !Patterns.WEB_URL.matcher(friendLink).matches()) {
            fieldError(binding.inputFriendLink, "Paste a valid link, or leave it empty");
            return;
        }

        // Disabled so a second tap cannot start a second reservation while the first is running.
        binding.buttonFinishProfile.setEnabled(false);

        RegisterActivity.reserveUsernameAndCreateProfile(FirebaseFirestore.getInstance(), user,
                user.getEmail() == null ? "" : user.getEmail(), username, monopolyName, friendLink
        ).addOnSuccessListener(unused -> {
            Intent intent = new Intent(this, MainActivity.class);
            // Clears the task so back cannot return here or to the sign-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }).addOnFailureListener(e -> {
            // Enabled again on every failure so the user can correct a field and retry.
            binding.buttonFinishProfile.setEnabled(true);
            // Checked as delivered and as its cause, so a wrapped UsernameTakenException still
            // lands on the username field.
            if (e instanceof RegisterActivity.UsernameTakenException
                    || e.getCause() instanceof RegisterActivity.UsernameTakenException) {
                fieldError(binding.inputUsername, "That username is already taken");
            } else {
                // Any other failure leaves the fields as they are and only shows the toast.
                AppToast.makeText(this, "Couldn't save your profile, please try again",
                        AppToast.LENGTH_SHORT).show();
            }
        });
    }

    private void fieldError(EditText input, String message) {
        // The error shows on the field itself, and the focus moves there so the user lands on it.
        input.setError(message);
        input.requestFocus();
    }

    private String getText(EditText input) {
        // Treats a null text as empty and trims spaces at both ends.
        return input.getText() == null ? "" : input.getText().toString().trim();
    }
}

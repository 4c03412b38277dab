package com.torritix.mogocompanion.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.MainActivity;
import com.torritix.mogocompanion.databinding.ActivityLoginBinding;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Sign-in with email and password or with Google, plus the password reset and the way to
 * RegisterActivity. A signed-in account goes to MainActivity, or first to FinishProfileActivity
 * when users/{uid} has no finished profile (a first Google sign-in).
 */
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Pads by the keyboard as well as the system bars, so the form stays above the keyboard.
        // The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.loginRoot, (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        LegalLinks.bind(binding.textLegal, "By continuing you agree to our");

        firebaseAuth = FirebaseAuth.getInstance();

        binding.buttonLogin.setOnClickListener(v -> signIn());
        binding.textForgotPassword.setOnClickListener(v -> resetPassword());
        binding.buttonGoogle.setOnClickListener(v -> signInWithGoogle());
        binding.buttonRegister.setOnClickListener(v ->
                startActivity(new Intent(this, RegisterActivity.class)));
    }

    /** Clears the banner and both field errors, so nothing stale is left from an earlier try. */
    private void clearErrors() {
        binding.layoutError.setVisibility(View.GONE);
        binding.layoutEmail.setError(null);
        binding.layoutPassword.setError(null);
    }

    private void showError(String message) {
        binding.textError.setText(message);
        binding.layoutError.setVisibility(View.VISIBLE);
        binding.layoutError.announceForAccessibility(message);
        binding.loginRoot.scrollTo(0, 0);
    }

    private void fieldError(TextInputLayout layout, EditText input, String message) {
        layout.setError(message);
        input.requestFocus();
    }

    private void signIn() {
        clearErrors();
        String email = getText(binding.inputEmail);
        // Trimmed as RegisterActivity trims it when the account is created.
        String password = getText(binding.inputPassword);

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fieldError(binding.layoutEmail, binding.inputEmail, "Enter a valid email address");
            return;
        }
        if (password.isEmpty()) {
            fieldError(binding.layoutPassword, binding.inputPassword, "Enter your password");
            return;
        }

        setBusy(true);
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(this::openSignedIn)
                .addOnFailureListener(e -> {
                    setBusy(false);
                    showError(AuthErrors.friendly(e));
                });
    }

    /** Sends the reset email to the address in the email field. */
    private void resetPassword() {
        clearErrors();
        String email = getText(binding.inputEmail);
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fieldError(binding.layoutEmail, binding.inputEmail,
                    "Enter your email address to reset your password");
            return;
        }
        firebaseAuth.sendPasswordResetEmail(email)
                .addOnSuccessListener(unused -> AppToast.makeText(this,
                        "Password reset email sent to " + email, AppToast.LENGTH_LONG).show())
                .addOnFailureListener(e -> showError(AuthErrors.friendly(e)));
    }

    private void signInWithGoogle() {
        clearErrors();
        setBusy(true);
        firebaseAuth.startActivityForSignInWithProvider(this,
                        OAuthProvider.newBuilder("google.com").build())
                .addOnSuccessListener(this::openSignedIn)
                .addOnFailureListener(e -> {
                    setBusy(false);
                    showError(AuthErrors.friendly(e));
                });
    }

    /**
     * RegisterActivity and FinishProfileActivity write profileComplete:true; an account without
     * it finishes its profile before entering the app.
     */
    private void openSignedIn(AuthResult result) {
        FirebaseFirestore.getInstance().collection("users")
                .document(result.getUser().getUid())
                .get()
                .addOnSuccessListener(snapshot -> {
                    boolean complete = Boolean.TRUE.equals(snapshot.getBoolean("profileComplete"));
                    Intent intent = new Intent(this,
                            complete ? MainActivity.class : FinishProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                })
                .addOnFailureListener(e -> {
                    setBusy(false);
                    showError("Couldn't load your profile, please try again");
                });
    }

    /** Disables both sign-in buttons while a sign-in runs, so a second tap can't start another. */
    private void setBusy(boolean busy) {
        binding.buttonLogin.setEnabled(!busy);
        binding.buttonGoogle.setEnabled(!busy);
        binding.buttonLogin.setText(busy ? "Signing in…" : "Sign in");
    }

    private String getText(EditText input) {
        return input.getText() == null ? "" : input.getText().toString().trim();
    }
}

package com.torritix.mogocompanion.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.auth.LoginActivity;
import com.torritix.mogocompanion.databinding.ActivityEditProfileBinding;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.profile.repository.UserRepository;
import com.torritix.mogocompanion.ui.AppSheet;
import com.torritix.mogocompanion.ui.AppToast;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Edits the fields of users/{uid}: username, Monopoly GO name, friend code and link, bio, and the
 * two privacy switches. A new username moves the reservation in usernames/{lowercase} in the same
 * transaction as the profile write, so two players can never end up with one name.
 *
 * A chosen or removed photo is only shown here until Save, which stores it through
 * AvatarRepository after the profile write. The account can also be deleted from here.
 */
public class EditProfileActivity extends AppCompatActivity {

    private final UserRepository userRepository = new UserRepository();
    private final AvatarRepository avatarRepository = new AvatarRepository();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    private ActivityEditProfileBinding binding;
    private String uid;
    /**
     * The username as loaded; its lowercase key is the reservation released on a change.
     */
    private String originalUsername = "";
    private boolean tycoonPlus;
    /**
     * The photo on screen, already cropped and scaled; null means no photo.
     */
    private Bitmap photo;
    /**
     * Set once a photo is chosen or removed, so Save knows to store it.
     */
    private boolean photoChanged;

    private final ActivityResultLauncher<String> photoPicker = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            uri -> {
                // The picker returns null when the user backs out without choosing an image.
                if (uri != null) pickPhoto(uri);
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Pads by the keyboard as well as the system bars, so the lower fields stay reachable.
        ViewCompat.setOnApplyWindowInsetsListener(binding.editProfileRoot, (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) { finish(); return; }
        uid = user.getUid();

        binding.buttonCamera.setOnClickListener(v -> photoOptions());
        binding.buttonChangePhoto.setOnClickListener(v -> photoOptions());
        binding.buttonSaveProfile.setOnClickListener(v -> save());
        binding.buttonCancel.setOnClickListener(v -> finish());
        binding.buttonDeleteAccount.setOnClickListener(v -> confirmDelete());

        // Save waits for the profile, so it can never write empty fields over the stored ones.
        binding.buttonSaveProfile.setEnabled(false);
        userRepository.getProfileData(new UserRepository.ProfileDataCallback() {
            @Override
            public void onSuccess(@NonNull UserRepository.ProfileData profile) {
                if (isFinishing()) return;
                originalUsername = profile.username;
                tycoonPlus = profile.tycoonPlus;
                binding.inputUsername.setText(profile.username);
                binding.inputMonopolyName.setText(profile.monopolyName);
                binding.inputFriendCode.setText(profile.friendCode);
                binding.inputFriendLink.setText(profile.friendLink);
                binding.inputBio.setText(profile.bio);
                binding.switchShowFriendInfo.setChecked(profile.showFriendInfo);
                binding.switchPartnerSearch.setChecked(profile.partnerSearch);
                binding.buttonSaveProfile.setEnabled(true);
                bindAvatar();
            }

            @Override
            public void onError(String errorMessage) {
                if (isFinishing()) return;
                AppToast.makeText(EditProfileActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });

        avatarRepository.loadMine(picture -> {
            // A photo picked before the stored one arrived wins.
            if (isFinishing() || photoChanged) return;
            photo = picture;
            bindAvatar();
        });
    }

    private void bindAvatar() {
        AvatarHelper.bind(binding.avatarEdit.getRoot(), originalUsername, photo, tycoonPlus, 36f);
    }

    // ---- Photo ----------------------------------------------------------

    private void photoOptions() {
        AppSheet sheet = AppSheet.with(this)
                .title("Profile photo")
                .row(R.drawable.ic_image, "Choose a photo", null, false,
                        () -> photoPicker.launch("image/*"));
        // Remove is only offered while there is a photo to remove.
        if (photo != null) {
            sheet.row(R.drawable.ic_trash, "Remove photo", null, true, () -> {
                photo = null;
                photoChanged = true;
                bindAvatar();
            });
        }
        sheet.show();
    }

    private void pickPhoto(Uri uri) {
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            Bitmap picked = BitmapFactory.decodeStream(input);
            if (picked == null) throw new IllegalArgumentException("Unreadable image");
            // Shown as it will be stored: the centred square at the stored size.
            photo = AvatarRepository.cropAndScale(picked);
            photoChanged = true;
            bindAvatar();
        } catch (Exception e) {
            AppToast.makeText(this, "Couldn't open that image", Toast.LENGTH_SHORT).show();
        }
    }

    // ---- Save -----------------------------------------------------------

    /**
     * Checks stop at the first failing field. Nothing is written until both pass.
     */
    private void save() {
        binding.layoutUsername.setError(null);
        binding.layoutFriendLink.setError(null);

        String username = text(binding.inputUsername);
        String friendLink = text(binding.inputFriendLink);

        String usernameError = UsernameRules.validate(username);
        if (usernameError != null) {
            binding.layoutUsername.setError(usernameError);
            binding.inputUsername.requestFocus();
            return;
        }
        // An empty friend link is allowed and gets stored as "".
        if (!friendLink.isEmpty() && !Patterns.WEB_URL.matcher(friendLink).matches()) {
            binding.layoutFriendLink.setError("Paste a valid link, or leave it empty");
            binding.inputFriendLink.requestFocus();
            return;
        }

        setSaving(true);

        // Locale.ROOT keeps the key the same on every device, as at registration.
        String usernameLower = username.toLowerCase(Locale.ROOT);
        String oldLower = originalUsername.toLowerCase(Locale.ROOT);
        DocumentReference usernameRef = firestore.collection("usernames").document(usernameLower);
        DocumentReference userRef = firestore.collection("users").document(uid);

        Map<String, Object> fields = new HashMap<>();
        fields.put("username", username);
        fields.put("usernameLower", usernameLower);
        fields.put("monopolyName", text(binding.inputMonopolyName));
        fields.put("friendCode", text(binding.inputFriendCode));
        fields.put("friendLink", friendLink);
        fields.put("bio", text(binding.inputBio));
        fields.put("showFriendInfo", binding.switchShowFriendInfo.isChecked());
        fields.put("partnerSearch", binding.switchPartnerSearch.isChecked());

        // The read comes before the writes. A key held by another uid means the name is taken;
        // the player's own key (a change of case only) is simply written again.
        firestore.runTransaction(transaction -> {
            DocumentSnapshot held = transaction.get(usernameRef);
            if (held.exists() && !uid.equals(held.getString("uid"))) {
                throw new UsernameTakenException();
            }

            Map<String, Object> reservation = new HashMap<>();
            reservation.put("uid", uid);
            reservation.put("username", username);
            transaction.set(usernameRef, reservation);
            // The old key is released once the name has moved to another one.
            if (!oldLower.isEmpty() && !oldLower.equals(usernameLower)) {
                transaction.delete(firestore.collection("usernames").document(oldLower));
            }
            transaction.update(userRef, fields);
            return null;
        }).addOnSuccessListener(unused -> {
            originalUsername = username;
            PublicProfileSync.run(true);
            savePhoto();
        }).addOnFailureListener(e -> {
            if (isFinishing()) return;
            setSaving(false);
            // Checked as delivered and as its cause, so a wrapped exception still lands on the
            // username field.
            if (e instanceof UsernameTakenException || e.getCause() instanceof UsernameTakenException) {
                binding.layoutUsername.setError("That username is already taken");
                binding.inputUsername.requestFocus();
            } else {
                AppToast.makeText(this, "Couldn't save your profile, please try again",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs after the profile write. A failed photo keeps the screen open, so Save can try again.
     */
    private void savePhoto() {
        if (!photoChanged) {
            saved();
            return;
        }
        AvatarRepository.SimpleCallback callback = new AvatarRepository.SimpleCallback() {
            @Override
            public void onSuccess() {
                photoChanged = false;
                saved();
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) return;
                setSaving(false);
                AppToast.makeText(EditProfileActivity.this, message, Toast.LENGTH_LONG).show();
            }
        };
        if (photo != null) {
            avatarRepository.save(photo, callback);
        } else {
            avatarRepository.remove(callback);
        }
    }

    private void saved() {
        AppToast.makeText(this, "Profile saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void setSaving(boolean saving) {
        binding.buttonSaveProfile.setEnabled(!saving);
        binding.buttonSaveProfile.setText(saving ? "Saving…" : "Save changes");
    }

    // ---- Delete account -------------------------------------------------

    private void confirmDelete() {
        AppSheet.with(this)
                .icon(R.drawable.ic_trash, true)
                .title("Delete your account?")
                .message("Your profile, album, friends and photo are removed for good. This can't be undone")
                .danger("Delete account", this::deleteAccount)
                .cancel()
                .show();
    }

    private void deleteAccount() {
        binding.buttonDeleteAccount.setEnabled(false);
        userRepository.deleteAccount(new UserRepository.SimpleCallback() {
            @Override
            public void onSuccess() {
                openLogin();
            }

            @Override
            public void onError(String errorMessage) {
                if (isFinishing()) return;
                binding.buttonDeleteAccount.setEnabled(true);
                if (!UserRepository.RECENT_LOGIN_MESSAGE.equals(errorMessage)) {
                    AppToast.makeText(EditProfileActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                // Deletion needs a fresh sign-in; offer the sign-out that leads to one.
                AppSheet.with(EditProfileActivity.this)
                        .icon(R.drawable.ic_lock, false)
                        .title("Sign in again first")
                        .message(errorMessage)
                        .confirm("Sign out", () -> {
                            userRepository.logout();
                            openLogin();
                        })
                        .cancel()
                        .show();
            }
        });
    }

    private void openLogin() {
        Intent login = new Intent(this, LoginActivity.class);
        // Clearing the task removes every signed-in screen, so Back cannot return to them.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
        finish();
    }

    private String text(EditText input) {
        // A null Editable becomes "", so callers never need a null check.
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    /**
     * Used only to tell a taken username apart from other transaction failures.
     */
    private static class UsernameTakenException extends RuntimeException {
        UsernameTakenException() {
            super("Username already taken");
        }
    }
}

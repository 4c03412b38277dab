/*
 * Reads the status, until and reason extras once in onCreate. The title comes from status, and the
 * end date and the reason card are shown only when their extra carries a value.
 */
package com.torritix.mogocompanion.admin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.auth.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Shown instead of the app to a banned or suspended account, from ModerationGate's extras
 * "status", "until" and "reason". The only way on is signing out.
 */
public class BlockedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.blockedRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        // Any status other than exactly "banned", including a missing extra, is shown as a
        // suspension.
        boolean banned = "banned".equals(getIntent().getStringExtra("status"));
        // Defaults to 0 when the extra is absent, and 0 is taken to mean no end date.
        long until = getIntent().getLongExtra("until", 0);
        String reason = getIntent().getStringExtra("reason");

        ((TextView) findViewById(R.id.textBlockedTitle)).setText(banned
                ? "Your account has been banned" : "Your account is suspended");

        // A ban has no end date, and a suspension without one shows none.
        TextView textUntil = findViewById(R.id.textBlockedUntil);
        textUntil.setVisibility(banned || until == 0 ? View.GONE : View.VISIBLE);
        // The text is filled in even when the line is hidden.
        textUntil.setText("Until " + ManageUi.dateTime(until));

        ((TextView) findViewById(R.id.textBlockedReason)).setText(reason);
        // A null or empty reason hides the whole card, not just its text.
        findViewById(R.id.cardReason).setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);

        findViewById(R.id.buttonBlockedLogout).setOnClickListener(v -> {
            FirebaseAuth.getInstance().signOut();
            Intent login = new Intent(this, LoginActivity.class);
            // Clearing the task drops this screen and everything under it, so back cannot return
            // into the app after signing out.
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(login);
            finish();
        });
    }
}

/*
 * Lists service orders in one of two modes, picked by an intent extra: the signed-in user's own
 * purchases, or all disputed orders for moderators. Each onResume checks the user again through
 * SellerAccess. load then queries the repository, and render rebuilds the rows. Tapping a row
 * opens OrderActions for the buyer or staff role, with load passed as the reload callback so a
 * finished action refreshes the list.
 */
package com.torritix.mogocompanion.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.model.ServiceOrder;
import com.torritix.mogocompanion.services.repository.ServicesRepository;

import java.util.List;

/** Buyer orders, or disputes for staff. */
public class OrdersActivity extends AppCompatActivity {

    /**
     * Intent extra key; when the extra is missing, the mode defaults to MODE_BUYER.
     */
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_BUYER = 0;
    public static final int MODE_DISPUTES = 1;

    private final ServicesRepository repository = new ServicesRepository();
    private final AvatarRepository avatars = new AvatarRepository();

    /**
     * Set once in onCreate, then read by load, render and each row's click handler.
     */
    private int mode;
    /**
     * Filled by SellerAccess.check on each resume. load reads me.uid, so load runs only from
     * inside that callback.
     */
    private SellerAccess me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        // Pads the root by the system bar insets at top and bottom, so the list stays clear of the
        // status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_BUYER);
        ((TextView) findViewById(R.id.textListTitle))
                .setText(mode == MODE_DISPUTES ? "Disputes" : "My orders");
        TextView intro = findViewById(R.id.textListIntro);
        intro.setText(mode == MODE_DISPUTES
                ? "Orders a buyer has reported. Check the details, then mark each one completed or cancelled"
                : "Tap an order to see details, report a problem or leave a review");
        intro.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access is checked on every resume, so the moderator check uses current data each time
        // the screen returns.
        SellerAccess.check(result -> {
            me = result;
            // In disputes mode, users who cannot moderate are sent away before any query runs;
            // buyer mode needs no role.
            if (mode == MODE_DISPUTES && !me.canModerate()) {
                Toast.makeText(this, "Staff only!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            load();
        });
    }

    private void load() {
        findViewById(R.id.progressList).setVisibility(View.VISIBLE);
        // The query is one equality filter: status == "disputed" in disputes mode, or buyerUid ==
        // the user's uid in buyer mode.
        String field = mode == MODE_DISPUTES ? "status" : "buyerUid";
        String equals = mode == MODE_DISPUTES ? "disputed" : me.uid;
        repository.loadOrders(field, equals, new ServicesRepository.ListCallback<ServiceOrder>() {
            @Override
            public void onLoaded(List<ServiceOrder> items) {
                // A result can arrive after the screen has started closing; it is dropped then, so
                // no views are touched.
                if (isFinishing()) {
                    return;
                }
                render(items);
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) {
                    return;
                }
                findViewById(R.id.progressList).setVisibility(View.GONE);
                TextView empty = findViewById(R.id.textListEmpty);
                empty.setText(message);
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void render(List<ServiceOrder> orders) {
        findViewById(R.id.progressList).setVisibility(View.GONE);
        LinearLayout container = findViewById(R.id.containerList);
        // Old rows are cleared first, so the list does not double when load runs again after a
        // resume or an action.
        container.removeAllViews();
        TextView empty = findViewById(R.id.textListEmpty);
        View card = findViewById(R.id.cardList);
        if (orders.isEmpty()) {
            empty.setText(mode == MODE_DISPUTES
                    ? "No disputes right now" : "You haven't ordered any services yet");
            empty.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
            return;
        }
        empty.setVisibility(View.GONE);
        card.setVisibility(View.VISIBLE);
        for (int index = 0; index < orders.size(); index++) {
            ServiceOrder order = orders.get(index);
            View row = LayoutInflater.from(this).inflate(R.layout.item_order, container, false);
            // The last flag is true for every row but the last; with 3 orders, indexes 0 and 1
            // pass true and index 2 passes false.
            ServiceUi.bindOrderRow(row, order, mode == MODE_DISPUTES, avatars,
                    index < orders.size() - 1);
            // Each click handler captures its own order, and passes this::load so the list
            // refreshes after a successful action.
            row.findViewById(R.id.rowOrder).setOnClickListener(v -> {
                if (mode == MODE_DISPUTES) {
                    OrderActions.forStaff(this, order, repository, this::load);
                } else {
                    OrderActions.forBuyer(this, order, me, repository, this::load);
                }
            });
            container.addView(row);
        }
    }
}

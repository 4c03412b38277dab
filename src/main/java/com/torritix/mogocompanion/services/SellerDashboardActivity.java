/*
 * Runs the seller dashboard. On every resume it checks seller access and closes the screen for
 * anyone who is not a seller. For a seller it then loads the stats (after ensureStats succeeds)
 * and the list chosen by the tab toggle. The showOrders flag is shared by the tabs and by the
 * async callbacks, which drop a result if the tab changed while it loaded. Order rows open seller
 * actions that reload the list when they finish. Listing rows open the service detail screen.
 */
package com.torritix.mogocompanion.services;

import android.content.Intent;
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
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.model.ServiceOrder;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The Seller dashboard: stats for completed jobs and rating, then either the
 * orders coming in or the seller's own listings, switched by the toggle.
 */
public class SellerDashboardActivity extends AppCompatActivity {

    /**
     * One repository serves the stats, both lists and the order actions started from rows.
     */
    private final ServicesRepository repository = new ServicesRepository();
    private final AvatarRepository avatars = new AvatarRepository();

    private MaterialButton tabOrders;
    private MaterialButton tabListings;
    private LinearLayout containerList;
    private View cardList;
    private View progressLoading;
    private TextView textEmpty;

    /**
     * Set by SellerAccess.check in onResume and null before that, so loadList does nothing until
     * access is known.
     */
    private SellerAccess me;
    /**
     * Chooses what loadList fetches; the callbacks compare against it so a result for the other
     * tab is dropped.
     */
    private boolean showOrders = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_dashboard);

        View root = findViewById(R.id.dashboardRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(0, bars.top, 0, bars.bottom);
            return insets;
        });

        tabOrders = findViewById(R.id.tabOrders);
        tabListings = findViewById(R.id.tabListings);
        containerList = findViewById(R.id.containerList);
        cardList = findViewById(R.id.cardList);
        progressLoading = findViewById(R.id.progressLoading);
        textEmpty = findViewById(R.id.textEmpty);

        tabOrders.setOnClickListener(v -> {
            showOrders = true;
            styleTabs();
            loadList();
        });
        tabListings.setOnClickListener(v -> {
            showOrders = false;
            styleTabs();
            loadList();
        });
        // Styles the tabs before any data arrives; the first list load waits for onResume, once
        // the seller is known.
        styleTabs();

        findViewById(R.id.buttonNewService).setOnClickListener(v ->
                startActivity(new Intent(this, ServiceEditorActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list and stats also refresh after returning from the
        // editor, an order or a detail screen.
        SellerAccess.check(result -> {
            me = result;
            if (!me.verifiedSeller) {
                Toast.makeText(this, "Only Sellers can use the dashboard.", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Stats are read only after ensureStats succeeds; on error the stat views keep
            // whatever the layout shows.
            repository.ensureStats(me.uid, new ServicesRepository.SimpleCallback() {
                @Override
                public void onSuccess() {
                    loadStats();
                }

                @Override
                public void onError(String message) {
                }
            });
            // The list load does not wait for ensureStats.
            loadList();
        });
    }

    private void styleTabs() {
        Ui.styleChip(tabOrders, showOrders);
        Ui.styleChip(tabListings, !showOrders);
        // The tabs are drawn without a border.
        tabOrders.setStrokeWidth(0);
        tabListings.setStrokeWidth(0);
    }

    private void loadStats() {
        // Asks for one uid; if the map has no entry for it, the stat views are left unchanged.
        repository.loadStats(Collections.singletonList(me.uid), statsMap -> {
            ServicesRepository.SellerStats stats = statsMap.get(me.uid);
            if (stats == null || isFinishing()) return;
            ((TextView) findViewById(R.id.textStatCompleted))
                    .setText(String.valueOf(stats.completedCount));
            ((TextView) findViewById(R.id.textStatRating)).setText(
                    stats.ratingCount == 0 ? "New"
                            : String.format(Locale.UK, "%.1f★", stats.average()));
        });
    }

    private void loadList() {
        if (me == null) return;
        progressLoading.setVisibility(View.VISIBLE);
        if (showOrders) {
            repository.loadOrders("sellerUid", me.uid, new ServicesRepository.ListCallback<ServiceOrder>() {
                @Override
                public void onLoaded(List<ServiceOrder> items) {
                    if (isFinishing() || !showOrders) return;
                    // Only pending, accepted and in_progress orders count as active; statuses
                    // pending, completed, accepted give 2. This stat updates only when the orders
                    // tab loads.
                    int active = 0;
                    for (ServiceOrder o : items) {
                        if ("pending".equals(o.status)
                                || "accepted".equals(o.status)
                                || "in_progress".equals(o.status)) {
                            active++;
                        }
                    }
                    ((TextView) findViewById(R.id.textStatActive)).setText(String.valueOf(active));
                    renderOrders(items);
                }

                @Override
                public void onError(String message) {
                    // An error replaces the list with the message and hides the spinner, unless
                    // the user has switched tabs meanwhile.
                    if (isFinishing() || !showOrders) return;
                    showEmpty(message);
                }
            });
        } else {
            repository.loadBySeller(me.uid, new ServicesRepository.ListCallback<ServiceListing>() {
                @Override
                public void onLoaded(List<ServiceListing> items) {
                    // The mirror of the orders check: listings are dropped if the user moved back
                    // to orders.
                    if (isFinishing() || showOrders) return;
                    renderListings(items);
                }

                @Override
                public void onError(String message) {
                    if (isFinishing() || showOrders) return;
                    showEmpty(message);
                }
            });
        }
    }

    /**
     * Used for both errors and empty lists. It clears the old rows and hides the card so stale
     * rows from the other tab never stay visible.
     */
    private void showEmpty(String message) {
        progressLoading.setVisibility(View.GONE);
        containerList.removeAllViews();
        cardList.setVisibility(View.GONE);
        textEmpty.setText(message);
        textEmpty.setVisibility(View.VISIBLE);
    }

    private void renderOrders(List<ServiceOrder> items) {
        if (items.isEmpty()) {
            showEmpty("No orders yet. They'll show here when buyers request your services.");
            return;
        }
        progressLoading.setVisibility(View.GONE);
        textEmpty.setVisibility(View.GONE);
        cardList.setVisibility(View.VISIBLE);
        containerList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ServiceOrder order = items.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_order, containerList, false);
            // The last argument is true for every row except the last.
            ServiceUi.bindOrderRow(row, order, true, avatars, i < items.size() - 1);
            row.findViewById(R.id.rowOrder).setOnClickListener(v ->
                    OrderActions.forSeller(this, order, repository, this::loadList));
            containerList.addView(row);
        }
    }

    private void renderListings(List<ServiceListing> items) {
        if (items.isEmpty()) {
            showEmpty("No listings yet. Tap New service to create one.");
            return;
        }
        progressLoading.setVisibility(View.GONE);
        textEmpty.setVisibility(View.GONE);
        cardList.setVisibility(View.VISIBLE);
        containerList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ServiceListing listing = items.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_service, containerList, false);
            ServiceUi.bindServiceRow(row, listing, null, avatars, false, i < items.size() - 1);
            LinearLayout tags = row.findViewById(R.id.containerTags);
            // Paused and blocked are exclusive, but the featured tag below can be added to either.
            if ("paused".equals(listing.status)) {
                Ui.addTag(tags, "Paused", R.color.app_text_secondary, R.color.app_surface_secondary);
            } else if ("blocked".equals(listing.status)) {
                Ui.addTag(tags, "Removed by staff", R.color.app_error, R.color.app_surface_secondary);
            }
            if (listing.isFeatured()) {
                // Whole days left, rounded down but never below 1: 50 hours left gives 2 days, 36
                // hours gives 1, and a past featuredUntil still gives 1.
                long days = Math.max(1, (listing.featuredUntil - System.currentTimeMillis()) / (1000L * 60 * 60 * 24));
                Ui.addTag(tags, "Featured · " + days + (days == 1 ? " day" : " days") + " left",
                        R.color.vip_text, R.color.tint_gold_bg);
            }
            row.findViewById(R.id.rowService).setOnClickListener(v ->
                    startActivity(new Intent(this, ServiceDetailActivity.class)
                            .putExtra("serviceId", listing.id)));
            containerList.addView(row);
        }
    }
}

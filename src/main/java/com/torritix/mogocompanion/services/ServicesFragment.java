/*
 * Shows the browsable list of active service listings, with type filter chips, a text search and a
 * featured section. It also links to orders, disputes, the seller area and staff tools. Each
 * resume or unhide runs load, which starts two independent requests: a role check that sets the
 * seller and staff controls, and a listings fetch followed by a seller-stats fetch. render
 * combines the shared state (listings, stats, filter, search text and role) into the featured and
 * general sections. It runs after stats arrive, after a role check once listings have loaded, and
 * on every filter or search change. Every async callback returns early when the fragment is
 * detached or has no view.
 */
package com.torritix.mogocompanion.services;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.profile.repository.AvatarRepository;
import com.torritix.mogocompanion.services.model.ServiceListing;
import com.torritix.mogocompanion.services.repository.ServicesRepository;
import com.torritix.mogocompanion.ui.Ui;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Services tab.
 */
public class ServicesFragment extends Fragment {

    /**
     * Each fragment instance gets its own repositories; both are shared by every load and render.
     */
    private final ServicesRepository repository = new ServicesRepository();
    private final AvatarRepository avatars = new AvatarRepository();

    // null until the role check comes back
    private SellerAccess me;

    /**
     * Replaced as a whole by each successful load. Before the first load it is empty, so an early
     * render shows the no-services message.
     */
    private List<ServiceListing> all = new ArrayList<>();
    /**
     * Keyed by seller uid. A listing whose seller has no entry gets null, and its row shows "New".
     */
    private Map<String, ServicesRepository.SellerStats> stats = new HashMap<>();

    private TextInputEditText inputSearch;
    private MaterialButton chipAll;
    private MaterialButton chipPartners;
    private MaterialButton chipRaces;
    private MaterialButton chipStickers;
    private MaterialButton chipOther;
    private MaterialButton buttonSeller;
    private View layoutStaffTools;
    private View buttonApplications;
    private LinearLayout containerFeatured;
    private LinearLayout containerServices;
    private View cardServices;
    private View progressLoading;
    private TextView textEmpty;
    private TextView textAllLabel;

    /**
     * Holds one of the five chip values and is compared against each listing's type in render.
     */
    private String filter = "all";
    /**
     * Becomes true when the first listings-and-stats load finishes and stays true afterwards, so
     * later role checks re-render at once.
     */
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_services, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inputSearch = view.findViewById(R.id.inputSearch);
        chipAll = view.findViewById(R.id.chipAll);
        chipPartners = view.findViewById(R.id.chipPartners);
        chipRaces = view.findViewById(R.id.chipRaces);
        chipStickers = view.findViewById(R.id.chipStickers);
        chipOther = view.findViewById(R.id.chipOther);
        buttonSeller = view.findViewById(R.id.buttonSeller);
        layoutStaffTools = view.findViewById(R.id.layoutStaffTools);
        buttonApplications = view.findViewById(R.id.buttonApplications);
        containerFeatured = view.findViewById(R.id.containerFeatured);
        containerServices = view.findViewById(R.id.containerServices);
        cardServices = view.findViewById(R.id.cardServices);
        progressLoading = view.findViewById(R.id.progressLoading);
        textEmpty = view.findViewById(R.id.textEmpty);
        textAllLabel = view.findViewById(R.id.textAllLabel);

        chipAll.setOnClickListener(v -> setFilter("all"));
        chipPartners.setOnClickListener(v -> setFilter("partners"));
        chipRaces.setOnClickListener(v -> setFilter("races"));
        chipStickers.setOnClickListener(v -> setFilter("stickers"));
        chipOther.setOnClickListener(v -> setFilter("other"));
        // Styles the chips once for the initial "all" filter, before any click.
        styleChips();

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters the listings already in memory, so typing makes no network
                // request.
                render();
            }
        });

        // Both buttons open the same orders screen, and the "mode" extra picks the buyer view or
        // the disputes view.
        view.findViewById(R.id.buttonMyOrders).setOnClickListener(v -> startActivity(
                new Intent(requireContext(), OrdersActivity.class)
                        .putExtra("mode", OrdersActivity.MODE_BUYER)));
        view.findViewById(R.id.buttonDisputes).setOnClickListener(v -> startActivity(
                new Intent(requireContext(), OrdersActivity.class)
                        .putExtra("mode", OrdersActivity.MODE_DISPUTES)));

        buttonApplications.setOnClickListener(v -> startActivity(
                new Intent(requireContext(), SellerApplicationsActivity.class)));

        buttonSeller.setOnClickListener(v -> openSellerArea());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets listings, stats and role reflect changes made in screens
        // this tab opened.
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab switched with hide and show gets no onResume, so showing it again reloads here
        // instead.
        if (!hidden && isAdded()) {
            load();
        }
    }

    private void load() {
        // The role check and the listings fetch run in parallel and may finish in either order.
        // The loaded flag lets whichever finishes second trigger the render that uses both
        // results.
        SellerAccess.check(access -> {
            if (!isAdded() || getView() == null) {
                return;
            }
            me = access;
            FeaturedQueue.bindServicesTab(getView(), access);
            // Staff tools appear only for users who can moderate, and the applications button
            // appears only for the owner.
            layoutStaffTools.setVisibility(access.canModerate() ? View.VISIBLE : View.GONE);

            buttonApplications.setVisibility(access.owner ? View.VISIBLE : View.GONE);

            // This label matches the target that openSellerArea picks for the same role.
            buttonSeller.setText(access.verifiedSeller ? "Seller dashboard" : "Become a seller");
            if (loaded) {
                render();
            }
        });

        repository.loadActive(new ServicesRepository.ListCallback<ServiceListing>() {
            @Override
            public void onLoaded(List<ServiceListing> services) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                all = services;

                // A set collapses repeated sellers so each uid is requested once; for example,
                // five listings from two sellers ask for two stats entries.
                Set<String> sellerUids = new HashSet<>();
                for (ServiceListing service : services) {
                    sellerUids.add(service.sellerUid);
                }
                // Stats are fetched only after listings, because their uids come from the
                // listings.
                repository.loadStats(sellerUids, loadedStats -> {
                    if (!isAdded() || getView() == null) {
                        return;
                    }
                    stats = loadedStats;
                    // The loaded flag is set and the spinner hidden only once stats arrive, so
                    // rows never render before their stats are present.
                    loaded = true;
                    progressLoading.setVisibility(View.GONE);
                    render();
                });
            }

            @Override
            public void onError(String message) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                // On failure the error text takes the empty-message slot, and the listings from
                // any earlier load stay in place.
                progressLoading.setVisibility(View.GONE);
                textEmpty.setText(message);
                textEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openSellerArea() {
        if (me == null) {
            return; // still checking, the button does nothing until we know
        }
        // Verified sellers go to the dashboard and everyone else goes to the application form.
        Class<?> target = me.verifiedSeller ? SellerDashboardActivity.class : SellerApplyActivity.class;
        startActivity(new Intent(requireContext(), target));
    }

    private void setFilter(String newFilter) {
        // Changing the filter restyles every chip, so exactly one chip shows as selected.
        filter = newFilter;
        styleChips();
        render();
    }

    private void styleChips() {
        Ui.styleChip(chipAll, "all".equals(filter));
        Ui.styleChip(chipPartners, "partners".equals(filter));
        Ui.styleChip(chipRaces, "races".equals(filter));
        Ui.styleChip(chipStickers, "stickers".equals(filter));
        Ui.styleChip(chipOther, "other".equals(filter));
    }

    private void render() {
        if (!isAdded() || getView() == null) {
            return;
        }

        // The query is trimmed and lower-cased with Locale.ROOT so matching does not depend on the
        // device language; null text counts as empty.
        String query = inputSearch.getText() == null
                ? "" : inputSearch.getText().toString().trim().toLowerCase(Locale.ROOT);
        // Browsing means no type filter and no query. The featured header and the empty message
        // treat this state differently.
        boolean browsing = "all".equals(filter) && query.isEmpty();

        List<ServiceListing> promoted = new ArrayList<>();
        List<ServiceListing> general = new ArrayList<>();
        // Featured listings are counted before any filtering, so FeaturedSlots gets the full total
        // even when the filter hides some of them.
        int totalFeatured = 0;

        for (ServiceListing service : all) {
            if (service.isFeatured()) {
                totalFeatured++;
            }
            if (!"all".equals(filter) && !filter.equals(service.type)) {
                continue;
            }
            // A query matches if it appears in the title, the seller name or the description. For
            // example, with the filter on all, "race" matches a listing titled "Race partner"
            // whatever its type.
            if (!query.isEmpty()
                    && !service.title.toLowerCase(Locale.ROOT).contains(query)
                    && !service.sellerUsername.toLowerCase(Locale.ROOT).contains(query)
                    && !service.description.toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            if (service.isFeatured()) {
                promoted.add(service);
            } else {
                general.add(service);
            }
        }

        // Matching featured listings go to FeaturedSlots, along with the full featured count, the
        // browsing flag, the role (null until checked) and callbacks to open a listing or reload
        // the tab.
        FeaturedSlots.render(this, containerFeatured, promoted, totalFeatured,
                browsing, me, stats, avatars, this::openService, this::load);
        // The featured header is hidden only when a filter or search is active and no featured
        // listing matches; while browsing it stays visible even if empty.
        getView().findViewById(R.id.layoutFeaturedHeader).setVisibility(
                !browsing && promoted.isEmpty() ? View.GONE : View.VISIBLE);

        containerServices.removeAllViews();

        // The empty message covers three cases: no listings at all, browsing while every listing
        // is featured, or a filter or search with no non-featured match.
        if (general.isEmpty()) {
            cardServices.setVisibility(View.GONE);
            textAllLabel.setVisibility(View.GONE);
            textEmpty.setText(all.isEmpty()
                    ? "No services yet, check back soon"
                    : (browsing ? "Every service is featured right now" : "No services match that search"));
            textEmpty.setVisibility(View.VISIBLE);
            return;
        }

        textEmpty.setVisibility(View.GONE);
        textAllLabel.setVisibility(View.VISIBLE);
        cardServices.setVisibility(View.VISIBLE);

        // Rows are rebuilt from scratch on each render, and the divider flag is false only for the
        // last row.
        for (int i = 0; i < general.size(); i++) {
            ServiceListing service = general.get(i);
            View row = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_service, containerServices, false);
            ServiceUi.bindServiceRow(row, service, stats.get(service.sellerUid), avatars,
                    false, i < general.size() - 1);
            // The click goes on the inner row view, the same view that bindServiceRow gives a
            // content description.
            row.findViewById(R.id.rowService).setOnClickListener(v -> openService(service));
            containerServices.addView(row);
        }
    }

    private void openService(ServiceListing service) {
        // Only the listing id is passed, in the "serviceId" extra.
        startActivity(new Intent(requireContext(), ServiceDetailActivity.class)
                .putExtra("serviceId", service.id));
    }
}

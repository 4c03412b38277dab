/*
 * Two-tab hub for stickers: position 0 builds the album tab (StickersFragment), and any other
 * position builds trading. The header action opens album management and is shown only when
 * SellerAccess reports an owner. Returning to the album tab refreshes it.
 */
package com.torritix.mogocompanion.stickers;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.admin.AdminAlbumsActivity;
import com.torritix.mogocompanion.navigation.TabHubFragment;
import com.torritix.mogocompanion.services.SellerAccess;
import com.torritix.mogocompanion.trading.TradingFragment;

public class StickersHubFragment extends TabHubFragment {

    public static final int TAB_ALBUM = 0;
    public static final int TAB_TRADE = 1;

    @Override
    protected String title() {
        return "Stickers";
    }

    @Override
    protected String tabLabel(int position) {
        // Any position other than TAB_ALBUM is labelled Trade, which matches createTab.
        return position == TAB_ALBUM ? "Album" : "Trade";
    }

    @Override
    protected Fragment createTab(int position) {
        return position == TAB_ALBUM ? new StickersFragment() : new TradingFragment();
    }

    @Override
    protected void setUpAction(ImageButton actionButton) {
        actionButton.setImageResource(R.drawable.ic_settings);
        actionButton.setContentDescription("Manage albums");
        actionButton.setOnClickListener(v -> startActivity(
                new Intent(requireContext(), AdminAlbumsActivity.class)
        ));

        // The access result arrives through a callback, so the button keeps its default visibility
        // until then, and the isAdded check drops results that arrive after detach.
        SellerAccess.check(access -> {
            if (isAdded()) {
                actionButton.setVisibility(access.owner ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onTabShownAgain(Fragment fragment) {
        if (fragment instanceof StickersFragment) {
            ((StickersFragment) fragment).refresh();
        }
    }
}

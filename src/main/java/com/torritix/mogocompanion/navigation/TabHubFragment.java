/*
 * An abstract fragment that puts two child fragments in one container under a title and two toggle
 * buttons, with the choice of tab driven by the subclass. onViewCreated binds the title and
 * labels, restores the saved tab or takes a pending request, then calls showTab. showTab adds or
 * shows the chosen child by tag, hides the other and restyles the buttons. Selecting the current
 * tab again, or unhiding the hub, passes the visible child to onTabShownAgain. currentTab survives
 * recreation through the instance state, and pendingTab holds a selection made before the view
 * existed.
 */
package com.torritix.mogocompanion.navigation;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torritix.mogocompanion.R;
import com.google.android.material.button.MaterialButton;

/**
 * Shared layout for hubs that group two tabs under one title.
 */
public abstract class TabHubFragment extends Fragment {

    /**
     * Bounds the loop in showTab; indices 0 and 1 match buttonTabOne and buttonTabTwo.
     */
    private static final int TAB_COUNT = 2;
    private static final String STATE_TAB = "tab";

    private MaterialButton buttonTabOne;
    private MaterialButton buttonTabTwo;
    /**
     * Index last passed to showTab; saved in onSaveInstanceState.
     */
    private int currentTab = 0;
    /**
     * -1 means no request; otherwise a tab asked for through selectTab while no view existed.
     */
    private int pendingTab = -1;

    protected abstract String title();
    protected abstract String tabLabel(int tabIndex);
    protected abstract Fragment createTab(int tabIndex);

    /**
     * Returning false makes showTab change neither the children nor the button styling.
     */
    protected boolean canSelectTab(int tabIndex) {
        return true;
    }

    /**
     * Calling selectTab(1) before the view exists stores 1, and onViewCreated then shows tab 1 in
     * place of the restored tab.
     */
    public void selectTab(int tabIndex) {
        if (getView() == null || !isAdded()) {
            pendingTab = tabIndex;
            return;
        }
        showTab(tabIndex);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hub, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.textHubTitle)).setText(title());
        buttonTabOne = view.findViewById(R.id.buttonTabOne);
        buttonTabTwo = view.findViewById(R.id.buttonTabTwo);

        buttonTabOne.setText(tabLabel(0));
        buttonTabTwo.setText(tabLabel(1));
        buttonTabOne.setOnClickListener(v -> showTab(0));
        buttonTabTwo.setOnClickListener(v -> showTab(1));

        setUpAction(view.findViewById(R.id.buttonHubAction));

        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(STATE_TAB, 0);
        }

        // A tab requested before the view existed wins over the restored one.
        int startingTab = pendingTab >= 0 ? pendingTab : currentTab;
        // Cleared so a later view creation falls back to currentTab.
        pendingTab = -1;
        showTab(startingTab);
    }

    /**
     * Default leaves the action button as inflated.
     */
    protected void setUpAction(ImageButton actionButton) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden hub keeps its children, so showing it again reuses the tab that was already
        // visible.
        if (!hidden && isAdded()) {
            Fragment visibleTab = getChildFragmentManager().findFragmentByTag(tag(currentTab));
            if (visibleTab != null) {
                onTabShownAgain(visibleTab);
            }
        }
    }

    protected void onTabShownAgain(@NonNull Fragment tab) {
    }

    /**
     * Each tab is created only once through createTab and is afterwards hidden and shown, so its
     * fragment and state persist between switches.
     */
    private void showTab(int tabIndex) {
        if (!canSelectTab(tabIndex)) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction().setReorderingAllowed(true);
        boolean tabChanged = currentTab != tabIndex;

        for (int i = 0; i < TAB_COUNT; i++) {
            Fragment fragment = fm.findFragmentByTag(tag(i));
            if (i == tabIndex) {
                if (fragment == null) {
                    transaction.add(R.id.hubContainer, createTab(i), tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commit schedules the transaction rather than running it at once, so the lookup below
        // finds only a fragment that was already present.
        transaction.commit();

        currentTab = tabIndex;
        styleTabs();

        // Tapping the already selected tab still reaches onTabShownAgain.
        if (!tabChanged) {
            Fragment visibleTab = fm.findFragmentByTag(tag(tabIndex));
            if (visibleTab != null && visibleTab.isAdded()) {
                onTabShownAgain(visibleTab);
            }
        }
    }

    private void styleTabs() {
        styleTab(buttonTabOne, currentTab == 0);
        styleTab(buttonTabTwo, currentTab == 1);
    }

    private void styleTab(MaterialButton button, boolean selected) {
        button.setBackgroundTintList(ColorStateList.valueOf(
                selected ? color(R.color.brand_teal) : Color.TRANSPARENT));
        button.setTextColor(color(selected ? R.color.white : R.color.app_text));
        button.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Yields "hub_tab_0" or "hub_tab_1", which lets children restored by the child manager be
     * found again after recreation.
     */
    private String tag(int tabIndex) {
        return "hub_tab_" + tabIndex;
    }

    private int color(int colorResource) {
        // requireContext throws when the fragment is detached; styling runs only from showTab,
        // which runs once the view exists.
        return ContextCompat.getColor(requireContext(), colorResource);
    }
}

package com.torritix.mogocompanion.community;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.torritix.mogocompanion.R;
import com.torritix.mogocompanion.chat.MessagesActivity;
import com.torritix.mogocompanion.friends.FriendsFragment;
import com.torritix.mogocompanion.navigation.TabHubFragment;
import com.torritix.mogocompanion.services.ServicesFragment;

public class CommunityHubFragment extends TabHubFragment {

    // MainActivity routes Friends to 0 and Services to 1.
    public static final int TAB_FRIENDS = 0;
    public static final int TAB_SERVICES = 1;

    @Override
    protected String title() {
        return "Community";
    }

    @Override
    protected String tabLabel(int position) {
        return position == TAB_FRIENDS ? "Friends" : "Services";
    }

    @Override
    protected Fragment createTab(int position) {
        return position == TAB_FRIENDS ? new FriendsFragment() : new ServicesFragment();
    }

    @Override
    protected void setUpAction(ImageButton actionButton) {
        // The action button opens the messages list, for everyone.
        actionButton.setImageResource(R.drawable.ic_message);
        actionButton.setContentDescription("Messages");
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(v -> startActivity(
                new Intent(requireContext(), MessagesActivity.class)
        ));
    }
}

/*
 * Opens the advanced filter screen when the bound view is tapped. It starts AdvanceFilterActivity
 * through the home fragment, using the fragment's host activity as the intent's context.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.feature_advancefilter.AdvanceFilterActivity;

public final class AdvanceFilterClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public AdvanceFilterClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = homeFragment;
        FragmentActivity activity = fragment.getActivity();
        fragment.startActivity(new Intent(activity, AdvanceFilterActivity.class));
    }
}

/*
 * Opens the login screen when the bound view is tapped, starting LoginActivity from the home
 * fragment with the fragment's host activity as the intent's context.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.feature_account.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public LoginClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = homeFragment;
        FragmentActivity activity = fragment.getActivity();
        fragment.startActivity(new Intent(activity, LoginActivity.class));
    }
}

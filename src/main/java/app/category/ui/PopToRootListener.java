/*
 * Click handler that clears the activity's support fragment back stack, keeping the first entry
 * when the grid fragment's displayMode is home_screen; any exception is only printed.
 */
package app.category.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class PopToRootListener implements View.OnClickListener {
    public final CategoryGridFragment fragment;

    public PopToRootListener(CategoryGridFragment categoryGridFragment) {
        this.fragment = categoryGridFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
            int count = supportFragmentManager.getBackStackEntryCount();
            // On the home screen the first back stack entry stays.
            if (this.fragment.displayMode.equalsIgnoreCase("home_screen")) {
                count--;
            }
            // popBackStack only queues each pop, so the count is read once up front; e.g. three
            // entries on the home screen give two pops.
            for (int i = 0; i < count; i++) {
                supportFragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Click handler for a grid fragment that pops the top entry off its activity's support fragment
 * back stack; if that throws, it prints the stack trace and calls the activity's onBackPressed
 * instead.
 */
package app.category.ui;

import android.view.View;

public final class BackButtonListener implements View.OnClickListener {
    public final CategoryGridFragment fragment;

    public BackButtonListener(CategoryGridFragment categoryGridFragment) {
        this.fragment = categoryGridFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.getActivity().onBackPressed();
        }
    }
}

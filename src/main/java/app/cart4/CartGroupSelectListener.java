package app.cart4;

import android.view.View;

import com.evravan.jewelflowpro.R;

import app.listeners.NoopAction;
import app.ui.UiHelper;

/**
 * Group-row callback of the grouped cart list: a tapped group (labour type) opens its items
 * (CartFragment) in the fragment's side pane, or over the list on phones.
 */
public final class CartGroupSelectListener implements NoopAction {
    
    public final CartListCallback owner ;
    
    public CartGroupSelectListener(CartListCallback owner) {
        this.owner = owner ;
    }

    @Override
    public void onSummarySelected(String title, String productId) {
        CartShortListFragment fragment = this.owner.fragment;
        fragment.selectedLabourType = productId;
        CartFragment cartFragment = CartFragment.newInstance(title, productId, fragment.tableName, this.owner.groupConfig);
        cartFragment.setOnCartChangeListener(new RefreshListener(this.owner));
        fragment.binding.fragmentContainer.setVisibility(View.VISIBLE);
        androidx.fragment.app.FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, cartFragment);
        // Phones show the items over the group list, so Back returns to the groups.
        if (!UiHelper.isTabletActivity(fragment.requireActivity())) {
            transaction.addToBackStack("cart_group_" + productId);
            // The activity's Back (the page's back button) reaches this back stack only through
            // the primary navigation fragment; else it closed the cart, and the page never
            // stopped to have the totals reloaded (CartFragment.onStop).
            fragment.getParentFragmentManager().beginTransaction().setPrimaryNavigationFragment(fragment).commit();
        }
        transaction.commit();
    }
}

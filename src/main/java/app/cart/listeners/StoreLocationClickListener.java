/*
 * Opens StoreLocationBottomSheetActivity from the fragment's activity when clicked; getActivity
 * returns null once the fragment is detached, so the click depends on it being attached.
 */
package app.cart.listeners;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

/**
 * Opens store location picker.
 */
public final class StoreLocationClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public StoreLocationClickListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), StoreLocationBottomSheetActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}

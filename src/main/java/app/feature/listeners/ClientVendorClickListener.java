/*
 * Handles clicks for two controls on a KamOrderFragment, and actionId decides the branch. Action 0
 * validates the fragment's form fields and submits the order. Any other value opens
 * AddClientVendorActivity to create a new client.
 */
package app.feature.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evravan.jewelflowpro.feature_vendor.AddClientVendorActivity;

public final class ClientVendorClickListener implements View.OnClickListener {

    public final int actionId;

    public final KamOrderFragment fragment;

    public ClientVendorClickListener(KamOrderFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 has its own case. Every other actionId, not only 1, takes the client-creation
        // branch.
        switch (actionId) {
            case 0: {
                KamOrderFragment fragment = this.fragment;
                // Validate fields before submission
                if (fragment.validateFields(fragment.formFields)) {
                    // The order is submitted only when validateFields returns true. The second
                    // argument is always false from this listener.
                    fragment.submitOrder(fragment.category, false);
                }
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                Intent intent = new Intent(fragment.requireContext(), AddClientVendorActivity.class);
                // The launched activity gets two string extras: fromcome set to client and mode
                // set to new.
                intent.putExtra("fromcome", "client");
                intent.putExtra("mode", "new");
                // Launch Client
                fragment.startActivity(intent);
                return;
            }
        }
    }
}

/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.evravan.jewelflowpro.feature_account;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}

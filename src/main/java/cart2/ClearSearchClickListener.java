/*
 * Clears the search box on the cart session list by casting the binding's content view to EditText
 * and emptying its text.
 */
package cart2;

import android.view.View;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final CartSessionListActivity activity;
    public ClearSearchClickListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((EditText) activity.binding.content).getText().clear();
    }
}

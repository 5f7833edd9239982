/*
 * Lets a view forward its clicks to a spinner, which opens the spinner's dropdown through
 * performClick. Every kind value, including 0, ends in the same performClick call.
 */
package app.kam.handlers;

import android.view.View;
import android.widget.Spinner;

import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;

public final class SpinnerClickDelegate implements View.OnClickListener {

    public final int kind;
    public final Spinner spinner;

    public SpinnerClickDelegate(Spinner spinner2, int i) {
        this.kind = i;
        this.spinner = spinner2;
    }

    public final void onClick(View view) {
        Spinner spinner2 = this.spinner;
        switch (this.kind) {
            case 0:
                int i = KamFilterActivity.DEFAULT_POSITION;
                spinner2.performClick();
                return;
            default:
                spinner2.performClick();
                return;
        }
    }
}

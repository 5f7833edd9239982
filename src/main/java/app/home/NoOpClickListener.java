/*
 * Click listener with an empty onClick, so a tap on its view has no effect.
 */
package app.home;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}

/*
 * Calls its host activity's inject method from the context-available callback, tying injection to
 * the moment the activity first has a context.
 */
package app.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextListener implements OnContextAvailableListener {
    public final InjectingActivity host;

    public ContextListener(InjectingActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        this.host.inject();
    }
}

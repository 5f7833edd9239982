package app.base;

import android.content.Context;

public final class ContextListener implements f.b_2 {
    public final InjectingActivity host;

    public ContextListener(InjectingActivity host) {
        this.host = host;
    }

    /**
     * Injection runs once the activity has a context, before it uses injected fields.
     */
    @Override
    public final void a(Context context) {
        this.host.inject();
    }
}

package di;

import com.evravan.jewelflowpro.feature_notification.NotificationList;

import kotlin.jvm.functions.Function0;

import server.config.ApiConfig;

/**
 * Lazy value source of the screens that create their settings on first use; kind picks the value,
 * and owner must be the screen that kind casts to.
 */
public final class ValueProvider implements Function0<Object> {

    /**
     * How long the splash stays on screen before the update check, in milliseconds.
     */
    public static final long SPLASH_DELAY_MS = 2000L;

    public final Object owner;
    public final int kind;

    public ValueProvider(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 3:
                // The notification list builds its server address from the screen itself.
                return new ApiConfig((NotificationList) this.owner);
            case 7:
                return SPLASH_DELAY_MS;
            default:
                throw new IllegalArgumentException("ValueProvider kind " + this.kind);
        }
    }
}

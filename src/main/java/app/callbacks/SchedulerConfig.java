/*
 * Holds a clock and per-priority delay settings and turns an attempt count into the next retry
 * delay.
 */
package app.callbacks;

import com.google.auto.value.AutoValue;

import com.google.android.datatransport.Priority;

import java.util.Map;
import java.util.Set;

import com.google.android.datatransport.runtime.time.Clock;

@AutoValue
public abstract class SchedulerConfig {
    public enum ConstraintFlag {
        NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING
    }

    @AutoValue
    public abstract static class ConfigValue {
        public abstract long getBaseDelay();

        public abstract Set<ConstraintFlag> getFlags();

        public abstract long getMaxDelay();
    }

    public abstract Clock getClock();

    /**
     * The delay is 3^(i-1) * baseDelay * factor, raised to at least the first argument minus the
     * clock's time and capped at maxDelay. Example with baseDelay 30000 and i 3:
     * log(10000)/log(60000) is below 1, so factor is 1, giving 9 * 30000 = 270000 before the
     * bounds. At i 1, log(0) is negative infinity, so factor is 1 and the result is baseDelay. A
     * priority with no entry throws NullPointerException.
     */
    public final long computeNextDelay(Priority eventPriority, long attemptNumber, int i) {
        long clockMillis = attemptNumber - getClock().getTime();
        ConfigValue configValue = getValues().get(eventPriority);
        long baseDelay = configValue.getBaseDelay();
        int retries = i - 1;
        // the logarithm uses at least 2 so the divisor is never log(0) or log(1) for a tiny base delay
        long logBase = baseDelay > 1 ? baseDelay : 2;
        double factor = Math.max(1.0d, Math.log(10000) / Math.log(logBase * retries));
        double growth = 3;
        return Math.min(Math.max((long) (Math.pow(growth, retries) * baseDelay * factor), clockMillis), configValue.getMaxDelay());
    }

    public abstract Map<Priority, ConfigValue> getValues();
}

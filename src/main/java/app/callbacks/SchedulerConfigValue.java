/*
 * Concrete SchedulerConfig that stores the clock and priority map it is given, with value
 * equality. equals accepts any SchedulerConfig whose getters return an equal clock and an equal
 * map.
 */
package app.callbacks;

import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Map;

import com.google.android.datatransport.runtime.time.Clock;

public final class SchedulerConfigValue extends SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, SchedulerConfig.ConfigValue> values;

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map change this config,
     * its equals and its hashCode. Neither argument is checked for null.
     */
    public SchedulerConfigValue(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    @Override
    public final Clock getClock() {
        return clock;
    }

    @Override
    public final Map<Priority, SchedulerConfig.ConfigValue> getValues() {
        return values;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SchedulerConfig) {
            SchedulerConfig that = (SchedulerConfig) o;
            return this.clock.equals(that.getClock())
                    && this.values.equals(that.getValues());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the two hashes with the multiplier 1000003, using the same two parts that equals
        // compares, so two of these with equal parts hash alike.
        int h = 1;
        h *= 1000003;
        h ^= clock.hashCode();
        h *= 1000003;
        h ^= values.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{"
                + "clock=" + clock
                + ", "
                + "values=" + values
                + "}";
    }
}

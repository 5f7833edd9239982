/*
 * Turns the app's SchedulerConfig into the transport runtime's own and hands every reschedule to
 * one JobInfoScheduler built from it. The constructor copies, per priority, the base delay,
 * maximum delay and constraint flags; notifyRetry and notifyStatus then forward their arguments
 * unchanged.
 */
package app.callbacks;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Schedules the upload job of a transport context with the system job scheduler (ServiceFactory
 * kind 1): the delay of each attempt comes from the SchedulerConfig, the job itself is the
 * runtime's JobInfoScheduler.
 */
public final class TaskScheduler implements StatusListener {
    private final JobInfoScheduler scheduler;

    public TaskScheduler(Context context, com.google.android.datatransport.runtime.scheduling.persistence.EventStore store, SchedulerConfig config) {
        com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Builder builder =
                com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.builder().setClock(config.getClock());
        // One runtime entry per priority key; a priority missing from getValues gets no entry.
        for (Map.Entry<com.google.android.datatransport.Priority, SchedulerConfig.ConfigValue> entry : config.getValues().entrySet()) {
            Set<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag> flags =
                    EnumSet.noneOf(com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag.class);
            for (SchedulerConfig.ConstraintFlag flag : entry.getValue().getFlags()) {
                // Flags are matched by constant name, so each ConstraintFlag needs a runtime Flag
                // of the same name, or valueOf throws IllegalArgumentException.
                flags.add(com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag.valueOf(flag.name()));
            }
            // The base delay becomes the runtime delta, the maximum delay its allowed maximum.
            builder.addConfig(entry.getKey(), com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.ConfigValue.builder()
                    .setDelta(entry.getValue().getBaseDelay()).setMaxAllowedDelay(entry.getValue().getMaxDelay()).setFlags(flags).build());
        }
        // Built once here and reused by both notify methods.
        this.scheduler = new JobInfoScheduler(context, store, builder.build());
    }

    @Override
    public void notifyRetry(TransportContext context, int attempt) {
        scheduler.schedule(context, attempt);
    }

    @Override
    public void notifyStatus(TransportContext context, int attempt, boolean force) {
        scheduler.schedule(context, attempt, force);
    }
}

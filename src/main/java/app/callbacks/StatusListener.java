package app.callbacks;

import transport.TaskContext;

/**
 * Reports retries and status for a task, with the attempt count.
 */
public interface StatusListener {
    void notifyRetry(TaskContext context, int attempt);

    void notifyStatus(TaskContext context, int attempt, boolean force);
}

/*
 * Pairs an executor with its own TaskCompletionSource, created fresh for each instance; neither is
 * used inside this class.
 */
package messaging.delegate;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskRunner {
    public final Executor executor;
    public final TaskCompletionSource taskResult = new TaskCompletionSource<>();

    public TaskRunner(ExecutorService executorService) {
        this.executor = executorService;
    }
}

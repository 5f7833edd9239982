package messaging.delegate;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import util.ResultHolder;

/**
 * Holds the executor and a result holder shared through this runner.
 */
public final class TaskRunner {
    public final Executor executor;
    public final ResultHolder taskResult = new ResultHolder<>();

    public TaskRunner(ExecutorService executorService) {
        this.executor = executorService;
    }
}

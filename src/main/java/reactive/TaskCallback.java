package reactive;

import task.ObservableTask;

/**
 * Single method, so a lambda can receive task progress updates.
 */
@FunctionalInterface
public interface TaskCallback<T> {
    void accept(ObservableTask.TaskProgress progress);
}

/*
 * Runnable that runs doWork and routes any Exception it throws into an optional
 * TaskCompletionSource as a failure.
 */
package integrity.service;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskCompletionRunnable implements Runnable {
  private final TaskCompletionSource task;

  public TaskCompletionRunnable() {
    this.task = null;
  }

  /**
   * trySetException leaves an already finished task unchanged instead of throwing. With the
   * no-argument constructor, task is null and the exception is dropped.
   */
  public void failWith(Exception exc) {
    TaskCompletionSource taskCompletionSource = this.task;
    if (taskCompletionSource != null) {
      taskCompletionSource.trySetException(exc);
    }
  }

  public abstract void doWork();

  public final TaskCompletionSource getTask() {
    return this.task;
  }

  @Override
  public final void run() {
    // Only Exception is caught; Errors still propagate to whatever runs this.
    try {
      doWork();
    } catch (Exception e) {
      failWith(e);
    }
  }

  public TaskCompletionRunnable(TaskCompletionSource taskCompletionSource) {
    this.task = taskCompletionSource;
  }
}

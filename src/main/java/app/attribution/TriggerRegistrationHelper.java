/*
 * Completes a trigger registration once its future has finished. RegisterTriggerTask reports any
 * failure from the future to the completer's handleTriggerFailure. Otherwise it finishes the
 * completer's attribution session, first saving the trigger's timestamp under its id when the
 * attribution flag is enabled. getUninterruptibly reads a finished future's result, retrying
 * across interrupts. Running the task before the future is done raises IllegalStateException,
 * which is also routed to handleTriggerFailure.
 */
package app.attribution;

import app.account.callbacks.MultiTaskHandler;

import app.base.AbstractHelper;

import app.measurement.AttributionSession;
import app.measurement.DisplayUtils;
import app.measurement.TriggerRequest;

import app.concurrent.FailureFuture;

import app.text.MessageFormatter;

import app.util.DescriptionBuilder;

import android.util.SparseArray;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class TriggerRegistrationHelper extends AbstractHelper {

  public static final class RegisterTriggerTask<V> implements Runnable {
    public final Future<V> future;
    public final MultiTaskHandler completer;

    public RegisterTriggerTask(PendingFuture future, MultiTaskHandler completer) {
      this.future = future;
      this.completer = completer;
    }

    @Override
    public final void run() {
      // A FailureFuture that already holds a failure is reported directly, without calling get.
      if (future instanceof FailureFuture) {
        Throwable failure = ((FailureFuture) future).getFailure();
        if (failure != null) {
          completer.handleTriggerFailure(failure);
          return;
        }
      }
      try {
        getUninterruptibly((PendingFuture) future);
      } catch (ExecutionException e) {
        completer.handleTriggerFailure(e.getCause());
        return;
      } catch (RuntimeException | Error e) {
        completer.handleTriggerFailure(e);
        return;
      }
      AttributionSession session = (AttributionSession) completer.mAttributionHandler;
      session.reset();
      boolean enabled = session.mHost.mFlags.isEnabled(null, DisplayUtils.ATTRIBUTION_FLAG);
      TriggerRequest triggerRequest = (TriggerRequest) completer.mTriggerRequest;
      if (enabled) {
        // Store the trigger's timestamp under its id before finishing.
        SparseArray<Long> pendingTriggers = session.prefs().getPendingTriggers();
        // SparseArray.put replaces any earlier timestamp stored for the same trigger id.
        pendingTriggers.put(triggerRequest.triggerId, triggerRequest.timestamp);
        session.prefs().setPendingTriggers(pendingTriggers);
        session.mShouldReset = false;
        session.mShouldFinish = 1;
        session
            .logger()
            .verbose
            .log("Successfully registered trigger URI", triggerRequest.uri);
        session.finish();
      } else {
        // Both branches clear mShouldReset before finish, but only the enabled branch saves the
        // trigger and sets mShouldFinish.
        session.mShouldReset = false;
        session.finish();
        session.logger().verbose.log("registerTriggerAsync ran. uri", triggerRequest.uri);
      }
    }

    @Override
    public final String toString() {
      DescriptionBuilder builder = new DescriptionBuilder(RegisterTriggerTask.class.getSimpleName());
      // Appends the completer as an unnamed value.
      DescriptionBuilder.ValueHolder holder = new DescriptionBuilder.ValueHolder();
      // Linking the holder at the tail keeps the builder's values in insertion order.
      builder.tail.next = holder;
      builder.tail = holder;
      holder.value = completer;
      return builder.toString();
    }
  }

  /**
   * Precondition: the future must already be done, so get returns without blocking. An
   * InterruptedException just repeats the get, and the interrupt flag is restored in finally so
   * callers still see it.
   */
  public static void getUninterruptibly(PendingFuture future) throws ExecutionException {
    boolean interrupted = false;
    try {
      if (future.isDone()) {
        while (true) {
          try {
            future.get();
            return;
          } catch (InterruptedException e) {
            interrupted = true;
          }
        }
      } else {
        throw new IllegalStateException(
            MessageFormatter.format("Future was expected to be done: %s", future));
      }
    } finally {
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }
}

/*
 * Completes a crash report task once its scheduling step calls back, optionally waiting briefly
 * for a forced upload first. onScheduled fails the task source with the scheduling exception.
 * Otherwise, when forceSend is set, it starts a thread running DispatchTask kind 0 on the queue,
 * which releases a one-count latch when done. It waits on that latch for at most two seconds, then
 * completes the source with the stored result.
 */
package app.style;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import transport.ScheduleCallback;

import crash.SharedExecutors;
import crash.CrashReportResult;

public final class TimedCompletionListener implements ScheduleCallback {
    public final ReportQueue reportQueue;
    public final TaskCompletionSource completionSource;
    public final boolean forceSend;
    public final CrashReportResult result;

    public TimedCompletionListener(ReportQueue reportQueue, TaskCompletionSource taskCompletionSource, boolean forceSend, CrashReportResult crashReportResult) {
        this.reportQueue = reportQueue;
        this.completionSource = taskCompletionSource;
        this.forceSend = forceSend;
        this.result = crashReportResult;
    }

    @Override
    public final void onScheduled(Exception exc) {
        ReportQueue reportQueue = this.reportQueue;
        reportQueue.getClass();
        TaskCompletionSource taskCompletionSource = this.completionSource;
        // The try variants leave an already completed source unchanged instead of throwing.
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
        } else {
            boolean interrupted = false;
            if (this.forceSend) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                new Thread(new DispatchTask(0, reportQueue, countDownLatch)).start();
                ExecutorService executorService = SharedExecutors.COMMON;
                // Waits up to two seconds for the forced send, restoring the interrupt flag afterwards.
                try {
                    // The deadline is fixed up front, so interruptions do not extend the total
                    // wait beyond two seconds.
                    long remaining = TimeUnit.SECONDS.toNanos(2L);
                    long nanoTime = System.nanoTime() + remaining;
                    while (true) {
                        try {
                            countDownLatch.await(remaining, TimeUnit.NANOSECONDS);
                            break;
                        } catch (InterruptedException unused) {
                            interrupted = true;
                            // After an interrupt the wait resumes with whatever time is left. For
                            // example, an interrupt after half a second leaves about 1.5 seconds,
                            // and a past deadline gives a non-positive wait that returns at once.
                            remaining = nanoTime - System.nanoTime();
                        }
                    }
                    // The interrupt was caught so the wait could continue, and here it is restored
                    // for callers that check the thread's status.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                } catch (Throwable th) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw th;
                }
            }
            // The result is set after the latch opens or the two seconds run out, so a slow upload
            // does not hold back completion.
            taskCompletionSource.trySetResult(this.result);
        }
    }
}

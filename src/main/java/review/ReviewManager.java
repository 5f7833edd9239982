/*
 * Starts the in-app review flow. For a no-op ReviewInfo it returns an already completed task.
 * Otherwise it launches PlayCoreDialogWrapperActivity with the review's PendingIntent, the
 * caller's system UI visibility flags and a ResultReceiver, then returns a task that completes
 * when that receiver is called.
 */
package review;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

@SuppressLint("RestrictedApi")
public final class ReviewManager {
    /**
     * A main-looper handler, so the receiver's callback and the task completion run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ReviewManagerImpl service;

    public ReviewManager(ReviewManagerImpl reviewManagerImpl) {
        this.service = reviewManagerImpl;
    }

    public final Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo.isNoOp()) {
            return Tasks.forResult(null);
        }
        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());
        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        intent.putExtra("result_receiver", new ReviewResultReceiver(this.handler, taskCompletionSource));
        activity.startActivity(intent);
        // Succeeds with null for any result code.
        return taskCompletionSource.getTask();
    }
}

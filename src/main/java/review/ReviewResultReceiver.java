/*
 * Completes the given task source when a result arrives, delivering the callback on the handler
 * passed in.
 */
package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewResultReceiver extends ResultReceiver {
    public final TaskCompletionSource completionSource;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource taskCompletionSource) {
        super(handler);
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void onReceiveResult(int i, Bundle bundle) {
        // The result code and bundle are ignored, and a repeated call leaves the completed task
        // unchanged instead of throwing.
        this.completionSource.trySetResult(null);
    }
}

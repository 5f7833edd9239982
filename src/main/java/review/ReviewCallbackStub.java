/*
 * Binder callback for the in-app review service that registers itself under the
 * IInAppReviewServiceCallback descriptor and keeps the manager, the completion source it was given
 * and a logger tagged OnRequestInstallCallback.
 */
package review;

import com.google.android.gms.tasks.TaskCompletionSource;

import playcore.PlayCoreBinderStub;
import playcore.PlayCoreLogger;

public final class ReviewCallbackStub extends PlayCoreBinderStub {
    public final ReviewManagerImpl reviewManager;
    public final TaskCompletionSource completionSource;
    public final PlayCoreLogger logger;

    public ReviewCallbackStub(ReviewManagerImpl reviewManagerImpl, TaskCompletionSource taskCompletionSource) {
        PlayCoreLogger playCoreLogger = new PlayCoreLogger("OnRequestInstallCallback");
        this.reviewManager = reviewManagerImpl;
        attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
        this.logger = playCoreLogger;
        this.completionSource = taskCompletionSource;
    }
}

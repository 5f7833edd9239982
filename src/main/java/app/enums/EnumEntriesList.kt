package app.enums

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Completes [source] with [result] when [status] is successful, otherwise with the exception for [status].
 */
fun <T> completeTask(status: Status, result: T, source: TaskCompletionSource<T>) {
    // On failure the task gets the exception built from status, and result is discarded.
    if (status.isSuccess) {
        source.setResult(result)
        return
    }
    source.setException(ApiExceptionUtil.fromStatus(status))
}

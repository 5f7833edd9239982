package app.matrix.coroutines

import androidx.lifecycle.LiveDataScope
import app.ui.Result

/**
 * A matrix job: a suspend block that does one repository call and emits its [Result] into the
 * LiveData that runs it (see app.async.buildLiveData).
 */
typealias Action<T> = suspend (LiveDataScope<Result<T>>) -> Unit

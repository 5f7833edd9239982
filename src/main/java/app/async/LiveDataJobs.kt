@file:JvmName("LiveDataJobs")

package app.async

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData

/**
 * Runs a job (a suspend block that emits its result into a [LiveDataScope]) as LiveData: the job
 * starts when the LiveData gets its first active observer, and each emitted value reaches the
 * observers on the main thread.
 */
fun <T> buildLiveData(job: suspend (LiveDataScope<T>) -> Unit): LiveData<T> = liveData(block = job)

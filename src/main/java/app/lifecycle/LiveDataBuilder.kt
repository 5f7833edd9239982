package app.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData

/** A request that emits its result(s) into the LiveData built for it. */
interface LiveDataJob<T> {
    suspend fun execute(scope: LiveDataScope<T>)
}

/** Turns a [LiveDataJob] into a LiveData that runs the job once it gets an active observer. */
object LiveDataBuilder {
    @JvmStatic
    fun <T> toLiveData(job: LiveDataJob<T>): LiveData<T> = liveData { job.execute(this) }

    @JvmStatic
    fun <T> create(job: LiveDataJob<T>): LiveData<T> = toLiveData(job)
}

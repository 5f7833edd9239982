package drm.tasks

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.exoplayer2.drm.DrmSessionEventListener

/**
 * One Runnable for two jobs: state 0 notifies a DRM session listener, state 1 delivers a synchronous
 * result to a registry. The secondary constructors fix the state, so casts in run() match the
 * types passed.
 */
class CallbackDispatchTask private constructor(
    val state: Int,
    val target: Any,
    val owner: Any,
    val index: Int
) : Runnable {

    constructor(target: DrmSessionEventListener.EventDispatcher, owner: DrmSessionEventListener, index: Int) : this(0, target, owner, index)
    constructor(target: ActivityResultRegistry, index: Int, owner: ActivityResultContract.SynchronousResult<*>) : this(1, target, owner, index)

    override fun run() {
        when (state) {
            0 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                val value1 = dispatcher.windowIndex
                val value2 = dispatcher.mediaPeriodId

                val listener = owner as DrmSessionEventListener
                listener.onDrmSessionAcquired(value1, value2, index)
            }
            else -> {
                val registry = target as ActivityResultRegistry
                val value1 = (owner as ActivityResultContract.SynchronousResult<*>).value
                // The registry looks up the key of this request code (no key: the result is
                // dropped), parks the result in its pending results while no callback is
                // registered, and otherwise delivers it once if the key was still marked launched.
                registry.dispatchResult(index, value1)
            }
        }
    }
}

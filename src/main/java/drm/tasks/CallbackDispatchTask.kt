package drm.tasks

import activity.HostActivity
import com.google.android.exoplayer2.drm.c_2
import contract.ResultContract
import result.ResultRegistry

/**
 * One Runnable for two jobs: state 0 notifies a c_2 listener, state 1 delivers a synchronous
 * result to a registry. The secondary constructors fix the state, so casts in run() match the
 * types passed.
 */
class CallbackDispatchTask private constructor(
    val state: Int,
    val target: Any,
    val owner: Any,
    val index: Int
) : Runnable {

    constructor(target: c_2.a_2, owner: c_2, index: Int) : this(0, target, owner, index)
    constructor(target: HostActivity.ActivityRegistry, index: Int, owner: ResultContract.SynchronousResult) : this(1, target, owner, index)

    override fun run() {
        when (state) {
            0 -> {
                val dispatcher = target as c_2.a_2
                val value1 = dispatcher.a
                val value2 = dispatcher.b

                val listener = owner as c_2
                listener.a0(value1, value2, index)
            }
            else -> {
                val registry = target as HostActivity.ActivityRegistry
                val value1 = (owner as ResultContract.SynchronousResult).value
                // No key for this request code means nothing is registered, so the result is
                // dropped.
                val uuid = registry.keysByCode[index]

                uuid?.let {
                    val callbacks = registry.callbacksByKey
                    val promise = callbacks[it] as ResultRegistry.CallbackHolder?
                    val promiseHandler = promise?.callback

                    // With no callback yet, the result is parked in parsedPendingResults for later
                    // delivery instead of being lost.
                    if (promiseHandler === null) {
                        registry.pendingResults.remove(it)
                        registry.parsedPendingResults.put(it, value1)
                    } else {
                        // The callback fires only if the key was still marked launched; removing
                        // it makes a second dispatch for the same key a no-op.
                        val physicalKey = registry.launchedKeys.remove(it)
                        when {
                            physicalKey -> {
                                promiseHandler.onResult(value1)
                            }
                        }
                    }
                }
            }
        }
    }
}

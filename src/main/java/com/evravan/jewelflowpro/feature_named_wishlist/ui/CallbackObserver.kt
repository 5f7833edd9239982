package com.evravan.jewelflowpro.feature_named_wishlist.ui

import androidx.lifecycle.Observer

/** Observer that hands every value it receives to [callback] (a result handler of the wishlist screen). */
class CallbackObserver<T>(private val callback: (T) -> Any?) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}

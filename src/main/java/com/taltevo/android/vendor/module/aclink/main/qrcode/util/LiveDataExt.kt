/*
 * Adds a one-shot observe to LiveData.
 */
package com.taltevo.android.vendor.module.aclink.main.qrcode.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Hands [observer] the first value only. */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // The wrapper is removed before forwarding, so a value that the observer sets itself
            // is not delivered to it again.
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}

/*
 * Gives static access to the shared NativeAdHolder singleton.
 */
package com.example.resources

abstract class NativeAdProvider {
    companion object {
        fun getNativeAdHolder() : NativeAdHolder {
            return NativeAdHolder.getOrCreateInstance()
        }
    }

}

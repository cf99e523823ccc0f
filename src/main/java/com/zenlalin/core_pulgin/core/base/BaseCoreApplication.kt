/*
 * Registers itself in a static holder during onCreate, then calls an empty initialize hook.
 */
package com.zenlalin.core_pulgin.core.base

import android.app.Application

open class BaseCoreApplication : Application() {

    fun initialize() {
    }

    override fun onCreate() {
        super.onCreate()
        _instance = this
        initialize()
    }

    companion object {
        private lateinit var _instance: BaseCoreApplication

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has run.
         */
        fun getInstance(): BaseCoreApplication {
            return _instance
        }
    }

}

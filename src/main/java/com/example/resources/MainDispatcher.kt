package com.example.resources

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs block on the main thread and returns its result to the suspended caller. */
suspend fun <T> runOnMainDispatcher(block: suspend CoroutineScope.() -> T): T =
    withContext(Dispatchers.Main, block)

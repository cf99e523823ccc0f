package com.torvefen.docskanner.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach

/** Runs [action] on each value that the flow delivers. */
fun <T> Flow<T>.onSuccess(action: suspend (T) -> Unit): Flow<T> = onEach(action)

/** Hands a failure of the flow to [action], which may still emit a fallback value. */
fun <T> Flow<T>.catchErrors(action: suspend (FlowCollector<T>, Throwable) -> Unit): Flow<T> =
    catch { action(this, it) }

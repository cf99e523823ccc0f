package com.simplemobiletools.filemanager.pro.helpers

import kotlinx.coroutines.sync.Mutex

// Shared lock so media queries run one at a time.
object MediaQueryLimiter {
    /**
     * A kotlinx Mutex is not reentrant, so locking it again while it is held suspends forever.
     */
    val mutex: Mutex = Mutex()
}

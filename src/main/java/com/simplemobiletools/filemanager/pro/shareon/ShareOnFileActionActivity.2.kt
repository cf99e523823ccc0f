package com.simplemobiletools.filemanager.pro.shareon

/** Grace period, in milliseconds, before launched work is treated as abandoned. */
private const val ABANDONED_WORK_GRACE_MS = 2000L

/*
 * Declares a top-level compile-time string constant usable across this package.
 */
package com.simplemobiletools.filemanager.pro

const val TAG = "@Dev"

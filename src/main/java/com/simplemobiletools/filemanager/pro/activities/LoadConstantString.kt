/*
 * Passes through the constant string supplied by the resources module.
 */
package com.simplemobiletools.filemanager.pro.activities

import com.example.resources.getConstantString

suspend fun loadConstantString(): String {
    return getConstantString()
}

package com.simplemobiletools.filemanager.pro

/**
 * Request code for sign-in results; keep it distinct from other request codes.
 */
const val RC_SIGN_IN=100

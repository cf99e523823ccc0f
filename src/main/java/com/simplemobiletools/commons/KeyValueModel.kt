package com.simplemobiletools.commons

/** One row of a properties list: a label and its value. */
data class KeyValueModel(val key: String?, val value: String?)

package com.beldarex.hiderx

/** One row of a file's properties: its label and value. */
data class KeyValueModel(val key: String?, val value: String?)

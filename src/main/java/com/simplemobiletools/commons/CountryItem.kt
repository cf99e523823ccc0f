package com.simplemobiletools.commons

/** One language of the language picker: its display name and its locale code. */
data class CountryItem(val name: String, val code: String)

/*
 * Package constants holding the two web scheme strings, exposed to Java as HistorySQLiteKt.
 */
@file:JvmName("HistorySQLiteKt")

package com.velvatra.videodownloader

const val HTTP = "http"
const val HTTPS = "https"

/*
 * Declares one top-level string constant whose value equals its name.
 */
package com.ixrovel.crosspromotion

const val CROSS_PROMOTION_API_KEY ="CROSS_PROMOTION_API_KEY"

/*
 * Declares an exception type that carries no message or cause.
 */
package com.zenlalin.core_pulgin

class AdTrackingException : Exception()

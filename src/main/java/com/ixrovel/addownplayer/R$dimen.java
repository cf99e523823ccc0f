/*
 * Declares no fields, so it gives this package no dimension identifiers.
 */
package com.ixrovel.addownplayer;

public final class R$dimen {
}

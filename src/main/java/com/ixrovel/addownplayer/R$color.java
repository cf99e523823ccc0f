/*
 * Holds one color resource identifier as a public static, non-final int.
 */
package com.ixrovel.addownplayer;

public final class R$color {
    public static int colorRes = 2131101965;
}

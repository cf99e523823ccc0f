/*
 * Holds two layout identifiers, 2131558464 and 2131559032, as mutable static ints.
 */
package com.ixrovel.addownplayer;

public final class R$layout {
    public static int layoutResA = 2131558464;
    public static int layoutResB = 2131559032;
}

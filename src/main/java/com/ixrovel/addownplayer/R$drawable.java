/*
 * Holds six drawable identifiers as mutable static ints, whose values rise from drawableResA to
 * drawableResF.
 */
package com.ixrovel.addownplayer;

public final class R$drawable {
    public static int drawableResA = 2131231306;
    public static int drawableResB = 2131232527;
    public static int drawableResC = 2131232551;
    public static int drawableResD = 2131232564;
    public static int drawableResE = 2131232566;
    public static int drawableResF = 2131233045;
}

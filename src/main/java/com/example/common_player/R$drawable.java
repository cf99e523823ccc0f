/*
 * Holds fifteen drawable IDs as public static ints; values rise strictly from drawableA to
 * drawableO, so no two names share an ID.
 */
package com.example.common_player;

public final class R$drawable {
    public static int drawableA = 2131230965;
    public static int drawableB = 2131231024;
    public static int drawableC = 2131231400;
    public static int drawableD = 2131231422;
    public static int drawableE = 2131231578;
    public static int drawableF = 2131231759;
    public static int drawableG = 2131231795;
    public static int drawableH = 2131231860;
    public static int drawableI = 2131232612;
    /**
     * drawableJ and drawableK are adjacent values: 2131232869 plus 1 gives 2131232870.
     */
    public static int drawableJ = 2131232869;
    public static int drawableK = 2131232870;
    public static int drawableL = 2131233147;
    public static int drawableM = 2131233161;
    public static int drawableN = 2131233724;
    public static int drawableO = 2131233767;
}

/*
 * Holds twenty-three drawable identifiers as mutable static ints, ascending from drawableResA to
 * drawableResW. Several neighbours are adjacent numbers, such as A and B, 2131230981 and
 * 2131230982.
 */
package com.ixrovel.cloudstorage;

public final class R$drawable {
    public static int drawableResA = 2131230981;
    public static int drawableResB = 2131230982;
    public static int drawableResC = 2131231039;
    public static int drawableResD = 2131231040;
    public static int drawableResE = 2131231133;
    public static int drawableResF = 2131231134;
    public static int drawableResG = 2131231945;
    public static int drawableResH = 2131231946;
    public static int drawableResI = 2131231951;
    public static int drawableResJ = 2131231952;
    public static int drawableResK = 2131231953;
    public static int drawableResL = 2131231960;
    public static int drawableResM = 2131231962;
    public static int drawableResN = 2131231963;
    public static int drawableResO = 2131231968;
    public static int drawableResP = 2131232076;
    public static int drawableResQ = 2131232218;
    public static int drawableResR = 2131232305;
    public static int drawableResS = 2131232322;
    /**
     * drawableResT, 2131232528, is one above drawableResB in com.ixrovel.addownplayer, 2131232527,
     * so both packages draw from one numeric range.
     */
    public static int drawableResT = 2131232528;
    public static int drawableResU = 2131232548;
    public static int drawableResV = 2131233797;
    public static int drawableResW = 2131233800;
}

/*
 * Holds twenty-eight view identifiers as public static ints. None is final, so none is a
 * compile-time constant: every use reads the field at run time and sees any reassignment.
 */
package com.ixrovel.addownplayer;

public final class R$id {
    public static int viewIdLowerA = 2131361927;
    public static int viewIdLowerB = 2131362051;
    public static int viewIdLowerC = 2131362317;
    /**
     * viewIdLowerD, 2131362404, is one above viewIdUpperB0 in com.ixrovel.cloudstorage,
     * 2131362403, so the two packages' ids interleave.
     */
    public static int viewIdLowerD = 2131362404;
    public static int viewIdLowerE = 2131363521;
    public static int viewIdLowerF = 2131363528;
    public static int viewIdLowerG = 2131363532;
    public static int viewIdLowerH = 2131363533;
    public static int viewIdLowerI = 2131363535;
    public static int viewIdLowerJ = 2131363545;
    public static int viewIdLowerK = 2131363556;
    public static int viewIdLowerL = 2131363560;
    public static int viewIdLowerM = 2131363695;
    public static int viewIdLowerN = 2131364165;
    public static int viewIdLowerO = 2131364307;
    public static int viewIdLowerP = 2131364401;
    public static int viewIdLowerQ = 2131364586;
    public static int viewIdLowerR = 2131364723;
    public static int viewIdLowerS = 2131364859;
    public static int viewIdLowerT = 2131364951;
    public static int viewIdLowerU = 2131365099;
    public static int viewIdLowerV = 2131365111;
    public static int viewIdLowerW = 2131365166;
    public static int viewIdLowerX = 2131365337;
    public static int viewIdLowerY = 2131365401;
    public static int viewIdLowerZ = 2131365435;
    public static int viewIdUpperA = 2131365470;
    /**
     * Values rise in name order, viewIdLowerA through viewIdLowerZ and then viewIdUpperA and
     * viewIdUpperB; this last one, 2131365471, is one above viewIdUpperA.
     */
    public static int viewIdUpperB = 2131365471;
}

/*
 * Holds twenty-seven layout identifiers as mutable static ints, ascending from layoutIdLowerA
 * through layoutIdLowerZ to layoutIdUpperA.
 */
package com.ixrovel.cloudstorage;

public final class R$layout {
    public static int layoutIdLowerA = 2131558434;
    /**
     * The step from layoutIdLowerA, 2131558434, to layoutIdLowerB, 2131558606, contains layoutResA
     * of com.ixrovel.addownplayer, 2131558464.
     */
    public static int layoutIdLowerB = 2131558606;
    public static int layoutIdLowerC = 2131558607;
    public static int layoutIdLowerD = 2131558795;
    public static int layoutIdLowerE = 2131558796;
    public static int layoutIdLowerF = 2131558797;
    public static int layoutIdLowerG = 2131558813;
    /**
     * layoutIdLowerH through layoutIdLowerS are twelve consecutive values, 2131558847 to
     * 2131558858, each one above the previous.
     */
    public static int layoutIdLowerH = 2131558847;
    public static int layoutIdLowerI = 2131558848;
    public static int layoutIdLowerJ = 2131558849;
    public static int layoutIdLowerK = 2131558850;
    public static int layoutIdLowerL = 2131558851;
    public static int layoutIdLowerM = 2131558852;
    public static int layoutIdLowerN = 2131558853;
    public static int layoutIdLowerO = 2131558854;
    public static int layoutIdLowerP = 2131558855;
    public static int layoutIdLowerQ = 2131558856;
    public static int layoutIdLowerR = 2131558857;
    public static int layoutIdLowerS = 2131558858;
    public static int layoutIdLowerT = 2131558862;
    public static int layoutIdLowerU = 2131558863;
    public static int layoutIdLowerV = 2131558864;
    public static int layoutIdLowerW = 2131558865;
    public static int layoutIdLowerX = 2131558866;
    public static int layoutIdLowerY = 2131558869;
    public static int layoutIdLowerZ = 2131558870;
    /**
     * layoutIdUpperA, 2131558880, is the largest here, yet still below layoutResB of
     * com.ixrovel.addownplayer, 2131559032.
     */
    public static int layoutIdUpperA = 2131558880;
}

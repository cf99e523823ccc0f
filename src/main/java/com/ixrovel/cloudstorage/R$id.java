/*
 * Holds 181 view identifiers as public static, non-final ints, so each use reads the field at run
 * time rather than an inlined constant. The names fall into four bands by suffix: none, 0, 1 and
 * 2. The source lists each letter's bands side by side, yet numerically every band sits wholly
 * above the one before. Within each band, values climb in letter order, lower case first, then
 * upper case.
 */
package com.ixrovel.cloudstorage;

public final class R$id {
    /**
     * Smallest value in the file; the unsuffixed band runs from here, 2131361851, up to
     * viewIdUpperZ, 2131362257.
     */
    public static int viewIdLowerA = 2131361851;
    /**
     * viewIdLowerA0, 2131362258, is one above viewIdUpperZ, so the 0 band starts right where the
     * unsuffixed band ends.
     */
    public static int viewIdLowerA0 = 2131362258;
    /**
     * viewIdLowerA1, 2131363659, is likewise one above viewIdUpperZ0, 2131363658, the top of the 0
     * band.
     */
    public static int viewIdLowerA1 = 2131363659;
    /**
     * viewIdLowerA2, 2131365247, is one above viewIdUpperZ1, 2131365246. The 2 band holds only
     * viewIdLowerA2 through viewIdLowerY2, twenty-five fields, with no upper-case members.
     */
    public static int viewIdLowerA2 = 2131365247;
    public static int viewIdLowerB = 2131361852;
    public static int viewIdLowerB0 = 2131362262;
    public static int viewIdLowerB1 = 2131363660;
    public static int viewIdLowerB2 = 2131365251;
    public static int viewIdLowerC = 2131361857;
    public static int viewIdLowerC0 = 2131362264;
    public static int viewIdLowerC1 = 2131363661;
    public static int viewIdLowerC2 = 2131365252;
    public static int viewIdLowerD = 2131361859;
    public static int viewIdLowerD0 = 2131362266;
    public static int viewIdLowerD1 = 2131363662;
    public static int viewIdLowerD2 = 2131365253;
    public static int viewIdLowerE = 2131361860;
    public static int viewIdLowerE0 = 2131362267;
    public static int viewIdLowerE1 = 2131363663;
    public static int viewIdLowerE2 = 2131365260;
    /**
     * The unsuffixed band has gaps: viewIdLowerE is 2131361860, and viewIdLowerF jumps to
     * 2131361911.
     */
    public static int viewIdLowerF = 2131361911;
    public static int viewIdLowerF0 = 2131362268;
    public static int viewIdLowerF1 = 2131363664;
    public static int viewIdLowerF2 = 2131365265;
    public static int viewIdLowerG = 2131361912;
    public static int viewIdLowerG0 = 2131362269;
    public static int viewIdLowerG1 = 2131363665;
    public static int viewIdLowerG2 = 2131365274;
    public static int viewIdLowerH = 2131361913;
    public static int viewIdLowerH0 = 2131362271;
    public static int viewIdLowerH1 = 2131363666;
    public static int viewIdLowerH2 = 2131365275;
    public static int viewIdLowerI = 2131361916;
    public static int viewIdLowerI0 = 2131362275;
    public static int viewIdLowerI1 = 2131363667;
    public static int viewIdLowerI2 = 2131365280;
    /**
     * A wider gap runs from viewIdLowerI at 2131361916 to viewIdLowerJ at 2131362206. Inside it
     * lie viewIdLowerA and viewIdLowerB of com.ixrovel.addownplayer, 2131361927 and 2131362051.
     */
    public static int viewIdLowerJ = 2131362206;
    public static int viewIdLowerJ0 = 2131362277;
    public static int viewIdLowerJ1 = 2131363668;
    public static int viewIdLowerJ2 = 2131365287;
    /**
     * From viewIdLowerJ the unsuffixed values step by one, 2131362206, 2131362207, 2131362208, up
     * to viewIdLowerO at 2131362211, then skip to 2131362215.
     */
    public static int viewIdLowerK = 2131362207;
    public static int viewIdLowerK0 = 2131362278;
    /**
     * viewIdLowerK1 jumps from viewIdLowerJ1's 2131363668 to 2131364298. viewIdLowerM and
     * viewIdLowerN of com.ixrovel.addownplayer, 2131363695 and 2131364165, lie in that gap.
     */
    public static int viewIdLowerK1 = 2131364298;
    public static int viewIdLowerK2 = 2131365297;
    public static int viewIdLowerL = 2131362208;
    public static int viewIdLowerL0 = 2131362279;
    public static int viewIdLowerL1 = 2131364348;
    public static int viewIdLowerL2 = 2131365298;
    public static int viewIdLowerM = 2131362209;
    public static int viewIdLowerM0 = 2131362280;
    public static int viewIdLowerM1 = 2131364349;
    public static int viewIdLowerM2 = 2131365306;
    public static int viewIdLowerN = 2131362210;
    public static int viewIdLowerN0 = 2131362281;
    public static int viewIdLowerN1 = 2131364350;
    public static int viewIdLowerN2 = 2131365307;
    public static int viewIdLowerO = 2131362211;
    public static int viewIdLowerO0 = 2131362282;
    public static int viewIdLowerO1 = 2131364351;
    public static int viewIdLowerO2 = 2131365309;
    public static int viewIdLowerP = 2131362215;
    public static int viewIdLowerP0 = 2131362283;
    public static int viewIdLowerP1 = 2131364352;
    public static int viewIdLowerP2 = 2131365310;
    public static int viewIdLowerQ = 2131362216;
    public static int viewIdLowerQ0 = 2131362284;
    public static int viewIdLowerQ1 = 2131364353;
    public static int viewIdLowerQ2 = 2131365314;
    public static int viewIdLowerR = 2131362217;
    public static int viewIdLowerR0 = 2131362285;
    public static int viewIdLowerR1 = 2131364415;
    public static int viewIdLowerR2 = 2131365315;
    public static int viewIdLowerS = 2131362218;
    public static int viewIdLowerS0 = 2131362286;
    public static int viewIdLowerS1 = 2131364416;
    public static int viewIdLowerS2 = 2131365316;
    public static int viewIdLowerT = 2131362219;
    public static int viewIdLowerT0 = 2131362287;
    public static int viewIdLowerT1 = 2131364499;
    public static int viewIdLowerT2 = 2131365317;
    public static int viewIdLowerU = 2131362220;
    public static int viewIdLowerU0 = 2131362290;
    public static int viewIdLowerU1 = 2131364622;
    public static int viewIdLowerU2 = 2131365318;
    public static int viewIdLowerV = 2131362221;
    public static int viewIdLowerV0 = 2131362291;
    public static int viewIdLowerV1 = 2131364625;
    public static int viewIdLowerV2 = 2131365324;
    public static int viewIdLowerW = 2131362222;
    /**
     * viewIdLowerW0 jumps from 2131362291 to 2131362395; viewIdLowerC of com.ixrovel.addownplayer,
     * 2131362317, falls inside that gap.
     */
    public static int viewIdLowerW0 = 2131362395;
    public static int viewIdLowerW1 = 2131364662;
    public static int viewIdLowerW2 = 2131365325;
    public static int viewIdLowerX = 2131362223;
    public static int viewIdLowerX0 = 2131362396;
    public static int viewIdLowerX1 = 2131364667;
    /**
     * viewIdLowerX2 jumps from 2131365325 to 2131365520, which makes viewIdLowerY2, 2131365521,
     * the largest value in the file. viewIdLowerX through viewIdUpperB of
     * com.ixrovel.addownplayer, 2131365337 to 2131365471, fall inside that gap.
     */
    public static int viewIdLowerX2 = 2131365520;
    public static int viewIdLowerY = 2131362224;
    public static int viewIdLowerY0 = 2131362397;
    public static int viewIdLowerY1 = 2131364686;
    public static int viewIdLowerY2 = 2131365521;
    /**
     * viewIdLowerZ has no 2-suffixed partner, because the 2 band stops at viewIdLowerY2.
     */
    public static int viewIdLowerZ = 2131362225;
    public static int viewIdLowerZ0 = 2131362398;
    /**
     * viewIdLowerR of com.ixrovel.addownplayer, 2131364723, lies between this value, 2131364719,
     * and viewIdUpperA1, 2131364740.
     */
    public static int viewIdLowerZ1 = 2131364719;
    public static int viewIdUpperA = 2131362226;
    public static int viewIdUpperA0 = 2131362399;
    public static int viewIdUpperA1 = 2131364740;
    public static int viewIdUpperB = 2131362227;
    public static int viewIdUpperB0 = 2131362403;
    /**
     * Upper B1, 2131364952, is one above viewIdLowerT in com.ixrovel.addownplayer, 2131364951. The
     * view ids of both packages share one numeric range.
     */
    public static int viewIdUpperB1 = 2131364952;
    public static int viewIdUpperC = 2131362228;
    /**
     * viewIdUpperC0 jumps from 2131362403 to 2131362713, the widest step between neighbours
     * anywhere in the 0 band.
     */
    public static int viewIdUpperC0 = 2131362713;
    public static int viewIdUpperC1 = 2131364978;
    public static int viewIdUpperD = 2131362232;
    public static int viewIdUpperD0 = 2131362719;
    public static int viewIdUpperD1 = 2131364987;
    public static int viewIdUpperE = 2131362233;
    public static int viewIdUpperE0 = 2131362720;
    public static int viewIdUpperE1 = 2131364989;
    public static int viewIdUpperF = 2131362234;
    public static int viewIdUpperF0 = 2131362722;
    /**
     * viewIdUpperF1, 2131365141, follows viewIdUpperE1, 2131364989. viewIdLowerU and viewIdLowerV
     * of com.ixrovel.addownplayer, 2131365099 and 2131365111, fall between them.
     */
    public static int viewIdUpperF1 = 2131365141;
    public static int viewIdUpperG = 2131362235;
    public static int viewIdUpperG0 = 2131362723;
    public static int viewIdUpperG1 = 2131365213;
    public static int viewIdUpperH = 2131362236;
    public static int viewIdUpperH0 = 2131362869;
    public static int viewIdUpperH1 = 2131365214;
    public static int viewIdUpperI = 2131362237;
    public static int viewIdUpperI0 = 2131362900;
    public static int viewIdUpperI1 = 2131365215;
    public static int viewIdUpperJ = 2131362238;
    public static int viewIdUpperJ0 = 2131362901;
    public static int viewIdUpperJ1 = 2131365219;
    public static int viewIdUpperK = 2131362240;
    public static int viewIdUpperK0 = 2131363178;
    public static int viewIdUpperK1 = 2131365220;
    public static int viewIdUpperL = 2131362243;
    /**
     * viewIdUpperL0 at 2131363472 and viewIdUpperM0 at 2131363620 bracket eight ids of
     * com.ixrovel.addownplayer: viewIdLowerE through viewIdLowerL, 2131363521 to 2131363560.
     */
    public static int viewIdUpperL0 = 2131363472;
    public static int viewIdUpperL1 = 2131365221;
    public static int viewIdUpperM = 2131362244;
    public static int viewIdUpperM0 = 2131363620;
    public static int viewIdUpperM1 = 2131365222;
    public static int viewIdUpperN = 2131362245;
    public static int viewIdUpperN0 = 2131363622;
    public static int viewIdUpperN1 = 2131365223;
    public static int viewIdUpperO = 2131362246;
    public static int viewIdUpperO0 = 2131363627;
    public static int viewIdUpperO1 = 2131365224;
    public static int viewIdUpperP = 2131362247;
    public static int viewIdUpperP0 = 2131363628;
    public static int viewIdUpperP1 = 2131365225;
    public static int viewIdUpperQ = 2131362248;
    public static int viewIdUpperQ0 = 2131363630;
    public static int viewIdUpperQ1 = 2131365226;
    public static int viewIdUpperR = 2131362249;
    public static int viewIdUpperR0 = 2131363631;
    public static int viewIdUpperR1 = 2131365227;
    public static int viewIdUpperS = 2131362250;
    public static int viewIdUpperS0 = 2131363634;
    public static int viewIdUpperS1 = 2131365228;
    public static int viewIdUpperT = 2131362251;
    public static int viewIdUpperT0 = 2131363635;
    public static int viewIdUpperT1 = 2131365233;
    public static int viewIdUpperU = 2131362252;
    public static int viewIdUpperU0 = 2131363636;
    public static int viewIdUpperU1 = 2131365234;
    public static int viewIdUpperV = 2131362253;
    public static int viewIdUpperV0 = 2131363637;
    public static int viewIdUpperV1 = 2131365236;
    public static int viewIdUpperW = 2131362254;
    public static int viewIdUpperW0 = 2131363638;
    public static int viewIdUpperW1 = 2131365243;
    public static int viewIdUpperX = 2131362255;
    public static int viewIdUpperX0 = 2131363640;
    public static int viewIdUpperX1 = 2131365244;
    public static int viewIdUpperY = 2131362256;
    public static int viewIdUpperY0 = 2131363657;
    public static int viewIdUpperY1 = 2131365245;
    public static int viewIdUpperZ = 2131362257;
    /**
     * From viewIdUpperM0 the 0 band runs close together, 2131363620 up to this value, 2131363658,
     * which ends the band.
     */
    public static int viewIdUpperZ0 = 2131363658;
    /**
     * viewIdUpperZ1, 2131365246, closes the 1 band, and the next value upward in the file is
     * viewIdLowerA2.
     */
    public static int viewIdUpperZ1 = 2131365246;
}

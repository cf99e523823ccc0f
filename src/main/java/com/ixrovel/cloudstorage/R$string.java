/*
 * Holds 148 string identifiers as public static, non-final ints, so callers read each value at run
 * time. The names form three bands by suffix, none, 0 and 1, and each band ascends in letter
 * order, lower case then upper case. The source lists a letter's bands side by side. Even so,
 * every 0 value exceeds every unsuffixed value, and every 1 value exceeds every 0 value.
 */
package com.ixrovel.cloudstorage;

public final class R$string {
    /**
     * stringIdLowerA, 2132017259, is the smallest value here; it and stringIdLowerB through
     * stringIdLowerD are four consecutive numbers.
     */
    public static int stringIdLowerA = 2132017259;
    /**
     * stringIdLowerA0, 2132018014, is three above stringIdUpperZ, 2132018011, so these two bands
     * are not adjacent, unlike the next band boundary.
     */
    public static int stringIdLowerA0 = 2132018014;
    /**
     * stringIdLowerA1, 2132019369, is exactly one above stringIdUpperZ0, 2132019368.
     */
    public static int stringIdLowerA1 = 2132019369;
    public static int stringIdLowerB = 2132017260;
    public static int stringIdLowerB0 = 2132018015;
    public static int stringIdLowerB1 = 2132019389;
    public static int stringIdLowerC = 2132017261;
    public static int stringIdLowerC0 = 2132018018;
    public static int stringIdLowerC1 = 2132019474;
    public static int stringIdLowerD = 2132017262;
    public static int stringIdLowerD0 = 2132018019;
    public static int stringIdLowerD1 = 2132019475;
    /**
     * After stringIdLowerD the unsuffixed band spreads out: 2132017262 jumps to 2132017291 here
     * and to 2132017349 at stringIdLowerF.
     */
    public static int stringIdLowerE = 2132017291;
    /**
     * The 0 band jumps from stringIdLowerD0, 2132018019, to 2132018305 here, the widest step
     * inside that band.
     */
    public static int stringIdLowerE0 = 2132018305;
    public static int stringIdLowerE1 = 2132019476;
    public static int stringIdLowerF = 2132017349;
    public static int stringIdLowerF0 = 2132018306;
    public static int stringIdLowerF1 = 2132019516;
    public static int stringIdLowerG = 2132017422;
    public static int stringIdLowerG0 = 2132018309;
    public static int stringIdLowerG1 = 2132019548;
    public static int stringIdLowerH = 2132017423;
    public static int stringIdLowerH0 = 2132018318;
    public static int stringIdLowerH1 = 2132019549;
    public static int stringIdLowerI = 2132017433;
    public static int stringIdLowerI0 = 2132018323;
    public static int stringIdLowerI1 = 2132019646;
    public static int stringIdLowerJ = 2132017511;
    public static int stringIdLowerJ0 = 2132018367;
    public static int stringIdLowerJ1 = 2132019647;
    public static int stringIdLowerK = 2132017581;
    public static int stringIdLowerK0 = 2132018370;
    public static int stringIdLowerK1 = 2132019670;
    public static int stringIdLowerL = 2132017590;
    public static int stringIdLowerL0 = 2132018371;
    public static int stringIdLowerL1 = 2132019711;
    public static int stringIdLowerM = 2132017595;
    public static int stringIdLowerM0 = 2132018374;
    public static int stringIdLowerM1 = 2132019713;
    public static int stringIdLowerN = 2132017637;
    public static int stringIdLowerN0 = 2132018375;
    public static int stringIdLowerN1 = 2132019714;
    /**
     * stringIdLowerO through stringIdLowerQ, 2132017645 to 2132017647, form a consecutive run.
     * Their 1-suffixed partners are nearly consecutive too: 2132019715, 2132019719 and 2132019720.
     */
    public static int stringIdLowerO = 2132017645;
    public static int stringIdLowerO0 = 2132018442;
    public static int stringIdLowerO1 = 2132019715;
    public static int stringIdLowerP = 2132017646;
    public static int stringIdLowerP0 = 2132018446;
    public static int stringIdLowerP1 = 2132019719;
    public static int stringIdLowerQ = 2132017647;
    public static int stringIdLowerQ0 = 2132018447;
    public static int stringIdLowerQ1 = 2132019720;
    public static int stringIdLowerR = 2132017689;
    public static int stringIdLowerR0 = 2132018470;
    public static int stringIdLowerR1 = 2132019753;
    public static int stringIdLowerS = 2132017699;
    public static int stringIdLowerS0 = 2132018553;
    public static int stringIdLowerS1 = 2132019790;
    public static int stringIdLowerT = 2132017719;
    public static int stringIdLowerT0 = 2132018554;
    /**
     * stringIdLowerT1 through stringIdUpperA1 count up by one, 2132019791 to 2132019801, apart
     * from a step of four from stringIdLowerU1 to stringIdLowerV1.
     */
    public static int stringIdLowerT1 = 2132019791;
    public static int stringIdLowerU = 2132017730;
    public static int stringIdLowerU0 = 2132018644;
    public static int stringIdLowerU1 = 2132019792;
    public static int stringIdLowerV = 2132017747;
    public static int stringIdLowerV0 = 2132018645;
    public static int stringIdLowerV1 = 2132019796;
    public static int stringIdLowerW = 2132017748;
    public static int stringIdLowerW0 = 2132018684;
    public static int stringIdLowerW1 = 2132019797;
    public static int stringIdLowerX = 2132017754;
    public static int stringIdLowerX0 = 2132018733;
    public static int stringIdLowerX1 = 2132019798;
    public static int stringIdLowerY = 2132017755;
    public static int stringIdLowerY0 = 2132018767;
    public static int stringIdLowerY1 = 2132019799;
    public static int stringIdLowerZ = 2132017765;
    public static int stringIdLowerZ0 = 2132018881;
    public static int stringIdLowerZ1 = 2132019800;
    /**
     * stringIdUpperA, 2132017766, is one above stringIdLowerZ, so the upper-case names continue
     * the same ascending run.
     */
    public static int stringIdUpperA = 2132017766;
    public static int stringIdUpperA0 = 2132018883;
    public static int stringIdUpperA1 = 2132019801;
    public static int stringIdUpperB = 2132017777;
    public static int stringIdUpperB0 = 2132018895;
    public static int stringIdUpperB1 = 2132019838;
    public static int stringIdUpperC = 2132017816;
    public static int stringIdUpperC0 = 2132018906;
    public static int stringIdUpperC1 = 2132019929;
    public static int stringIdUpperD = 2132017826;
    public static int stringIdUpperD0 = 2132018907;
    /**
     * stringIdUpperD1 jumps from 2132019929 to 2132020139, the widest step inside the 1 band.
     */
    public static int stringIdUpperD1 = 2132020139;
    public static int stringIdUpperE = 2132017831;
    public static int stringIdUpperE0 = 2132018909;
    public static int stringIdUpperE1 = 2132020148;
    public static int stringIdUpperF = 2132017838;
    public static int stringIdUpperF0 = 2132018910;
    public static int stringIdUpperF1 = 2132020149;
    public static int stringIdUpperG = 2132017878;
    public static int stringIdUpperG0 = 2132018912;
    public static int stringIdUpperG1 = 2132020169;
    public static int stringIdUpperH = 2132017879;
    public static int stringIdUpperH0 = 2132018913;
    public static int stringIdUpperH1 = 2132020180;
    public static int stringIdUpperI = 2132017884;
    public static int stringIdUpperI0 = 2132018916;
    public static int stringIdUpperI1 = 2132020181;
    public static int stringIdUpperJ = 2132017885;
    public static int stringIdUpperJ0 = 2132018931;
    public static int stringIdUpperJ1 = 2132020208;
    public static int stringIdUpperK = 2132017886;
    public static int stringIdUpperK0 = 2132018932;
    public static int stringIdUpperK1 = 2132020209;
    public static int stringIdUpperL = 2132017917;
    public static int stringIdUpperL0 = 2132018951;
    public static int stringIdUpperL1 = 2132020210;
    public static int stringIdUpperM = 2132017918;
    public static int stringIdUpperM0 = 2132018963;
    public static int stringIdUpperM1 = 2132020214;
    public static int stringIdUpperN = 2132017919;
    public static int stringIdUpperN0 = 2132018964;
    public static int stringIdUpperN1 = 2132020215;
    public static int stringIdUpperO = 2132017934;
    public static int stringIdUpperO0 = 2132019090;
    public static int stringIdUpperO1 = 2132020216;
    public static int stringIdUpperP = 2132017935;
    public static int stringIdUpperP0 = 2132019121;
    public static int stringIdUpperP1 = 2132020217;
    public static int stringIdUpperQ = 2132017974;
    public static int stringIdUpperQ0 = 2132019133;
    public static int stringIdUpperQ1 = 2132020218;
    public static int stringIdUpperR = 2132017980;
    public static int stringIdUpperR0 = 2132019135;
    /**
     * stringIdUpperR1, 2132020232, is the largest value in the file and the last 1-suffixed field.
     */
    public static int stringIdUpperR1 = 2132020232;
    /**
     * From stringIdUpperS on, each letter has only its unsuffixed and 0 fields. stringIdUpperS
     * through stringIdUpperV are consecutive, 2132017993 to 2132017996.
     */
    public static int stringIdUpperS = 2132017993;
    public static int stringIdUpperS0 = 2132019252;
    public static int stringIdUpperT = 2132017994;
    public static int stringIdUpperT0 = 2132019334;
    public static int stringIdUpperU = 2132017995;
    public static int stringIdUpperU0 = 2132019335;
    public static int stringIdUpperV = 2132017996;
    public static int stringIdUpperV0 = 2132019337;
    public static int stringIdUpperW = 2132018005;
    public static int stringIdUpperW0 = 2132019340;
    public static int stringIdUpperX = 2132018008;
    public static int stringIdUpperX0 = 2132019353;
    public static int stringIdUpperY = 2132018010;
    /**
     * stringIdUpperY0 and stringIdUpperZ0, 2132019367 and 2132019368, are the top two values of
     * the 0 band.
     */
    public static int stringIdUpperY0 = 2132019367;
    public static int stringIdUpperZ = 2132018011;
    public static int stringIdUpperZ0 = 2132019368;
}

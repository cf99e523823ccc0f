/*
 * Holds view IDs for common_player as public static ints in six name series: bare letters a to z
 * and A to Z, then the same letters with suffix 0 and with suffix 1. The uppercase suffix-1 series
 * stops at N1. Fields are declared in name order, but their values rise in series order a, A, a0,
 * A0, a1, A1. Each series starts above the end of the one before, so no two fields share a value.
 */
package com.example.common_player;

/**
 * Fields are static but not final, so Java does not inline them as compile-time constants. Every
 * reader fetches the current field value, and an assignment anywhere changes what all later
 * readers see.
 */
public final class R$id {
    /**
     * The uppercase bare series runs from 2131362476 here to 2131363517 at viewIdZ, wholly above
     * the lowercase bare series, which ends at 2131362402.
     */
    public static int viewIdA = 2131362476;
    /**
     * The uppercase suffix-0 series starts at 2131363948, just above viewIdz0 (2131363945), and
     * rises to viewIdZ0.
     */
    public static int viewIdA0 = 2131363948;
    /**
     * The uppercase suffix-1 series holds only A1 to N1, fourteen fields, from 2131365436 up to
     * 2131365643, the largest value in this class.
     */
    public static int viewIdA1 = 2131365436;
    public static int viewIdB = 2131362491;
    public static int viewIdB0 = 2131363994;
    public static int viewIdB1 = 2131365439;
    public static int viewIdC = 2131362519;
    public static int viewIdC0 = 2131364108;
    public static int viewIdC1 = 2131365453;
    public static int viewIdD = 2131362585;
    public static int viewIdD0 = 2131364109;
    public static int viewIdD1 = 2131365461;
    public static int viewIdE = 2131362592;
    public static int viewIdE0 = 2131364167;
    public static int viewIdE1 = 2131365466;
    public static int viewIdF = 2131362601;
    public static int viewIdF0 = 2131364369;
    public static int viewIdF1 = 2131365478;
    public static int viewIdG = 2131362633;
    public static int viewIdG0 = 2131364370;
    public static int viewIdG1 = 2131365558;
    public static int viewIdH = 2131362753;
    public static int viewIdH0 = 2131364371;
    public static int viewIdH1 = 2131365597;
    public static int viewIdI = 2131363343;
    public static int viewIdI0 = 2131364480;
    public static int viewIdI1 = 2131365600;
    public static int viewIdJ = 2131363453;
    public static int viewIdJ0 = 2131364556;
    public static int viewIdJ1 = 2131365626;
    /**
     * viewIdJ through viewIdQ take eight consecutive values, 2131363453 to 2131363460, each one
     * more than the last.
     */
    public static int viewIdK = 2131363454;
    public static int viewIdK0 = 2131364624;
    public static int viewIdK1 = 2131365627;
    public static int viewIdL = 2131363455;
    public static int viewIdL0 = 2131364628;
    public static int viewIdL1 = 2131365628;
    public static int viewIdM = 2131363456;
    public static int viewIdM0 = 2131364718;
    public static int viewIdM1 = 2131365642;
    public static int viewIdN = 2131363457;
    public static int viewIdN0 = 2131364822;
    public static int viewIdN1 = 2131365643;
    /**
     * From O onward, uppercase letters have only bare and suffix-0 fields; no O1 to Z1 fields are
     * declared.
     */
    public static int viewIdO = 2131363458;
    public static int viewIdO0 = 2131364841;
    public static int viewIdP = 2131363459;
    public static int viewIdP0 = 2131364844;
    public static int viewIdQ = 2131363460;
    public static int viewIdQ0 = 2131364846;
    public static int viewIdR = 2131363469;
    public static int viewIdR0 = 2131364848;
    public static int viewIdS = 2131363485;
    public static int viewIdS0 = 2131364974;
    public static int viewIdT = 2131363486;
    public static int viewIdT0 = 2131364976;
    public static int viewIdU = 2131363497;
    public static int viewIdU0 = 2131364977;
    public static int viewIdV = 2131363500;
    public static int viewIdV0 = 2131364991;
    public static int viewIdW = 2131363502;
    public static int viewIdW0 = 2131365050;
    public static int viewIdX = 2131363503;
    public static int viewIdX0 = 2131365107;
    public static int viewIdY = 2131363506;
    public static int viewIdY0 = 2131365112;
    public static int viewIdZ = 2131363517;
    public static int viewIdZ0 = 2131365197;
    public static int viewIda = 2131361863;
    /**
     * viewIda0 (2131363519) sits just above viewIdZ (2131363517), so the lowercase suffix-0 series
     * begins where the uppercase bare series ends.
     */
    public static int viewIda0 = 2131363519;
    /**
     * viewIda1 (2131365235) sits above viewIdZ0 (2131365197); the lowercase suffix-1 series ends
     * at viewIdz1, 2131365434, two below viewIdA1.
     */
    public static int viewIda1 = 2131365235;
    public static int viewIdb = 2131361899;
    public static int viewIdb0 = 2131363524;
    public static int viewIdb1 = 2131365239;
    public static int viewIdc = 2131361914;
    public static int viewIdc0 = 2131363525;
    public static int viewIdc1 = 2131365242;
    public static int viewIdd = 2131361915;
    public static int viewIdd0 = 2131363531;
    public static int viewIdd1 = 2131365248;
    public static int viewIde = 2131361954;
    public static int viewIde0 = 2131363533;
    public static int viewIde1 = 2131365271;
    public static int viewIdf = 2131362122;
    public static int viewIdf0 = 2131363536;
    public static int viewIdf1 = 2131365272;
    public static int viewIdg = 2131362127;
    public static int viewIdg0 = 2131363537;
    public static int viewIdg1 = 2131365276;
    public static int viewIdh = 2131362183;
    public static int viewIdh0 = 2131363544;
    public static int viewIdh1 = 2131365301;
    /**
     * viewIdi (2131362184) is one below fastcharging's viewIdi (2131362185), so the two classes
     * hold close but separate values under the same name.
     */
    public static int viewIdi = 2131362184;
    public static int viewIdi0 = 2131363546;
    public static int viewIdi1 = 2131365313;
    public static int viewIdj = 2131362213;
    public static int viewIdj0 = 2131363547;
    public static int viewIdj1 = 2131365322;
    public static int viewIdk = 2131362226;
    public static int viewIdk0 = 2131363548;
    public static int viewIdk1 = 2131365329;
    public static int viewIdl = 2131362242;
    public static int viewIdl0 = 2131363556;
    public static int viewIdl1 = 2131365336;
    public static int viewIdm = 2131362265;
    public static int viewIdm0 = 2131363562;
    public static int viewIdm1 = 2131365342;
    public static int viewIdn = 2131362266;
    public static int viewIdn0 = 2131363563;
    public static int viewIdn1 = 2131365345;
    public static int viewIdo = 2131362270;
    public static int viewIdo0 = 2131363623;
    public static int viewIdo1 = 2131365355;
    public static int viewIdp = 2131362272;
    public static int viewIdp0 = 2131363626;
    public static int viewIdp1 = 2131365357;
    public static int viewIdq = 2131362273;
    public static int viewIdq0 = 2131363641;
    public static int viewIdq1 = 2131365370;
    /**
     * viewIdq, viewIdr and viewIds are 2131362273, 2131362274 and 2131362276: neighbours in name
     * order can sit one apart or far apart, as viewIdu (2131362292) and viewIdv (2131362374) show.
     */
    public static int viewIdr = 2131362274;
    public static int viewIdr0 = 2131363644;
    public static int viewIdr1 = 2131365371;
    public static int viewIds = 2131362276;
    public static int viewIds0 = 2131363647;
    public static int viewIds1 = 2131365372;
    public static int viewIdt = 2131362288;
    public static int viewIdt0 = 2131363758;
    public static int viewIdt1 = 2131365375;
    public static int viewIdu = 2131362292;
    public static int viewIdu0 = 2131363820;
    public static int viewIdu1 = 2131365384;
    public static int viewIdv = 2131362374;
    public static int viewIdv0 = 2131363862;
    public static int viewIdv1 = 2131365387;
    public static int viewIdw = 2131362375;
    public static int viewIdw0 = 2131363934;
    public static int viewIdw1 = 2131365399;
    public static int viewIdx = 2131362390;
    public static int viewIdx0 = 2131363936;
    public static int viewIdx1 = 2131365417;
    public static int viewIdy = 2131362400;
    public static int viewIdy0 = 2131363938;
    public static int viewIdy1 = 2131365432;
    public static int viewIdz = 2131362402;
    public static int viewIdz0 = 2131363945;
    public static int viewIdz1 = 2131365434;
}

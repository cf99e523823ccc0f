/*
 * Holds twenty-two layout IDs as public static ints; values rise strictly from layoutA
 * (2131558515) to layoutV (2131559179), so each name maps to a different ID.
 */
package com.example.common_player;

public final class R$layout {
    public static int layoutA = 2131558515;
    public static int layoutB = 2131558527;
    public static int layoutC = 2131558563;
    public static int layoutD = 2131558575;
    /**
     * layoutE and layoutF are adjacent values, 2131558602 and 2131558603, and layoutU and layoutV
     * are likewise one apart; the largest gap, 165, lies between layoutN and layoutO.
     */
    public static int layoutE = 2131558602;
    public static int layoutF = 2131558603;
    public static int layoutG = 2131558701;
    public static int layoutH = 2131558749;
    public static int layoutI = 2131558806;
    public static int layoutJ = 2131558810;
    public static int layoutK = 2131558828;
    public static int layoutL = 2131558841;
    public static int layoutM = 2131558859;
    public static int layoutN = 2131558879;
    public static int layoutO = 2131559044;
    public static int layoutP = 2131559047;
    public static int layoutQ = 2131559083;
    public static int layoutR = 2131559107;
    public static int layoutS = 2131559134;
    public static int layoutT = 2131559155;
    public static int layoutU = 2131559178;
    public static int layoutV = 2131559179;
}

/*
 * Eight dimension resource ids as static, non-final ints. Only constant variables get copied into
 * other classes, so readers see each field's current value.
 */
package com.torvefen.commons.widgets;

public final class R$dimen {
    public static int dimenResourceA = 2131165648;
    public static int dimenResourceB = 2131166463;
    public static int dimenResourceC = 2131166464;
    public static int dimenResourceD = 2131166465;
    public static int dimenResourceE = 2131166466;
    public static int dimenResourceF = 2131166467;
    public static int dimenResourceG = 2131166475;
    public static int dimenResourceH = 2131166476;
}

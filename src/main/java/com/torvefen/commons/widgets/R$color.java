/*
 * Five color resource ids as plain static ints, read at run time since none is final.
 */
package com.torvefen.commons.widgets;

public final class R$color {
    public static int colorResourceA = 2131100307;
    public static int colorResourceB = 2131101913;
    public static int colorResourceC = 2131101914;
    public static int colorResourceD = 2131101915;
    public static int colorResourceE = 2131101921;
}

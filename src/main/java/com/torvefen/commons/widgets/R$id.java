/*
 * Nine view id values as static, non-final ints. They are all distinct and ascend in declaration
 * order, so field order mirrors numeric order.
 */
package com.torvefen.commons.widgets;

public final class R$id {
    public static int idResourceA = 2131362707;
    public static int idResourceB = 2131362971;
    public static int idResourceC = 2131362972;
    public static int idResourceD = 2131363436;
    public static int idResourceE = 2131363702;
    public static int idResourceF = 2131363703;
    public static int idResourceG = 2131364574;
    public static int idResourceH = 2131364575;
    public static int idResourceI = 2131365116;
}

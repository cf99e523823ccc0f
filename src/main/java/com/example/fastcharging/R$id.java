/*
 * Holds twenty-two view IDs for fastcharging, viewIda to viewIdv, as public static ints with
 * strictly rising values.
 */
package com.example.fastcharging;

public final class R$id {
    /**
     * The same names as in common_player's R$id hold other values here: viewIda is 2131362007 here
     * but 2131361863 there. The imported package therefore decides which value a reader gets.
     */
    public static int viewIda = 2131362007;
    public static int viewIdb = 2131362011;
    public static int viewIdc = 2131362017;
    public static int viewIdd = 2131362062;
    public static int viewIde = 2131362064;
    public static int viewIdf = 2131362079;
    public static int viewIdg = 2131362090;
    public static int viewIdh = 2131362109;
    public static int viewIdi = 2131362185;
    public static int viewIdj = 2131362339;
    public static int viewIdk = 2131362340;
    public static int viewIdl = 2131362634;
    public static int viewIdm = 2131362784;
    public static int viewIdn = 2131362985;
    public static int viewIdo = 2131363415;
    public static int viewIdp = 2131363434;
    public static int viewIdq = 2131363900;
    public static int viewIdr = 2131364247;
    public static int viewIds = 2131364665;
    public static int viewIdt = 2131365075;
    public static int viewIdu = 2131365662;
    public static int viewIdv = 2131365667;
}

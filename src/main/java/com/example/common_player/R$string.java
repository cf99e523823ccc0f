/*
 * Holds sixteen string IDs as public static ints whose values rise strictly from stringA to
 * stringP, so none repeats.
 */
package com.example.common_player;

public final class R$string {
    public static int stringA = 2132017152;
    public static int stringB = 2132017153;
    /**
     * stringC skips one value past stringB: 2132017153 plus 2 gives 2132017155.
     */
    public static int stringC = 2132017155;
    public static int stringD = 2132017188;
    public static int stringE = 2132017190;
    public static int stringF = 2132017610;
    public static int stringG = 2132017757;
    public static int stringH = 2132018360;
    public static int stringI = 2132018467;
    public static int stringJ = 2132019063;
    public static int stringK = 2132019064;
    public static int stringL = 2132019120;
    public static int stringM = 2132019403;
    public static int stringN = 2132019804;
    public static int stringO = 2132019814;
    public static int stringP = 2132020297;
}

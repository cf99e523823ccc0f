/*
 * Holds ninety-one string resource ids as public static int fields, all with the 0x7f14 prefix on
 * the base 2132017152 (0x7f140000). Declarations interleave ascending sequences rather than
 * following one order. Early on, ids from 0x85b upward alternate with ids from 0xc19 upward.
 * Later, ids from 0x005 upward alternate with ids from 0x982 upward. Value order therefore has to
 * be read from the names, never from positions.
 */
package shareit.sharekar.midrop.easyshare.copydata;

// Fields are named after the resource id they hold.
public final class R$string {

    /**
     * Worked check: 0x85b is 2139, and 2132017152 + 2139 = 2132019291.
     */
    public static int string_7f14085b = 2132019291;
    /**
     * 0xc19 is 3097, giving 2132020249. This opens the high sequence that alternates with the
     * 0x8xx and 0x9xx ids down to 0xc84.
     */
    public static int string_7f140c19 = 2132020249;
    public static int string_7f1408cd = 2132019405;
    public static int string_7f140c54 = 2132020308;
    public static int string_7f140927 = 2132019495;
    public static int string_7f140c5e = 2132020318;
    public static int string_7f14092e = 2132019502;
    public static int string_7f140c60 = 2132020320;
    public static int string_7f140936 = 2132019510;
    public static int string_7f140c6a = 2132020330;
    public static int string_7f14093d = 2132019517;
    public static int string_7f140c6e = 2132020334;
    public static int string_7f140942 = 2132019522;
    public static int string_7f140c70 = 2132020336;
    public static int string_7f140958 = 2132019544;
    public static int string_7f140c74 = 2132020340;
    public static int string_7f14096a = 2132019562;
    public static int string_7f140c7a = 2132020346;
    public static int string_7f14096b = 2132019563;
    public static int string_7f140c7c = 2132020348;
    public static int string_7f14096c = 2132019564;
    public static int string_7f140c7d = 2132020349;
    public static int string_7f14096e = 2132019566;
    public static int string_7f140c81 = 2132020353;
    public static int string_7f14096f = 2132019567;
    public static int string_7f140c84 = 2132020356;
    /**
     * From 0x970 to 0x981 the ids follow one another with no interleaved partner. 0x970 is 2416,
     * giving 2132019568.
     */
    public static int string_7f140970 = 2132019568;
    public static int string_7f140971 = 2132019569;
    public static int string_7f140972 = 2132019570;
    public static int string_7f140973 = 2132019571;
    public static int string_7f140977 = 2132019575;
    public static int string_7f140978 = 2132019576;
    public static int string_7f140979 = 2132019577;
    public static int string_7f14097b = 2132019579;
    public static int string_7f14097c = 2132019580;
    public static int string_7f14097d = 2132019581;
    public static int string_7f14097e = 2132019582;
    public static int string_7f140980 = 2132019584;
    public static int string_7f140981 = 2132019585;
    /**
     * 0x005 is the smallest string id here: 2132017152 + 5 = 2132017157. From this point the low
     * ids alternate with the ids continuing upward from 0x982.
     */
    public static int string_7f140005 = 2132017157;
    public static int string_7f140982 = 2132019586;
    public static int string_7f1400bb = 2132017339;
    public static int string_7f140985 = 2132019589;
    public static int string_7f1400d2 = 2132017362;
    public static int string_7f140988 = 2132019592;
    public static int string_7f14027e = 2132017790;
    public static int string_7f14098c = 2132019596;
    public static int string_7f14029c = 2132017820;
    public static int string_7f14098d = 2132019597;
    public static int string_7f1402c1 = 2132017857;
    public static int string_7f14098e = 2132019598;
    public static int string_7f1402c2 = 2132017858;
    public static int string_7f140990 = 2132019600;
    public static int string_7f1402c3 = 2132017859;
    public static int string_7f140991 = 2132019601;
    public static int string_7f1402c4 = 2132017860;
    public static int string_7f140993 = 2132019603;
    public static int string_7f1402c5 = 2132017861;
    public static int string_7f140994 = 2132019604;
    public static int string_7f1402c6 = 2132017862;
    public static int string_7f140995 = 2132019605;
    public static int string_7f1402f2 = 2132017906;
    public static int string_7f140997 = 2132019607;
    public static int string_7f14048c = 2132018316;
    public static int string_7f140998 = 2132019608;
    public static int string_7f1404a8 = 2132018344;
    public static int string_7f140999 = 2132019609;
    public static int string_7f1404cc = 2132018380;
    public static int string_7f14099a = 2132019610;
    public static int string_7f140515 = 2132018453;
    public static int string_7f14099b = 2132019611;
    public static int string_7f140549 = 2132018505;
    public static int string_7f1409a4 = 2132019620;
    public static int string_7f140551 = 2132018513;
    public static int string_7f1409a5 = 2132019621;
    public static int string_7f14062c = 2132018732;
    public static int string_7f1409a6 = 2132019622;
    public static int string_7f140637 = 2132018743;
    public static int string_7f1409a7 = 2132019623;
    public static int string_7f1406b4 = 2132018868;
    public static int string_7f1409a8 = 2132019624;
    public static int string_7f1406bf = 2132018879;
    public static int string_7f1409a9 = 2132019625;
    public static int string_7f1406d8 = 2132018904;
    public static int string_7f1409ab = 2132019627;
    /**
     * Past 0x9ab the high sequence jumps to 0xae3 (2132019939). The low sequence continues at
     * 0x79c (2132019100), and the two still alternate.
     */
    public static int string_7f14079c = 2132019100;
    public static int string_7f140ae3 = 2132019939;
    public static int string_7f1407b6 = 2132019126;
    public static int string_7f140ba5 = 2132020133;
    public static int string_7f140859 = 2132019289;
    /**
     * 0xba7 is the last declaration: 2132017152 + 2983 = 2132020135. The largest value, however,
     * is 0xc84 (2132020356), declared further up.
     */
    public static int string_7f140ba7 = 2132020135;

}

/*
 * Holds forty-one layout resource ids as public static int fields with the 0x7f0d prefix, on the
 * base 2131558400 (0x7f0d0000). They are declared in two ascending runs: 0x1da to 0x32b, then 0x1d
 * to 0x1ab. The list as a whole is therefore not sorted, and field order must not stand in for
 * value order.
 */
package shareit.sharekar.midrop.easyshare.copydata;

// Fields are named after the resource id they hold.
public final class R$layout {

    /**
     * Worked check: 0x1da is 474, and 2131558400 + 474 = 2131558874.
     */
    public static int layout_7f0d01da = 2131558874;
    public static int layout_7f0d01dc = 2131558876;
    public static int layout_7f0d01ef = 2131558895;
    public static int layout_7f0d01f0 = 2131558896;
    public static int layout_7f0d021f = 2131558943;
    public static int layout_7f0d0254 = 2131558996;
    public static int layout_7f0d025e = 2131559006;
    public static int layout_7f0d0289 = 2131559049;
    public static int layout_7f0d028a = 2131559050;
    public static int layout_7f0d02dd = 2131559133;
    public static int layout_7f0d02e1 = 2131559137;
    public static int layout_7f0d02e2 = 2131559138;
    public static int layout_7f0d02fa = 2131559162;
    public static int layout_7f0d0304 = 2131559172;
    public static int layout_7f0d032b = 2131559211;
    /**
     * The second run starts here with the smallest layout id. 0x1d is 29, giving 2131558429. The
     * run climbs to 0x1ab (2131558827), which stays below the first run's 0x1da.
     */
    public static int layout_7f0d001d = 2131558429;
    public static int layout_7f0d0037 = 2131558455;
    public static int layout_7f0d0039 = 2131558457;
    public static int layout_7f0d003a = 2131558458;
    public static int layout_7f0d0051 = 2131558481;
    public static int layout_7f0d00b4 = 2131558580;
    public static int layout_7f0d00eb = 2131558635;
    public static int layout_7f0d010e = 2131558670;
    public static int layout_7f0d0144 = 2131558724;
    public static int layout_7f0d0148 = 2131558728;
    public static int layout_7f0d014b = 2131558731;
    public static int layout_7f0d0156 = 2131558742;
    public static int layout_7f0d015b = 2131558747;
    public static int layout_7f0d015c = 2131558748;
    /**
     * 0x165 through 0x168 are consecutive, so these four values are 2131558757 to 2131558760 with
     * no gaps.
     */
    public static int layout_7f0d0165 = 2131558757;
    public static int layout_7f0d0166 = 2131558758;
    public static int layout_7f0d0167 = 2131558759;
    public static int layout_7f0d0168 = 2131558760;
    public static int layout_7f0d019b = 2131558811;
    public static int layout_7f0d019c = 2131558812;
    public static int layout_7f0d01a4 = 2131558820;
    public static int layout_7f0d01a5 = 2131558821;
    public static int layout_7f0d01a7 = 2131558823;
    public static int layout_7f0d01a8 = 2131558824;
    public static int layout_7f0d01a9 = 2131558825;
    public static int layout_7f0d01ab = 2131558827;

}

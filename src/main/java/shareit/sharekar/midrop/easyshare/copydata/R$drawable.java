/*
 * Holds sixty-three drawable resource ids as public static int fields. All of them share the
 * 0x7f08 prefix, so every value is at least 2131230720 (0x7f080000). The fields are not final, so
 * they are not compile-time constants: callers read them from the class at run time and cannot use
 * them as switch case labels. Declaration order is not numeric order, so any lookup has to go by
 * field name, never by position in the class.
 */
package shareit.sharekar.midrop.easyshare.copydata;

// Fields are named after the resource id they hold.
public final class R$drawable {

    /**
     * Worked check of the name-to-value rule: 0x5c8 is 1480, and 2131230720 + 1480 = 2131232200.
     */
    public static int drawable_7f0805c8 = 2131232200;
    public static int drawable_7f0805ca = 2131232202;
    public static int drawable_7f0806cf = 2131232463;
    public static int drawable_7f080785 = 2131232645;
    public static int drawable_7f080788 = 2131232648;
    public static int drawable_7f08079a = 2131232666;
    public static int drawable_7f08079e = 2131232670;
    public static int drawable_7f0807a3 = 2131232675;
    public static int drawable_7f0807a4 = 2131232676;
    public static int drawable_7f0807a5 = 2131232677;
    public static int drawable_7f0807b8 = 2131232696;
    public static int drawable_7f0807b9 = 2131232697;
    public static int drawable_7f0807ba = 2131232698;
    public static int drawable_7f0807c3 = 2131232707;
    public static int drawable_7f0807c4 = 2131232708;
    public static int drawable_7f0807c5 = 2131232709;
    public static int drawable_7f0807c6 = 2131232710;
    public static int drawable_7f0807c7 = 2131232711;
    public static int drawable_7f0807cd = 2131232717;
    public static int drawable_7f0807da = 2131232730;
    public static int drawable_7f0807db = 2131232731;
    public static int drawable_7f0807dc = 2131232732;
    public static int drawable_7f0807dd = 2131232733;
    public static int drawable_7f0807de = 2131232734;
    public static int drawable_7f0807df = 2131232735;
    public static int drawable_7f0807e0 = 2131232736;
    /**
     * Ascending order breaks here. 0x7f0800f4 (2131230720 + 244 = 2131230964) sits among ids above
     * 0x7e0. From this point lower and higher ids alternate until the lower run passes 0x204.
     */
    public static int drawable_7f0800f4 = 2131230964;
    public static int drawable_7f0807e1 = 2131232737;
    public static int drawable_7f0801bd = 2131231165;
    public static int drawable_7f0807eb = 2131232747;
    public static int drawable_7f0801c1 = 2131231169;
    public static int drawable_7f0807ec = 2131232748;
    public static int drawable_7f0801c2 = 2131231170;
    public static int drawable_7f0807ed = 2131232749;
    public static int drawable_7f0801cc = 2131231180;
    public static int drawable_7f0807ef = 2131232751;
    public static int drawable_7f0801d4 = 2131231188;
    public static int drawable_7f0807f1 = 2131232753;
    public static int drawable_7f0801d6 = 2131231190;
    public static int drawable_7f080936 = 2131233078;
    public static int drawable_7f0801db = 2131231195;
    public static int drawable_7f0809a1 = 2131233185;
    public static int drawable_7f0801dc = 2131231196;
    public static int drawable_7f0809cd = 2131233229;
    public static int drawable_7f0801e5 = 2131231205;
    public static int drawable_7f080adc = 2131233500;
    public static int drawable_7f080204 = 2131231236;
    public static int drawable_7f080b49 = 2131233609;
    /**
     * From here the ids rise steadily from 0x2c4 (2131231428) to 0x5c6. 0x5c6 is 1478, giving
     * 2131232198, which is just below the 0x5c8 entry that opens the list.
     */
    public static int drawable_7f0802c4 = 2131231428;
    public static int drawable_7f0802c5 = 2131231429;
    public static int drawable_7f0802df = 2131231455;
    public static int drawable_7f08033c = 2131231548;
    public static int drawable_7f080359 = 2131231577;
    public static int drawable_7f08035b = 2131231579;
    public static int drawable_7f08035c = 2131231580;
    public static int drawable_7f080364 = 2131231588;
    public static int drawable_7f08043e = 2131231806;
    public static int drawable_7f08046d = 2131231853;
    public static int drawable_7f0805a6 = 2131232166;
    public static int drawable_7f0805c1 = 2131232193;
    public static int drawable_7f0805c2 = 2131232194;
    public static int drawable_7f0805c4 = 2131232196;
    public static int drawable_7f0805c6 = 2131232198;

}

/*
 * Holds 295 view id values as public static int fields. All share the 0x7f0a prefix, so each value
 * is the base 2131361792 (0x7f0a0000) plus a low part between 0x53 and 0xf23. Declarations are
 * laid out in rows that step through separate value bands, not in numeric order. Neither
 * declaration order nor neighbouring fields say anything about the values; only each name's hex
 * suffix does. The fields are not final, so they are read at run time and do not count as constant
 * expressions.
 */
package shareit.sharekar.midrop.easyshare.copydata;

// Fields are named after the resource id they hold.
public final class R$id {

    /**
     * Worked check: 0x208 is 520, and 2131361792 + 520 = 2131362312. This first row of six climbs
     * through separate bands: 0x208, 0x57f, 0x81b, 0xb8d, 0xdd2, 0xe59. Each later row continues
     * every band a little higher.
     */
    public static int id_7f0a0208 = 2131362312;
    public static int id_7f0a057f = 2131363199;
    public static int id_7f0a081b = 2131363867;
    public static int id_7f0a0b8d = 2131364749;
    public static int id_7f0a0dd2 = 2131365330;
    public static int id_7f0a0e59 = 2131365465;
    /**
     * The band pattern shows here. 0x209 is one above the 0x208 that opens the class, and its
     * value 2131362313 is likewise exactly one above 2131362312. Within a band, values differ by
     * exactly the difference of their hex suffixes.
     */
    public static int id_7f0a0209 = 2131362313;
    public static int id_7f0a0580 = 2131363200;
    public static int id_7f0a083c = 2131363900;
    public static int id_7f0a0b8f = 2131364751;
    public static int id_7f0a0dd4 = 2131365332;
    public static int id_7f0a0e62 = 2131365474;
    public static int id_7f0a020e = 2131362318;
    public static int id_7f0a0581 = 2131363201;
    public static int id_7f0a0870 = 2131363952;
    public static int id_7f0a0b9e = 2131364766;
    public static int id_7f0a0dd5 = 2131365333;
    public static int id_7f0a0e69 = 2131365481;
    public static int id_7f0a020f = 2131362319;
    public static int id_7f0a0582 = 2131363202;
    public static int id_7f0a0872 = 2131363954;
    public static int id_7f0a0ba1 = 2131364769;
    public static int id_7f0a0dda = 2131365338;
    public static int id_7f0a0e93 = 2131365523;
    public static int id_7f0a0210 = 2131362320;
    public static int id_7f0a0583 = 2131363203;
    public static int id_7f0a0875 = 2131363957;
    public static int id_7f0a0ba5 = 2131364773;
    public static int id_7f0a0ddb = 2131365339;
    public static int id_7f0a0e99 = 2131365529;
    public static int id_7f0a0211 = 2131362321;
    public static int id_7f0a0584 = 2131363204;
    public static int id_7f0a0876 = 2131363958;
    public static int id_7f0a0ba7 = 2131364775;
    public static int id_7f0a0de5 = 2131365349;
    public static int id_7f0a0edb = 2131365595;
    public static int id_7f0a0212 = 2131362322;
    public static int id_7f0a0585 = 2131363205;
    public static int id_7f0a0895 = 2131363989;
    public static int id_7f0a0bba = 2131364794;
    public static int id_7f0a0de7 = 2131365351;
    /**
     * 0x7f0a0f0e gives 2131361792 + 3854 = 2131365646. Together with 0xf0f and 0xf23, it sits at
     * the top of the highest band. 0xf23 (2131365667) is the largest id in the class.
     */
    public static int id_7f0a0f0e = 2131365646;
    public static int id_7f0a0213 = 2131362323;
    public static int id_7f0a0586 = 2131363206;
    public static int id_7f0a0902 = 2131364098;
    public static int id_7f0a0bd6 = 2131364822;
    public static int id_7f0a0de9 = 2131365353;
    public static int id_7f0a0f0f = 2131365647;
    public static int id_7f0a0214 = 2131362324;
    public static int id_7f0a05a3 = 2131363235;
    public static int id_7f0a0907 = 2131364103;
    public static int id_7f0a0bfc = 2131364860;
    public static int id_7f0a0df2 = 2131365362;
    public static int id_7f0a0f23 = 2131365667;
    /**
     * From here up to the 0x53 entry, each row has five declarations instead of six. Rows still
     * advance every band, with the first column going 0x215, 0x217, 0x218 and onward.
     */
    public static int id_7f0a0215 = 2131362325;
    public static int id_7f0a05a6 = 2131363238;
    public static int id_7f0a090a = 2131364106;
    public static int id_7f0a0bfe = 2131364862;
    public static int id_7f0a0df4 = 2131365364;
    public static int id_7f0a0217 = 2131362327;
    public static int id_7f0a05b8 = 2131363256;
    public static int id_7f0a091d = 2131364125;
    public static int id_7f0a0bff = 2131364863;
    public static int id_7f0a0df5 = 2131365365;
    public static int id_7f0a0218 = 2131362328;
    public static int id_7f0a05bd = 2131363261;
    public static int id_7f0a0925 = 2131364133;
    public static int id_7f0a0c00 = 2131364864;
    public static int id_7f0a0df6 = 2131365366;
    public static int id_7f0a0220 = 2131362336;
    public static int id_7f0a05d0 = 2131363280;
    public static int id_7f0a092c = 2131364140;
    public static int id_7f0a0c01 = 2131364865;
    public static int id_7f0a0df7 = 2131365367;
    public static int id_7f0a0221 = 2131362337;
    public static int id_7f0a05e1 = 2131363297;
    public static int id_7f0a0951 = 2131364177;
    public static int id_7f0a0c02 = 2131364866;
    public static int id_7f0a0df8 = 2131365368;
    public static int id_7f0a0224 = 2131362340;
    public static int id_7f0a05e2 = 2131363298;
    public static int id_7f0a0977 = 2131364215;
    public static int id_7f0a0c04 = 2131364868;
    /**
     * 0xe01 is 3585, giving 2131365377. The fifth column has crossed from the 0xdxx ids into the
     * 0xexx ids, but these stay below the 0xe59 that opened the class.
     */
    public static int id_7f0a0e01 = 2131365377;
    public static int id_7f0a0253 = 2131362387;
    public static int id_7f0a05e3 = 2131363299;
    public static int id_7f0a09c6 = 2131364294;
    public static int id_7f0a0c05 = 2131364869;
    public static int id_7f0a0e02 = 2131365378;
    public static int id_7f0a0254 = 2131362388;
    public static int id_7f0a05fa = 2131363322;
    public static int id_7f0a09c8 = 2131364296;
    public static int id_7f0a0c06 = 2131364870;
    public static int id_7f0a0e03 = 2131365379;
    public static int id_7f0a0255 = 2131362389;
    public static int id_7f0a0612 = 2131363346;
    public static int id_7f0a09d4 = 2131364308;
    public static int id_7f0a0c07 = 2131364871;
    public static int id_7f0a0e09 = 2131365385;
    public static int id_7f0a0265 = 2131362405;
    public static int id_7f0a0618 = 2131363352;
    public static int id_7f0a09d5 = 2131364309;
    public static int id_7f0a0c09 = 2131364873;
    public static int id_7f0a0e0d = 2131365389;
    public static int id_7f0a026d = 2131362413;
    public static int id_7f0a061a = 2131363354;
    public static int id_7f0a09e7 = 2131364327;
    public static int id_7f0a0c0a = 2131364874;
    public static int id_7f0a0e0e = 2131365390;
    public static int id_7f0a0270 = 2131362416;
    public static int id_7f0a0657 = 2131363415;
    public static int id_7f0a0a24 = 2131364388;
    public static int id_7f0a0c0b = 2131364875;
    public static int id_7f0a0e0f = 2131365391;
    public static int id_7f0a0271 = 2131362417;
    public static int id_7f0a0668 = 2131363432;
    public static int id_7f0a0a45 = 2131364421;
    public static int id_7f0a0c0c = 2131364876;
    public static int id_7f0a0e10 = 2131365392;
    public static int id_7f0a028f = 2131362447;
    public static int id_7f0a066a = 2131363434;
    public static int id_7f0a0a65 = 2131364453;
    public static int id_7f0a0c37 = 2131364919;
    public static int id_7f0a0e12 = 2131365394;
    public static int id_7f0a0290 = 2131362448;
    public static int id_7f0a0687 = 2131363463;
    public static int id_7f0a0a68 = 2131364456;
    public static int id_7f0a0c40 = 2131364928;
    public static int id_7f0a0e13 = 2131365395;
    /**
     * 0x2af is 687, so 2131361792 + 687 = 2131362479. The first column keeps climbing while the
     * other columns run well above it, between roughly 0x6c6 and 0xe14.
     */
    public static int id_7f0a02af = 2131362479;
    public static int id_7f0a06c6 = 2131363526;
    public static int id_7f0a0a6c = 2131364460;
    public static int id_7f0a0c41 = 2131364929;
    public static int id_7f0a0e14 = 2131365396;
    public static int id_7f0a0313 = 2131362579;
    public static int id_7f0a06d2 = 2131363538;
    public static int id_7f0a0a88 = 2131364488;
    public static int id_7f0a0c47 = 2131364935;
    public static int id_7f0a0e1a = 2131365402;
    /**
     * 0x7f0a0053 is the smallest id here: 2131361792 + 83 = 2131361875. Rows of six resume with
     * it. The values that open these rows, 0x53 up to 0x201, all lie below the 0x208 that opens
     * the class.
     */
    public static int id_7f0a0053 = 2131361875;
    public static int id_7f0a0314 = 2131362580;
    public static int id_7f0a06d3 = 2131363539;
    public static int id_7f0a0a97 = 2131364503;
    public static int id_7f0a0c4f = 2131364943;
    public static int id_7f0a0e1c = 2131365404;
    public static int id_7f0a0061 = 2131361889;
    public static int id_7f0a032d = 2131362605;
    public static int id_7f0a06d4 = 2131363540;
    public static int id_7f0a0ad8 = 2131364568;
    public static int id_7f0a0c6c = 2131364972;
    public static int id_7f0a0e1d = 2131365405;
    public static int id_7f0a0063 = 2131361891;
    public static int id_7f0a034d = 2131362637;
    public static int id_7f0a06df = 2131363551;
    public static int id_7f0a0ae9 = 2131364585;
    public static int id_7f0a0c6d = 2131364973;
    public static int id_7f0a0e1e = 2131365406;
    public static int id_7f0a0068 = 2131361896;
    public static int id_7f0a0391 = 2131362705;
    public static int id_7f0a06e7 = 2131363559;
    public static int id_7f0a0af2 = 2131364594;
    public static int id_7f0a0c79 = 2131364985;
    public static int id_7f0a0e23 = 2131365411;
    public static int id_7f0a006a = 2131361898;
    public static int id_7f0a039b = 2131362715;
    public static int id_7f0a0706 = 2131363590;
    public static int id_7f0a0af3 = 2131364595;
    public static int id_7f0a0c7a = 2131364986;
    public static int id_7f0a0e25 = 2131365413;
    public static int id_7f0a007f = 2131361919;
    public static int id_7f0a039c = 2131362716;
    public static int id_7f0a073a = 2131363642;
    public static int id_7f0a0afb = 2131364603;
    public static int id_7f0a0c80 = 2131364992;
    public static int id_7f0a0e26 = 2131365414;
    public static int id_7f0a0083 = 2131361923;
    public static int id_7f0a039d = 2131362717;
    public static int id_7f0a073b = 2131363643;
    public static int id_7f0a0b0b = 2131364619;
    public static int id_7f0a0c81 = 2131364993;
    public static int id_7f0a0e27 = 2131365415;
    public static int id_7f0a0085 = 2131361925;
    public static int id_7f0a03c9 = 2131362761;
    public static int id_7f0a073d = 2131363645;
    public static int id_7f0a0b0c = 2131364620;
    public static int id_7f0a0c86 = 2131364998;
    public static int id_7f0a0e31 = 2131365425;
    public static int id_7f0a008b = 2131361931;
    public static int id_7f0a03d4 = 2131362772;
    public static int id_7f0a0740 = 2131363648;
    public static int id_7f0a0b12 = 2131364626;
    public static int id_7f0a0c89 = 2131365001;
    public static int id_7f0a0e32 = 2131365426;
    public static int id_7f0a0096 = 2131361942;
    public static int id_7f0a0419 = 2131362841;
    public static int id_7f0a0741 = 2131363649;
    public static int id_7f0a0b23 = 2131364643;
    public static int id_7f0a0c8a = 2131365002;
    public static int id_7f0a0e33 = 2131365427;
    public static int id_7f0a00a2 = 2131361954;
    public static int id_7f0a0436 = 2131362870;
    public static int id_7f0a0742 = 2131363650;
    public static int id_7f0a0b2f = 2131364655;
    public static int id_7f0a0c8b = 2131365003;
    public static int id_7f0a0e34 = 2131365428;
    public static int id_7f0a00bb = 2131361979;
    public static int id_7f0a0437 = 2131362871;
    public static int id_7f0a0743 = 2131363651;
    public static int id_7f0a0b32 = 2131364658;
    public static int id_7f0a0c8c = 2131365004;
    public static int id_7f0a0e35 = 2131365429;
    public static int id_7f0a00bc = 2131361980;
    public static int id_7f0a0438 = 2131362872;
    public static int id_7f0a0744 = 2131363652;
    public static int id_7f0a0b33 = 2131364659;
    /**
     * 0xca6 is 3238, so 2131361792 + 3238 = 2131365030. The row's first entry, 0xbc, is only
     * 2131361980, about three thousand lower. This gap is why position within a row says nothing
     * about relative value.
     */
    public static int id_7f0a0ca6 = 2131365030;
    public static int id_7f0a0e3d = 2131365437;
    public static int id_7f0a00d7 = 2131362007;
    public static int id_7f0a0439 = 2131362873;
    public static int id_7f0a0745 = 2131363653;
    public static int id_7f0a0b35 = 2131364661;
    public static int id_7f0a0ceb = 2131365099;
    public static int id_7f0a0e3e = 2131365438;
    public static int id_7f0a00db = 2131362011;
    public static int id_7f0a0452 = 2131362898;
    public static int id_7f0a0746 = 2131363654;
    public static int id_7f0a0b50 = 2131364688;
    public static int id_7f0a0d14 = 2131365140;
    public static int id_7f0a0e41 = 2131365441;
    public static int id_7f0a00e1 = 2131362017;
    public static int id_7f0a04a2 = 2131362978;
    public static int id_7f0a0768 = 2131363688;
    public static int id_7f0a0b52 = 2131364690;
    public static int id_7f0a0d17 = 2131365143;
    public static int id_7f0a0e43 = 2131365443;
    public static int id_7f0a0103 = 2131362051;
    public static int id_7f0a0555 = 2131363157;
    public static int id_7f0a076c = 2131363692;
    public static int id_7f0a0b5d = 2131364701;
    public static int id_7f0a0d18 = 2131365144;
    public static int id_7f0a0e45 = 2131365445;
    public static int id_7f0a0108 = 2131362056;
    public static int id_7f0a0556 = 2131363158;
    public static int id_7f0a07af = 2131363759;
    public static int id_7f0a0b67 = 2131364711;
    public static int id_7f0a0d19 = 2131365145;
    public static int id_7f0a0e46 = 2131365446;
    public static int id_7f0a011f = 2131362079;
    public static int id_7f0a056b = 2131363179;
    public static int id_7f0a07be = 2131363774;
    public static int id_7f0a0b68 = 2131364712;
    public static int id_7f0a0d1a = 2131365146;
    public static int id_7f0a0e4c = 2131365452;
    public static int id_7f0a0124 = 2131362084;
    public static int id_7f0a056c = 2131363180;
    public static int id_7f0a07c1 = 2131363777;
    public static int id_7f0a0b69 = 2131364713;
    public static int id_7f0a0d1c = 2131365148;
    public static int id_7f0a0e50 = 2131365456;
    public static int id_7f0a0125 = 2131362085;
    public static int id_7f0a0577 = 2131363191;
    public static int id_7f0a07d8 = 2131363800;
    public static int id_7f0a0b82 = 2131364738;
    public static int id_7f0a0d1d = 2131365149;
    public static int id_7f0a0e51 = 2131365457;
    public static int id_7f0a016a = 2131362154;
    public static int id_7f0a0578 = 2131363192;
    public static int id_7f0a07e2 = 2131363810;
    public static int id_7f0a0b87 = 2131364743;
    public static int id_7f0a0d1e = 2131365150;
    public static int id_7f0a0e53 = 2131365459;
    /**
     * 0x1f6 gives 2131361792 + 502 = 2131362294. That is only 18 below 0x208 (2131362312), so the
     * low column is closing in on the value that opens the class.
     */
    public static int id_7f0a01f6 = 2131362294;
    public static int id_7f0a0579 = 2131363193;
    public static int id_7f0a07e5 = 2131363813;
    public static int id_7f0a0b89 = 2131364745;
    public static int id_7f0a0d1f = 2131365151;
    public static int id_7f0a0e55 = 2131365461;
    public static int id_7f0a01f8 = 2131362296;
    public static int id_7f0a057a = 2131363194;
    public static int id_7f0a07ee = 2131363822;
    public static int id_7f0a0b8a = 2131364746;
    public static int id_7f0a0d21 = 2131365153;
    public static int id_7f0a0e56 = 2131365462;
    public static int id_7f0a01fb = 2131362299;
    public static int id_7f0a057b = 2131363195;
    public static int id_7f0a0804 = 2131363844;
    public static int id_7f0a0b8b = 2131364747;
    public static int id_7f0a0d37 = 2131365175;
    public static int id_7f0a0e57 = 2131365463;
    /**
     * This last row closes every band just below where the first row started. 0x201 sits under
     * 0x208, 0x57c under 0x57f, 0x817 under 0x81b, 0xb8c under 0xb8d, 0xd43 under 0xdd2 and 0xe58
     * under 0xe59.
     */
    public static int id_7f0a0201 = 2131362305;
    public static int id_7f0a057c = 2131363196;
    public static int id_7f0a0817 = 2131363863;
    public static int id_7f0a0b8c = 2131364748;
    public static int id_7f0a0d43 = 2131365187;
    /**
     * 0xe58 is 3672, giving 2131365464, the last declared value. Any id placed in this class must
     * keep its name equal to its hex value, or lookups by suffix stop matching.
     */
    public static int id_7f0a0e58 = 2131365464;

}

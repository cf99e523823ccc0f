/*
 * Holds twelve attribute resource ids as public static int fields. Each name is its value written
 * in hex, so a changed value needs a matching rename. For example, 0x7f04064b = 0x7f040000
 * (2130968576) + 0x64b (1611) = 2130970187.
 */
package shareit.sharekar.midrop.easyshare.copydata;

// Fields are named after the resource id they hold.
public final class R$attr {

    public static int attr_7f04064b = 2130970187;
    public static int attr_7f040655 = 2130970197;
    public static int attr_7f04065a = 2130970202;
    public static int attr_7f040670 = 2130970224;
    public static int attr_7f040671 = 2130970225;
    public static int attr_7f040672 = 2130970226;
    public static int attr_7f040673 = 2130970227;
    public static int attr_7f040674 = 2130970228;
    public static int attr_7f040675 = 2130970229;
    public static int attr_7f040676 = 2130970230;
    public static int attr_7f040677 = 2130970231;
    public static int attr_7f04067e = 2130970238;

}

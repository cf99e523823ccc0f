/*
 * Holds two arrays of 0x7f04-prefixed attribute ids, each sorted ascending. For example,
 * 2130969733 = 0x7f040485.
 */
package shareit.sharekar.midrop.easyshare.copydata;

// Each array is named after the first attribute id it holds.
public final class R$styleable {

    public static int[] styleable_7f040485 = {2130969733, 2130969734, 2130969735, 2130969736,
            2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742};
    /**
     * Twenty-three ids that are not contiguous: 0xf5 to 0x100, then 0x353, 0x3c0 to 0x3c8, and
     * 0x504.
     */
    public static int[] styleable_7f0400f5 = {2130968821, 2130968822, 2130968823, 2130968824,
            2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831,
            2130968832, 2130969427, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540,
            2130969541, 2130969542, 2130969543, 2130969544, 2130969860};

}

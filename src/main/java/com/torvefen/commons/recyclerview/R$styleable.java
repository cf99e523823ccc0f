/*
 * Holds forty-three attribute sets as int arrays of resource ids, all filled in one static
 * initializer when the class is first used. Within a set, a value's position is the index used to
 * read that attribute back, so reordering or inserting values shifts the index of every later
 * entry. Several sets share values, and some are equal in full. Each field still gets its own
 * array object, so writing into one never alters another.
 */
package com.torvefen.commons.recyclerview;

public final class R$styleable {
    /**
     * The fields are public, static and not final, so they are not constant variables under Java's
     * rules. Other classes read the current reference at run time, and any code may replace it.
     */
    public static int[] recyclerViewStyleableA;
    public static int[] recyclerViewStyleableB;
    public static int[] recyclerViewStyleableC;
    public static int[] recyclerViewStyleableD;
    public static int[] recyclerViewStyleableE;
    public static int[] recyclerViewStyleableF;
    public static int[] recyclerViewStyleableG;
    public static int[] recyclerViewStyleableH;
    public static int[] recyclerViewStyleableI;
    public static int[] recyclerViewStyleableJ;
    public static int[] recyclerViewStyleableK;
    public static int[] recyclerViewStyleableL;
    public static int[] recyclerViewStyleableM;
    public static int[] recyclerViewStyleableN;
    public static int[] recyclerViewStyleableO;
    public static int[] recyclerViewStyleableP;
    public static int[] recyclerViewStyleableQ;
    public static int[] recyclerViewStyleableR;
    public static int[] recyclerViewStyleableS;
    public static int[] recyclerViewStyleableT;
    public static int[] recyclerViewStyleableU;
    public static int[] recyclerViewStyleableV;
    public static int[] recyclerViewStyleableW;
    public static int[] recyclerViewStyleableX;
    public static int[] recyclerViewStyleableY;
    public static int[] recyclerViewStyleableZ;
    public static int[] recyclerViewStyleableUpperA;
    public static int[] recyclerViewStyleableUpperB;
    public static int[] recyclerViewStyleableUpperC;
    public static int[] recyclerViewStyleableUpperD;
    public static int[] recyclerViewStyleableUpperE;
    public static int[] recyclerViewStyleableUpperF;
    public static int[] recyclerViewStyleableUpperG;
    public static int[] recyclerViewStyleableUpperH;
    public static int[] recyclerViewStyleableUpperI;
    public static int[] recyclerViewStyleableUpperJ;
    public static int[] recyclerViewStyleableUpperK;
    public static int[] recyclerViewStyleableUpperL;
    public static int[] recyclerViewStyleableUpperM;
    public static int[] recyclerViewStyleableUpperN;
    public static int[] recyclerViewStyleableUpperO;
    public static int[] recyclerViewStyleableUpperP;
    public static int[] recyclerViewStyleableUpperQ;

    static {
        // Twenty-nine ascending values, at indexes 0 to 28. recyclerViewStyleableE repeats five of
        // them at other positions: 2130970574 is index 28 here but index 5 in E, so an index from
        // one set cannot be reused in the other.
        R$styleable.recyclerViewStyleableA = new int[] { 2130968709, 2130968716, 2130968717, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969128, 2130969166, 2130969167, 2130969232, 2130969430, 2130969438, 2130969450, 2130969451, 2130969489, 2130969514, 2130969565, 2130969700, 2130969942, 2130970038, 2130970061, 2130970062, 2130970390, 2130970394, 2130970560, 2130970574 };
        // Its single value is also index 0 of recyclerViewStyleableY.
        R$styleable.recyclerViewStyleableB = new int[] { 16842931 };
        R$styleable.recyclerViewStyleableC = new int[] { 16843071 };
        // No entries, so there is no valid index, and reading with this set requests no attributes
        // at all.
        R$styleable.recyclerViewStyleableD = new int[0];
        // Six values, five of them shared with recyclerViewStyleableA. Only 2130968991, at index
        // 2, appears in no other set of this class.
        R$styleable.recyclerViewStyleableE = new int[] { 2130968709, 2130968716, 2130968991, 2130969430, 2130970394, 2130970574 };
        R$styleable.recyclerViewStyleableF = new int[] { 2130969265, 2130969534 };
        R$styleable.recyclerViewStyleableG = new int[] { 16842994, 2130968812, 2130968815, 2130969689, 2130969690, 2130969934, 2130970278, 2130970300 };
        // Same six values in the same order as recyclerViewStyleableUpperJ, so the same index
        // picks the same attribute in both.
        R$styleable.recyclerViewStyleableH = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        // 16843161 sits at index 1 here but at index 0 in J and UpperK.
        R$styleable.recyclerViewStyleableI = new int[] { 16842960, 16843161 };
        // Four ascending values; 16843849 to 16843851 are consecutive at indexes 1 to 3.
        R$styleable.recyclerViewStyleableJ = new int[] { 16843161, 16843849, 16843850, 16843851 };
        R$styleable.recyclerViewStyleableK = new int[] { 16843033, 2130970347, 2130970557, 2130970558 };
        R$styleable.recyclerViewStyleableL = new int[] { 16843074, 2130970549, 2130970550, 2130970551 };
        R$styleable.recyclerViewStyleableM = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        R$styleable.recyclerViewStyleableN = new int[] { 16842804, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130969206, 2130969207, 2130969208, 2130969209, 2130969211, 2130969212, 2130969213, 2130969214, 2130969236, 2130969339, 2130969379, 2130969390, 2130969598, 2130969682, 2130970457, 2130970517 };
        // Much the largest set in this class, ascending throughout. The run that starts at
        // 2130968582 (index 2) skips 2130968595, so "2 plus the offset from 2130968582" holds only
        // up to 2130968594 at index 14. 2130968596 is index 15, one less than that formula gives.
        R$styleable.recyclerViewStyleableO = new int[] { 16842839, 16842926, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968640, 2130968652, 2130968653, 2130968654, 2130968655, 2130968699, 2130968774, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968817, 2130968818, 2130968926, 2130968938, 2130969005, 2130969006, 2130969007, 2130969009, 2130969010, 2130969011, 2130969012, 2130969037, 2130969039, 2130969061, 2130969092, 2130969155, 2130969160, 2130969161, 2130969169, 2130969174, 2130969219, 2130969220, 2130969227, 2130969228, 2130969230, 2130969450, 2130969506, 2130969685, 2130969686, 2130969687, 2130969688, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969984, 2130969985, 2130969986, 2130970037, 2130970039, 2130970074, 2130970077, 2130970078, 2130970079, 2130970156, 2130970163, 2130970165, 2130970166, 2130970315, 2130970316, 2130970413, 2130970480, 2130970482, 2130970483, 2130970484, 2130970486, 2130970487, 2130970488, 2130970489, 2130970501, 2130970504, 2130970579, 2130970580, 2130970600, 2130970601, 2130970662, 2130970688, 2130970689, 2130970690, 2130970691, 2130970692, 2130970693, 2130970694, 2130970695, 2130970696, 2130970697 };
        R$styleable.recyclerViewStyleableP = new int[] { 2130968662 };
        // Same five values as navigationStyleableB and widgetsStyleableLowerQ, held in a separate
        // array.
        R$styleable.recyclerViewStyleableQ = new int[] { 16843173, 16843551, 16844359, 2130968663, 2130969593 };
        R$styleable.recyclerViewStyleableR = new int[] { 16843015, 2130968809, 2130968819, 2130968820 };
        R$styleable.recyclerViewStyleableS = new int[] { 2130968692, 2130968693, 2130968746, 2130969004, 2130969210, 2130969402, 2130970314, 2130970533 };
        // Eight consecutive values starting at 2130969381, matching navigationStyleableD entry for
        // entry.
        R$styleable.recyclerViewStyleableT = new int[] { 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388 };
        // Same ten values, in the same order, as navigationStyleableE.
        R$styleable.recyclerViewStyleableU = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969378, 2130969389, 2130969390, 2130969391, 2130970631 };
        R$styleable.recyclerViewStyleableV = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        R$styleable.recyclerViewStyleableW = new int[] { 16843173, 16844052 };
        R$styleable.recyclerViewStyleableX = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969167, 2130969172, 2130969838, 2130970273 };
        R$styleable.recyclerViewStyleableY = new int[] { 16842931, 16842996, 16842997, 16843137 };
        R$styleable.recyclerViewStyleableZ = new int[] { 16843436, 16843437 };
        R$styleable.recyclerViewStyleableUpperA = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        // Twenty-three values. Index 13 holds 2130968595, the value that recyclerViewStyleableO
        // leaves out of its consecutive run.
        R$styleable.recyclerViewStyleableUpperB = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968615, 2130968617, 2130968664, 2130969076, 2130969496, 2130969497, 2130969960, 2130970271, 2130970603 };
        R$styleable.recyclerViewStyleableUpperC = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970053, 2130970384 };
        R$styleable.recyclerViewStyleableUpperD = new int[] { 16843126, 16843465, 2130969971 };
        R$styleable.recyclerViewStyleableUpperE = new int[] { 2130970359 };
        R$styleable.recyclerViewStyleableUpperF = new int[] { 2130969973, 2130969980 };
        // Twelve values, with 2130969296 to 2130969300 consecutive at indexes 3 to 7.
        R$styleable.recyclerViewStyleableUpperG = new int[] { 16842948, 16842987, 16842993, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969604, 2130970098, 2130970313, 2130970348 };
        R$styleable.recyclerViewStyleableUpperH = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968668, 2130968669, 2130968700, 2130968708, 2130968718, 2130968984, 2130969066, 2130969143, 2130969406, 2130969428, 2130969437, 2130969501, 2130969601, 2130970070, 2130970071, 2130970153, 2130970154, 2130970155, 2130970389, 2130970401, 2130970651, 2130970669 };
        R$styleable.recyclerViewStyleableUpperI = new int[] { 16842930, 16843126, 16843131, 16843362, 2130970038 };
        R$styleable.recyclerViewStyleableUpperJ = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
        R$styleable.recyclerViewStyleableUpperK = new int[] { 16843161 };
        R$styleable.recyclerViewStyleableUpperL = new int[] { 16843044, 16843045, 16843074, 2130970277, 2130970322, 2130970407, 2130970408, 2130970414, 2130970543, 2130970544, 2130970545, 2130970609, 2130970619, 2130970620 };
        // Sixteen values. Its last four, at indexes 12 to 15, also appear in
        // recyclerViewStyleableN at indexes 16, 17, 20 and 21.
        R$styleable.recyclerViewStyleableUpperM = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969379, 2130969390, 2130970457, 2130970517 };
        // Thirty values. 2130969077 to 2130969082 sit at indexes 5 to 10 here but at 3 to 8 in
        // recyclerViewStyleableA, so index constants for one set do not fit the other.
        R$styleable.recyclerViewStyleableUpperN = new int[] { 16842927, 16843072, 2130968810, 2130968993, 2130968994, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969700, 2130969702, 2130969799, 2130969855, 2130969939, 2130969940, 2130970038, 2130970390, 2130970392, 2130970393, 2130970560, 2130970564, 2130970565, 2130970566, 2130970567, 2130970568, 2130970569, 2130970571, 2130970572 };
        R$styleable.recyclerViewStyleableUpperO = new int[] { 16842752, 16842970, 2130969975, 2130969978, 2130970531 };
        R$styleable.recyclerViewStyleableUpperP = new int[] { 16842964, 2130968718, 2130968719 };
        // Last set assigned. Its three values are ascending, and its index 0 value also opens
        // recyclerViewStyleableI.
        R$styleable.recyclerViewStyleableUpperQ = new int[] { 16842960, 16842994, 16842995 };
    }
}

/*
 * Holds eighteen attribute sets as int arrays of resource ids. A value's position in its array is
 * the index used to read that attribute back. All arrays are built once, in the static initializer
 * that runs when the class is first used, and nothing here changes them afterward.
 */
package com.torvefen.commons.navigation;

public final class R$styleable {
    /**
     * These fields are static but not final, so each one stays null until the static block has
     * run. Class initialization runs that block before outside code can read the field.
     */
    public static int[] navigationStyleableA;
    public static int[] navigationStyleableB;
    public static int[] navigationStyleableC;
    public static int[] navigationStyleableD;
    public static int[] navigationStyleableE;
    public static int[] navigationStyleableF;
    public static int[] navigationStyleableG;
    public static int[] navigationStyleableH;
    public static int[] navigationStyleableI;
    public static int[] navigationStyleableJ;
    public static int[] navigationStyleableK;
    public static int[] navigationStyleableL;
    public static int[] navigationStyleableM;
    public static int[] navigationStyleableN;
    public static int[] navigationStyleableO;
    public static int[] navigationStyleableP;
    public static int[] navigationStyleableQ;
    public static int[] navigationStyleableR;

    static {
        // Five ascending values. The first one also opens C, F, G, H and L, so index 0 reads the
        // same attribute in all six sets.
        R$styleable.navigationStyleableA = new int[] { 16842755, 2130968581, 2130969133, 2130969134, 2130970453 };
        R$styleable.navigationStyleableB = new int[] { 16843173, 16843551, 16844359, 2130968663, 2130969593 };
        R$styleable.navigationStyleableC = new int[] { 16842755 };
        // Eight consecutive values, so index i holds 2130969381 plus i. For example, index 3 holds
        // 2130969384.
        R$styleable.navigationStyleableD = new int[] { 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388 };
        R$styleable.navigationStyleableE = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969378, 2130969389, 2130969390, 2130969391, 2130970631 };
        R$styleable.navigationStyleableF = new int[] { 16842755, 16842960, 16842961 };
        R$styleable.navigationStyleableG = new int[] { 16842755, 16842961 };
        R$styleable.navigationStyleableH = new int[] { 16842755 };
        R$styleable.navigationStyleableI = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        R$styleable.navigationStyleableJ = new int[] { 16843173, 16844052 };
        R$styleable.navigationStyleableK = new int[] { 16842960, 2130969152, 2130969251, 2130969264, 2130969600, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035, 2130970097 };
        R$styleable.navigationStyleableL = new int[] { 16842755, 16843245, 2130968691, 2130969958 };
        R$styleable.navigationStyleableM = new int[] { 16844014, 2130968581, 2130969861, 2130970649 };
        // N through Q hold one value each, so 0 is their only valid index.
        R$styleable.navigationStyleableN = new int[] { 2130970350 };
        R$styleable.navigationStyleableO = new int[] { 2130969938 };
        R$styleable.navigationStyleableP = new int[] { 2130969142 };
        R$styleable.navigationStyleableQ = new int[] { 2130969409 };
        R$styleable.navigationStyleableR = new int[] { 16842753, 16842960, 2130970109 };
    }
}

/*
 * Holds a one-element int array and an int left at 0.
 */
package com.example.common_player;

public final class R$styleable {
    public static int[] styleableA = {2130969107};
    public static int styleableB;
}

/*
 * Holds a one-element int array equal to, but separate from, common_player's.
 */
package com.example.fastcharging;

public final class R$styleable {
    public static int[] styleableA = {2130969107};
}

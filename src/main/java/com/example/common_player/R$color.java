/*
 * Holds two public static int color IDs, changeable from anywhere.
 */
package com.example.common_player;

public final class R$color {
    public static int colorA = 2131101938;
    public static int colorB = 2131101939;
}

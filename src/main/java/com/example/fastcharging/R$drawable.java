/*
 * Holds fastcharging's single drawable ID, drawableA, as a changeable static int.
 */
package com.example.fastcharging;

public final class R$drawable {
    public static int drawableA = 2131233368;
}

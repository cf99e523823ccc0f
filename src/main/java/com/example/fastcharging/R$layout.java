/*
 * Holds two layout IDs for fastcharging; layoutA is below layoutB.
 */
package com.example.fastcharging;

public final class R$layout {
    public static int layoutA = 2131558440;
    public static int layoutB = 2131558776;
}

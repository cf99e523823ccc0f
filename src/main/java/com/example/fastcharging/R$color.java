/*
 * Declares a color ID class for fastcharging with no fields.
 */
package com.example.fastcharging;

public final class R$color {
}

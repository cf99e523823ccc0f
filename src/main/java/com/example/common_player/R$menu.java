/*
 * Holds one menu ID, menuA, as a changeable public static int.
 */
package com.example.common_player;

public final class R$menu {
    public static int menuA = 2131689477;
}

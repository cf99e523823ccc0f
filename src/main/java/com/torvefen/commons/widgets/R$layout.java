/*
 * Two layout resource ids, held as static, non-final ints.
 */
package com.torvefen.commons.widgets;

public final class R$layout {
    public static int layoutResourceA = 2131559204;
    public static int layoutResourceB = 2131559209;
}

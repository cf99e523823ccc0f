/*
 * Empty holder for interpolator resource ids, with no members.
 */
package com.torvefen.commons.widgets;

public final class R$interpolator {
}

/*
 * Empty holder for animation resource ids, with no members.
 */
package com.torvefen.commons.widgets;

public final class R$anim {
}

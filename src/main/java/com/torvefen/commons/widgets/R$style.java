/*
 * Empty holder for style resource ids, with no members.
 */
package com.torvefen.commons.widgets;

public final class R$style {
}

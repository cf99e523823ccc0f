/*
 * Empty holder for string resource ids, with no members.
 */
package com.torvefen.commons.widgets;

public final class R$string {
}

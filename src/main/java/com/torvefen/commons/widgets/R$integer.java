/*
 * Empty holder for integer resource ids, with no members.
 */
package com.torvefen.commons.widgets;

public final class R$integer {
}

/*
 * Empty holder for boolean resource ids, with no members.
 */
package com.torvefen.commons.widgets;

public final class R$bool {
}

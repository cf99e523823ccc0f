/*
 * Empty holder for attribute resource ids, with no members.
 */
package com.torvefen.commons.widgets;

public final class R$attr {
}

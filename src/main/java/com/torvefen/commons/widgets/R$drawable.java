package com.torvefen.commons.widgets;

/**
 * Declares no fields, so no drawable ID is reachable through this class.
 */
public final class R$drawable {
}

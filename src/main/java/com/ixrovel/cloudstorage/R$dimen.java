/*
 * Holds three dimension identifiers; dimenResA and dimenResB are adjacent, 2131165353 and
 * 2131165354.
 */
package com.ixrovel.cloudstorage;

public final class R$dimen {
    public static int dimenResA = 2131165353;
    public static int dimenResB = 2131165354;
    public static int dimenResC = 2131165363;
}

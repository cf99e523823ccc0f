/*
 * Declares no fields, so no color resource id can be read from it.
 */
package shareit.sharekar.midrop.easyshare.copydata;

public final class R$color {

}

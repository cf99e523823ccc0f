package shareit.sharekar.midrop.easyshare.copydata;

// Fields are named after the resource id they hold.
public final class R$style {

    /**
     * 0x7f150000 plus 0x431 (1073) gives 2132083761. The next field has a lower id, so order
     * carries no meaning.
     */
    public static int style_7f150431 = 2132083761;
    public static int style_7f1503b9 = 2132083641;

}

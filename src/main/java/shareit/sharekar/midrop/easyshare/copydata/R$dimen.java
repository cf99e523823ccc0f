package shareit.sharekar.midrop.easyshare.copydata;

// Fields are named after the resource id they hold.
public final class R$dimen {

    /**
     * Here 0x7f070000 plus 0x4be (1214) gives 2131166398.
     */
    public static int dimen_7f0704be = 2131166398;
    public static int dimen_7f0704bf = 2131166399;
    public static int dimen_7f0704c0 = 2131166400;

}

package shareit.sharekar.midrop.easyshare.copydata

import httpserver.Exchange
import kotlin.jvm.internal.Ref

internal suspend fun webShareSendFileStep2(
    webShare: WebShare,
    index: Ref.IntRef,
    exchange: Exchange
) {
    val fragment = WebShare.fragmentOf(webShare)
    if (fragment != null) {
        // The index is read from the shared ref at this moment, not when captured.
        fragment.startSending(index.element, exchange)
    } else {
        exchange.close()
    }
}

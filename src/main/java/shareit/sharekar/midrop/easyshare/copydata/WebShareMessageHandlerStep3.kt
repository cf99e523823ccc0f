package shareit.sharekar.midrop.easyshare.copydata

import httpserver.Exchange

internal suspend fun webShareMessageHandlerStep3(
    webShare: WebShare,
    exchange: Exchange,
    sendFragmentMessageToReceiver: String
) {
    // A null task list counts as no match, giving -1 and a 404.
    val index = webShare.taskList?.indexOfFirst { it.id == sendFragmentMessageToReceiver } ?: -1

    if (index >= 0) {
        val fragment = WebShare.fragmentOf(webShare)
        if (fragment != null) {
            fragment.startReceiving(exchange, index)
        } else {
            exchange.close()
        }
    } else {
        exchange.sendResponseHeaders(404, -1L)
        exchange.close()
    }
}

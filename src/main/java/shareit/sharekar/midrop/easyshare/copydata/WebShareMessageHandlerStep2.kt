package shareit.sharekar.midrop.easyshare.copydata

/**
 * Takes only the WebShare, so there is no exchange here to answer or close.
 */
internal suspend fun webShareMessageHandlerStep2(webShare: WebShare) {
    WebShare.fragmentOf(webShare)
}

package common

/** The install referrer's source, as read on the first start. */
data class ReferrerInfo(val referrer: String?)

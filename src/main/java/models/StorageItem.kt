package models

/** A storage card of the home screen: internal (type 9) or SD card (type 10), with "used/total" text. */
data class StorageItem(
    val type: Int,
    val path: String,
    val icon: Int,
    val sizeText: String,
    val usedPercent: Long,
) {
    var usedSpace = 0L
        private set
    /** Set once the card's tap has opened the cleaner. */
    var openCleaner = false
    /** Worked out from the used space and its percentage. */
    val totalBytes get() = if (usedPercent > 0) usedSpace * 100 / usedPercent else 0L

    fun setUsedSpace(bytes: Long) { usedSpace = bytes }
    fun path() = path
}

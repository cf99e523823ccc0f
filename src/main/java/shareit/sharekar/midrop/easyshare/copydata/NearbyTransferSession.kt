/*
 * Tracks one batch's manifest and per-payload state. The manifest is built with setExpectedCount
 * and addEntry, and markTransferred, markSaved and updateProgress then record each payload, keyed
 * by payloadId. The phase is not stored: it is worked out from these sets on every read.
 */
package shareit.sharekar.midrop.easyshare.copydata

/** State of one batch between two devices: its manifest, and per file how far it has gone. */
class NearbyTransferSession(val sessionId: String) {
    enum class Phase { PREPARING, TRANSFERRING, FINALIZING, COMPLETED, FAILED }

    /** One file of the manifest; [payloadId] names its payload on both sides. */
    data class FileEntry(val index: Int, val payloadId: Long, val name: String, val size: Long)

    private val byId = LinkedHashMap<Long, FileEntry>()
    private val transferred = HashSet<Long>()
    private val saved = HashSet<Long>()
    private val progress = HashMap<Long, Int>()
    /**
     * -1 means the count has not been set yet.
     */
    private var expectedCount = -1
    private var failed = false
    private var cancelled = false

    /** The manifest in its order. */
    val entries: List<FileEntry> get() = byId.values.sortedBy { it.index }

    val phase: Phase
        get() = when {
            // Failure outranks every other state, even a finished manifest.
            failed -> Phase.FAILED
            // With expectedCount 0, transferred stays empty, so the phase stays PREPARING.
            !isManifestComplete() || transferred.isEmpty() -> Phase.PREPARING
            // Example: three entries, three transferred and two saved gives FINALIZING; the third
            // save turns it to COMPLETED.
            saved.size == byId.size && transferred.size == byId.size -> Phase.COMPLETED
            transferred.size == byId.size -> Phase.FINALIZING
            else -> Phase.TRANSFERRING
        }

    fun setExpectedCount(count: Int) {
        // Throws IllegalArgumentException on a negative count or on a second call.
        require(count >= 0 && expectedCount < 0)
        expectedCount = count
    }

    fun addEntry(entry: FileEntry) {
        // Throws on a duplicate payloadId or once the expected count is reached; before the count
        // is set, any number of entries is allowed.
        require(!byId.containsKey(entry.payloadId) && (expectedCount < 0 || byId.size < expectedCount))
        byId[entry.payloadId] = entry
    }

    fun isManifestComplete() = expectedCount >= 0 && byId.size == expectedCount
    fun hasPayload(payloadId: Long) = byId.containsKey(payloadId)

    /** True the first time only. */
    fun markTransferred(payloadId: Long): Boolean = hasPayload(payloadId) && transferred.add(payloadId).also { if (it) progress[payloadId] = 100 }
    fun markSaved(payloadId: Long): Boolean = hasPayload(payloadId) && saved.add(payloadId)
    fun isTransferred(payloadId: Long) = payloadId in transferred
    fun isSaved(payloadId: Long) = payloadId in saved

    fun updateProgress(payloadId: Long, percent: Int) {
        // Clamped: 150 is stored as 100 and -5 as 0. Updates after markTransferred are dropped, so
        // its 100 holds.
        if (hasPayload(payloadId) && !isTransferred(payloadId)) progress[payloadId] = percent.coerceIn(0, 100)
    }

    fun progressOf(payloadId: Long) = progress[payloadId] ?: 0
    fun completedCount() = byId.keys.count { isTransferred(it) && isSaved(it) }
    fun isFinished() = phase == Phase.COMPLETED || phase == Phase.FAILED

    fun markFailed() {
        // A completed batch stays completed.
        if (phase != Phase.COMPLETED) failed = true
    }

    fun markCancelled() {
        // Only sets the flag; phase does not read it.
        cancelled = true
    }

    fun isCancelling() = cancelled
}

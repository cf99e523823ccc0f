package lib.media.utils

/** Hears a tap on a row of the play queue. */
interface QueueListener {
    fun onQueueItemClicked(path: String?, position: Int)
}

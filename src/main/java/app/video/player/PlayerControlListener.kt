package app.video.player

/** The player as its queue sheet sees it. */
interface PlayerControlListener {
    fun onQueueItemSelected(path: String?, position: Int)
}

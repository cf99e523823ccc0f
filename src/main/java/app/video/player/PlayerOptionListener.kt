package app.video.player

/** The player as its speed and brightness dialogs see it. */
interface PlayerOptionListener {
    fun onSpeedChanged(percent: Int)
    fun onBrightnessChanged(percent: Int)
    /** The brightness dialog closed: the level shown is the one to keep. */
    fun onBrightnessAdjusted()
}

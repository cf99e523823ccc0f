package listeners

import com.beldarex.hiderx.database.HiddenFiles

/** The audio vault's lists: an audio picked or dropped, an audio row opened. */
interface AudioItemListener {
    fun onAudioSelected(audio: HiddenFiles)
    fun onAudioDeselected(audio: HiddenFiles)
    fun openAudios(audios: List<HiddenFiles>, pos: Int)
}

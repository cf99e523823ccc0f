package listeners

import com.beldarex.hiderx.database.HiddenFiles

/** The audio list's clicks: an audio picked, unpicked, or played from [position] of [audios]. */
interface FolderChangeListener {
    fun onFileSelected(audio: HiddenFiles)
    fun onFileDeselected(audio: HiddenFiles)
    fun onAudioClicked(audios: List<HiddenFiles>, position: Int)
}

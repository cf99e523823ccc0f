/*
 * Sets the view model's audio list directly, with no dispatcher switch.
 */
package com.beldarex.hiderx

suspend fun postAllAudios(viewModel: DataViewModel, audios: ArrayList<String>) {
    viewModel.getAudiosLiveData().value = audios
}

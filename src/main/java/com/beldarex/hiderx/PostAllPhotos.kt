/*
 * Replaces the view model's photo list in place, with no dispatcher switch.
 */
package com.beldarex.hiderx

suspend fun postAllPhotos(viewModel: DataViewModel, photos: ArrayList<String>) {
    viewModel.getPhotosLiveData().value = photos
}

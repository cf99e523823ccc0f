package com.beldarex.hiderx.camera

// Restarts the camera sized to the current texture view
suspend fun CameraPreview.resizeToTexture() {
    // The camera is closed first so it reopens at the texture's current size.
    closeCamera()
    openCamera(mTextureView.width, mTextureView.height)
}

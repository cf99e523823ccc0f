package shareit.sharekar.midrop.easyshare.copydata

import kotlin.jvm.internal.Ref

internal suspend fun webShareThumbnailStep(index: Ref.IntRef, webShare: WebShare) {
    // Fires only for the last task, index size - 1; a null task list throws here.
    if (index.element == webShare.taskList?.size!! - 1) {
        webShare.currentFragment?.selectReceiveTabLater()
    }
}

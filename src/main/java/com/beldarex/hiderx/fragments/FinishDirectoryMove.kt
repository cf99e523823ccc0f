package com.beldarex.hiderx.fragments

import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import dialogs.ProgressDialog2
import utils.ViewUtils
import com.beldarex.hiderx.R
import kotlin.jvm.internal.Ref

// The dialog is read through the reference so the instance current at completion is dismissed.
internal fun finishDirectoryMove(
    fragment: HiddenPhotosFragment,
    dialogRef: Ref.ObjectRef<ProgressDialog2>,
) {
    fragment.dismissDialog()
    // Selection is cleared before the select-all icon is reset to unselected.
    fragment.clearSelection()
    fragment.getBinding().ivSelectAll.setImageDrawable(
        ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.ic_unselected, null),
    )
    ViewUtils.hide(fragment.getBinding().rlSelectAll)
    ViewUtils.show(fragment.getBinding().btnUpload)
    ViewUtils.show(fragment.getBinding().photoStrip)
    ViewUtils.hide(fragment.getBinding().includedLayout.root)
    Toast
        .makeText(fragment.getContext(), "files moved successfully", Toast.LENGTH_SHORT)
        .show()
    // getActivity is checked first so requireActivity cannot throw; dismissing while the activity
    // is finishing or destroyed is skipped.
    if (fragment.getActivity() != null &&
        !fragment.requireActivity().isFinishing &&
        !fragment.requireActivity().isDestroyed
    ) {
        dialogRef.element.dismiss()
    }
}

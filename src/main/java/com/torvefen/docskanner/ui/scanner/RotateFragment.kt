/*
 * Shows the scanned document image and lets the user rotate it left or right, cancel, or confirm.
 * Each tap is logged with EventLogger, and rotate taps go to DocScannerViewModel. The fragment
 * observes the view model's docImageFile to refresh the image. It rotates the image view when the
 * RotateLeft or RotateRight command arrives. On the ReturnEditedFile route, it passes the edited
 * file's path back to the previous screen.
 */
package com.torvefen.docskanner.ui.scanner

import androidx.fragment.app.viewModels
import lib.metrics.logging.EventLogger
import lib.scan.app.Layouts
import lib.scan.app.databinding.FragmentRotateBinding
import commands.Command
import commands.Route
import lib.scan.app.ui.scanner.BaseScannerFragment
import lib.scan.app.ui.scanner.ScannerCommands
import lib.scan.app.ui.scanner.ScannerRoutes
import delegates.viewBinding
import navigation.findNavController
import lib.scan.commons.views.tap
import java.io.File

class RotateFragment : BaseScannerFragment<FragmentRotateBinding>(Layouts.fragmentRotate) {

    override val viewBinding by viewBinding(FragmentRotateBinding::bind)
    /**
     * Created through the factory with the fragment's context and scoped to this fragment by
     * viewModels.
     */
    override val viewModel by viewModels<DocScannerViewModel> { DocScannerViewModel.factory(requireContext()) }

    private fun showImageFile(file: File?) {
        viewBinding.imageView.imageFile = file
    }

    override fun onInitViews() {
        super.onInitViews()
        initButtons()
    }

    override fun initViewModel() {
        super.initViewModel()
        observeViewModel(viewModel)
    }


    private fun initButtons() {
        with(viewBinding) {
            cancelButton.tap {
                EventLogger.logEvent(context, "rotate_screen", "action", "btn_cancel")
                activity?.onBackPressed()
            }

            rotateLeft.tap {
                EventLogger.logEvent(context, "rotate_screen", "action", "rotate_left")
                viewModel.rotateLeft()
            }

            rotateRight.tap {
                EventLogger.logEvent(context, "rotate_screen", "action", "rotate_right")
                viewModel.rotateRight()
            }

            btnBack.tap {
                EventLogger.logEvent(context, "rotate_screen", "toolbar_action",  "back_button")
                activity?.onBackPressed()
            }

            confirmBtnTv.tap {
                EventLogger.logEvent(context, "rotate_screen", "action", "btn_done")
                // The image view does the scan itself and hands the result to
                // onConfirmButtonClicked.
                imageView.scanDocument(viewModel::onConfirmButtonClicked)
            }
        }
    }

    private fun observeViewModel(viewModel: DocScannerViewModel) {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. A null file is
        // passed on to the image view as is.
        viewModel.docImageFile.observe(
            viewLifecycleOwner,
            { showImageFile(it) }
        )
    }

    override fun onRoute(route: Route) {
        super.onRoute(route)

        // Routes other than ReturnEditedFile get only the base class handling above.
        when (route) {
            is ScannerRoutes.ReturnEditedFile -> returnEditedFile(route.file)
        }
    }

    // Hands the edited file's path back to the previous screen and leaves this one.
    private fun returnEditedFile(file: File) {
        // The previous screen must read the same "edit_file" key. With no previous entry, nothing
        // is stored, but the pop still runs.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "edit_file",
            file.absolutePath
        )
        // The path is stored before popping, so the previous screen can read it when it becomes
        // current.
        findNavController().popBackStack()
    }

    override fun onCommand(command: Command) {
        super.onCommand(command)

        // Other commands get only the base class handling done by super.onCommand.
        if (command is ScannerCommands.RotateLeft) {
            viewBinding.imageView.rotateLeft()
        } else if (command is ScannerCommands.RotateRight) {
            viewBinding.imageView.rotateRight()
        }
    }

}

/*
 * Lets the user apply filters to a document image and passes each result to the view model. The
 * filter picker reports each choice to this fragment, which renders the filter on a bitmap from
 * the editor view and sends the result on through setEditedBitmap. setupViews shows the toolbar
 * and wires the editor callbacks and the buttons, while bindObservers ties the view model's
 * toolbar progress, save-button state and image path to the views. Routes either pass a ready
 * image's absolute path to the title listener or give the editor a new affected file.
 */
package com.torvefen.docskanner.ui.editor

import app.data.AnalyticsHelper
import android.graphics.Bitmap
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.torvefen.docskanner.R
import com.torvefen.docskanner.databinding.FragmentDocEditorBinding
import delegates.viewBinding
import effects.PageEffect
import extensions.getColor
import extensions.onClick
import app.docs.show
import filters.FilterPicker
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import java.io.File
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlin.jvm.internal.Ref
import app.docs.TitleCallback
import loaders.DocImageLoader
import commands.Command
import commands.Route

/**
 * As the FilterPicker.Listener, it receives both classic page effects and GPU filters through the
 * two filter callbacks below.
 */
public class DocEditorFragment : BaseFragment<FragmentDocEditorBinding, DocEditorViewModel>(R.layout.fragment_doc_editor), FilterPicker.Listener {
    override val viewBinding: FragmentDocEditorBinding by viewBinding(FragmentDocEditorBinding::bind)
    override val viewModel: DocEditorViewModel by viewModels { DocEditorViewModel.factory(requireContext()) }

    // Initialized in `loadColors()`
    private var statusBarColor = -1
    private var navigationBarColor = -1


    /**
     * Gets the absolute path of the document image when the DocImageReady route arrives; while
     * null, that route has no visible effect.
     */
    public var listener: TitleCallback? = null
    /**
     * Read only when save is tapped, to log the chosen filter name; if it is null, the logged
     * value is null.
     */
    private var filterPicker: FilterPicker? = null
    private var docImageLoader: DocImageLoader? = null


    override fun setupViews() {
        super.setupViews()
        showToolbar()
        initDocEditor()
        initClickListeners()
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so view updates stop once the fragment's view
     * is destroyed.
     */
    override fun bindObservers() {
        val model = viewModel
        super.bindObservers()
        observeToolbarProgress(model)
        observeLoading(model)
        observeImageFile(model)
    }

    /**
     * These method references let the editor view call the view model directly whenever an effect
     * starts or finishes.
     */
    fun initDocEditor() = with(viewBinding.docEditorView) {
        setOnApplyingEffectStarted(viewModel::onApplyingEffectStarted)
        setOnApplyingEffectFinished(viewModel::onApplyingEffectFinished)
    }

    private fun initClickListeners() = with(viewBinding) {
        clearEffectBtnTv.onClick {
            AnalyticsHelper.logEventWithParam(context, "filter_screen", "btn_cancel", "clicked", false)
            viewModel.onCancelClicked()
        }
        saveBtnTv.onClick {
            AnalyticsHelper.logEventWithParam(
                context,
                "filter_screen",
                "filter_selected",
                filterPicker?.selectedFilterName,
                false
            )
        }
        btnBack.onClick {
            AnalyticsHelper.logEventWithParam(context, "filter_screen", "toolbar_action", "back_button", false)
            activity?.onBackPressed()
        }
    }

    fun showToolbar() {
        // The binding exposes topBar as nullable, so this throws if the inflated layout has no top
        // bar.
        viewBinding.topBar!!.show()
    }

    override fun loadColors() {
        super.loadColors()
        // Both bars take the same color resource, and both fields stay -1 until this runs.
        statusBarColor = getColor(R.color.b)
        navigationBarColor = getColor(R.color.b)
    }

    fun observeToolbarProgress(viewModel: DocEditorViewModel) {
        viewModel.toolbarProgressVisible.observe(viewLifecycleOwner) {
            viewBinding.toolbarPb.isVisible = it
        }
    }

    fun observeLoading(viewModel: DocEditorViewModel) {
        viewModel.saveButtonEnabled.observe(viewLifecycleOwner) {
            viewBinding.saveBtnTv.isEnabled = it
        }
    }

    // 保存编辑的图片
    fun saveCurFilter() {
        // The editor hands its current edited bitmap to onConfirmButtonClicked through a callback
        // rather than returning it.
        viewBinding.docEditorView.withEditedBitmap(viewModel::onConfirmButtonClicked)
    }

    fun observeImageFile(viewModel: DocEditorViewModel) {
        viewModel.imageFile.observe(viewLifecycleOwner) {
            // The view model publishes a path string, which is wrapped in a File before the editor
            // loads it.
            viewBinding.docEditorView.setImageFile(File(it))
        }
    }

    fun onDocImageFileReady(docImageFile: File) {
        listener?.onTitle(docImageFile.absolutePath)
    }

    override fun onRoute(route: Route) {
        super.onRoute(route)
        when (route) {
            is DocEditorRoute.DocImageReady -> onDocImageFileReady(route.file)
            is DocEditorRoute.AffectedFileChanged -> viewBinding.docEditorView.setAffectedFile(route.file)
        }
    }

    override fun onCommand(command: Command) {
        super.onCommand(command)
        when (command) {
            is DocEditorCommand.GoBack -> activity?.onBackPressed()
        }
    }

    override fun onFilterSelected(pageEffect: PageEffect?) {
        // These holders keep the bitmaps written inside the lambda visible after the try block,
        // even when an OutOfMemoryError cuts the lambda short.
        val copiedBitmap = Ref.ObjectRef<Bitmap?>()
        val filteredBitmap = Ref.ObjectRef<Bitmap?>()

        try {
            val originalImage = viewBinding.docEditorView
            originalImage.withSourceBitmap {
                // The effect runs on a mutable ARGB_8888 copy, so the editor's source bitmap is
                // never passed to applyFilter.
                val bitmap = it.copy(Bitmap.Config.ARGB_8888, true)
                copiedBitmap.element = bitmap
                // A null pageEffect yields null here, so no bitmap reaches the view model.
                filteredBitmap.element = pageEffect?.applyFilter(bitmap)

                if (filteredBitmap.element != null) {
                    setEditedBitmap(filteredBitmap.element!!)
                }
            }
        } catch (e: OutOfMemoryError) {
            // No retry is made here, but a filtered bitmap produced before the error is still
            // forwarded below.
            System.gc()
        }
        if (filteredBitmap.element != null) {
            setEditedBitmap(filteredBitmap.element!!)
        }
    }

    override fun onGpuFilterSelected(filter: GPUImageFilter) {
        // This holder stores the editor's bitmap itself, not a copy, so the retry filters the same
        // source.
        val copiedBitmap = Ref.ObjectRef<Bitmap?>()

        try {
            viewBinding.docEditorView
                .withSourceBitmap { bitmap ->
                    copiedBitmap.element = bitmap
                    val gpuImage = GPUImage(context).apply { setFilter(filter) }
                    val editedBitmap: Bitmap = gpuImage.getBitmapWithFilterApplied(bitmap)
                    setEditedBitmap(editedBitmap)
                }

        } catch (e: OutOfMemoryError) {
            // Free some memory and retry once with the last received bitmap
            System.gc()
            // The retry runs once only, and a second OutOfMemoryError is swallowed, so the view
            // model keeps its previous edit.
            try {
                val sourceBitmap = copiedBitmap.element
                if (sourceBitmap != null) {
                    val gpuImage = GPUImage(context).apply { setFilter(filter) }
                    val editedBitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap)
                    if (editedBitmap != null) {
                        setEditedBitmap(editedBitmap)
                    }
                }
            } catch (ex: OutOfMemoryError) {
            }
        }
    }


    /**
     * Both filter callbacks route their results through this method into the view model.
     */
    fun setEditedBitmap(bitmap: Bitmap) {
        viewModel.onBitmapEdited(bitmap)
    }
}

/*
 * Shows a swipeable pager of hidden photos or file entries that opens at a chosen position, and
 * passes the toolbar button clicks to the page on screen. newInstance stores the list in one of
 * two holders and puts only the position in the arguments. onCreate reads whichever holder has
 * data, and onActivityCreated builds the pager adapter from it. Pages report removals back through
 * the FileListener callbacks, which shrink the list, refresh the pager and leave the screen once
 * the list is empty.
 */
package com.beldarex.hiderx.fragments

import app.adapters.FilePagerAdapter
import binding.FragmentViewBinding
import listeners.FileListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.beldarex.hiderx.activity.CameraFolderActivity
import com.beldarex.hiderx.activity.FilemanagerActivity
import com.beldarex.hiderx.activity.PhotosActivity
import com.beldarex.hiderx.database.HiddenFiles
import com.beldarex.hiderx.dataclass.FileDataClass
import com.example.resources.showInterstitialAd

class PhotoViewerFragment :
    Fragment(),
    FileListener {
    /**
     * Inflated once on first access and then reused, so onCreateView and the click handlers in
     * onViewCreated all work on the same view tree.
     */
    private val binding by lazy { FragmentViewBinding.inflate(layoutInflater) }

    /**
     * At most one of these two lists is filled in onCreate, and photoList is chosen when both
     * holders report data.
     */
    private var photoList: ArrayList<HiddenFiles>? = null
    private var fileDataList: ArrayList<FileDataClass>? = null
    /**
     * Page to open first; it stays 0 when no arguments were set or the key is missing, since
     * Bundle.getInt falls back to 0.
     */
    private var position: Int = 0
    private var adapter: FilePagerAdapter? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Each button asks the adapter for the fragment at the current page and calls into it; if
        // there is no adapter yet or the page is not a ViewPagerFragment, the safe calls make the
        // click do nothing.
        binding.shareButton.setOnClickListener { share ->
            val viewPagerFragment = binding.viewPager.adapter?.instantiateItem(binding.viewPager, binding.viewPager.currentItem) as? ViewPagerFragment
            viewPagerFragment?.onShareClicked()
        }

        binding.deleteButton.setOnClickListener { delete ->
            val viewPagerFragment = binding.viewPager.adapter?.instantiateItem(binding.viewPager, binding.viewPager.currentItem) as? ViewPagerFragment
            viewPagerFragment?.onDeleteClicked()
        }

        binding.propertiesButton.setOnClickListener {
            val viewPagerFragment = binding.viewPager.adapter?.instantiateItem(binding.viewPager, binding.viewPager.currentItem) as? ViewPagerFragment
            viewPagerFragment?.showProperties()
        }

        binding.unhideButton.setOnClickListener { unhide ->
            val viewPagerFragment = binding.viewPager.adapter?.instantiateItem(binding.viewPager, binding.viewPager.currentItem) as? ViewPagerFragment
            viewPagerFragment?.onUnhideClicked()
        }

        binding.backButton.setOnClickListener { back ->
            val viewPagerFragment = binding.viewPager.adapter?.instantiateItem(binding.viewPager, binding.viewPager.currentItem) as? ViewPagerFragment
            viewPagerFragment?.navigateBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The list comes from the holder rather than from the arguments, so this reads
            // whatever list the holder keeps when the fragment is created.
            if (PhotoListHolder.isExists())
                photoList = PhotoListHolder.get() as ArrayList<HiddenFiles>
            else if (HiddenFilesHolder.isExists())
                fileDataList = HiddenFilesHolder.get() as ArrayList<FileDataClass>

            position = it.getInt("POSITION_EXTRA")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing or empty list leaves the pager without an adapter, and the photo list takes
        // precedence over the file list.
        if (photoList != null && photoList!!.size > 0) {
            adapter =
                FilePagerAdapter(
                    fragmentManager = activity?.supportFragmentManager!!,
                    hiddenFiles = photoList,
                    fileList = null,
                    onPagerItemsClickLister = this,
                )
            binding.viewPager.adapter = adapter
            // Set after the adapter so that the index refers to its pages; for example, position 3
            // opens the fourth item.
            binding.viewPager.currentItem = position
        } else {
            if (fileDataList != null && fileDataList!!.size > 0) {
                adapter =
                    FilePagerAdapter(
                        fragmentManager = activity?.supportFragmentManager!!,
                        hiddenFiles = null,
                        fileList = fileDataList,
                        onPagerItemsClickLister = this,
                    )
                binding.viewPager.adapter = adapter
                binding.viewPager.currentItem = position
            }
        }
    }

    companion object {
        fun newInstance(
            arrayList: ArrayList<HiddenFiles>?,
            position: Int,
            fileList: ArrayList<FileDataClass>?,
        ): PhotoViewerFragment {
            val fragment = PhotoViewerFragment()

            // Only one of the two holders keeps a list at a time
            arrayList?.let {
                PhotoListHolder.add(arrayList)
                HiddenFilesHolder.clear()
            }

            // Runs after the block above, so when both lists are passed the file list wins:
            // PhotoListHolder is cleared and onCreate then reads HiddenFilesHolder.
            fileList?.let {
                PhotoListHolder.clear()
                HiddenFilesHolder.add(fileList)
            }

            return fragment.apply {
                arguments =
                    Bundle().apply {
                        putInt("POSITION_EXTRA", position)
                    }
            }
        }
    }

    private fun removeFileDataAndUpdate(fileDataClass: FileDataClass) {
        // Returns early in photo mode, where fileDataList is null.
        val fileList = fileDataList ?: return
        // Removal matches by equals; an entry that is not in the list leaves it unchanged, but the
        // pager is still refreshed.
        fileList.remove(fileDataClass)
        adapter?.fileList = fileDataList
        adapter?.notifyDataSetChanged()
        binding.viewPager.invalidate()

        // Once the last entry is gone, the host activity's back handling closes the viewer; every
        // branch calls onBackPressed and differs only in its cast.
        if (fileList.isEmpty()) {
            when (activity) {
                is PhotosActivity -> (activity as PhotosActivity).onBackPressed()
                is CameraFolderActivity ->
                    (activity as CameraFolderActivity).onBackPressed()

                is FilemanagerActivity -> (activity as FilemanagerActivity).onBackPressed()
                else -> activity?.onBackPressed()
            }
        }
    }

    override fun onFileRemoved(fileDataClass: FileDataClass) {
        // Removal runs inside the callback passed to showInterstitialAd, so the list changes only
        // when that call invokes the callback.
        showInterstitialAd(requireActivity()) {
            removeFileDataAndUpdate(fileDataClass)
        }
    }

    /**
     * Same steps as removeFileDataAndUpdate but applied to photoList, and run directly, without
     * going through showInterstitialAd.
     */
    override fun onHiddenFileRemoved(hiddenFiles: HiddenFiles) {
        val photoLists = photoList ?: return
        photoLists.remove(hiddenFiles)
        adapter?.hiddenFiles = photoList
        adapter?.notifyDataSetChanged()
        binding.viewPager.invalidate()

        if (photoLists.isEmpty()) {
            when (activity) {
                is PhotosActivity -> {
                    (activity as PhotosActivity).onBackPressed()
                }

                is CameraFolderActivity -> {
                    (activity as CameraFolderActivity).onBackPressed()
                }

                is FilemanagerActivity -> {
                    (activity as FilemanagerActivity).onBackPressed()
                }

                else -> {
                    activity?.onBackPressed()
                }
            }
        }
    }
}

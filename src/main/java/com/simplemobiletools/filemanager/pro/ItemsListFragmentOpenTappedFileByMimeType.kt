/*
 * Routes a tapped file by its MIME type. Images collect their image siblings into
 * DataHolderforImageViewer and load the photo viewer. Videos collect their video siblings into
 * ExoPlayerDataHolder as VideoFileInfo entries and start the video player. Paths ending in "pdf"
 * go to launchTappedPdf, and everything else goes to openWith. The host actions run only when the
 * activity is a FileManagerMainActivity.
 */
package com.simplemobiletools.filemanager.pro

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.example.resources.DataHolderforImageViewer
import com.example.resources.VideoDataHolder
import com.malmstein.fenster.helper.ExoPlayerDataHolder
import com.malmstein.fenster.model.VideoFileInfo
import com.simplemobiletools.commons.FileDirItem
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity
import com.simplemobiletools.filemanager.pro.extensions.openWith
import helpers.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public suspend fun ItemsListFragment.openTappedFileByMimeType(path: String, item: FileDirItem) {

    // Any Exception or Error inside ends the call silently, with nothing opened.
    try {

        var mimeType: String? = null

        // A null context leaves mimeType null, so neither media branch matches and the pdf or
        // openWith branch decides.
        mimeType = context?.let { AppHelper.getMimeType(it, Uri.parse(path)) }

        val mFileList = ArrayList<String>()
        val mVideoList = ArrayList<FileDirItem>()

        val mediaSiblings_list = mediaSiblings(storedItems)


        // Comparing with true treats a null mimeType as false rather than failing.
        if (true == mimeType?.startsWith("image")) {

            mediaSiblings_list.forEach {
                // A sibling whose MIME type can't be resolved is skipped, and siblings only need
                // to contain "image" rather than start with it.
                context?.let { ctx ->
                    AppHelper
                        .getMimeType(
                            ctx,
                            Uri.parse(it.path)
                        )
                }?.let { siblingMime ->
                    if (siblingMime.contains("image")) {
                        mFileList.add(it.path)
                    }
                }
            }



            // The fallback uses the path argument, not item.path.
            if (mFileList.isEmpty()) {
                mFileList.add(path)
            }
            val tappedMediaIndex = tappedMediaIndex(mFileList, item)


            DataHolderforImageViewer.INSTANCE.imagePaths = mFileList

            if (activity!=null && activity is FileManagerMainActivity){

                (activity as? FileManagerMainActivity)?.loadPhotoViewerFragment(tappedMediaIndex)
            }


        } else if (true == mimeType?.startsWith("video")) {


            val local_video_list = ArrayList<VideoFileInfo>()


            mediaSiblings_list.forEach {
                context?.let { ctx ->
                    AppHelper
                        .getMimeType(
                            ctx,
                            Uri.parse(it.path)
                        )
                }?.let { siblingMime ->
                    if (siblingMime.contains("video")) {
                        mVideoList.add(it)
                    }
                }
            }


            // This makes sure the tapped video is in the list, comparing by path. Example:
            // siblings [a.mp4, b.mp4] with tapped c.mp4 give [a.mp4, b.mp4, c.mp4], with the
            // missing item appended last.
            var list_contain_video = false
            if (mVideoList.isNotEmpty()) {
                list_contain_video =
                    mVideoList.any { true == (it.path.equals(item.path)) }
            }
            if (!list_contain_video) {
                mVideoList.add(item)
            }


            mVideoList.forEach {
                val video_info = VideoFileInfo()
                video_info.file_path = it.path
                video_info.file_name = it.name

                local_video_list.add(video_info)
            }

            // The paths keep the same order as local_video_list, so the computed index points at
            // the same video in both.
            val mVideoPathList = mVideoList.map { it.path }

            val tappedMediaIndex = tappedMediaIndex(mVideoPathList, item)


            ExoPlayerDataHolder.setVideoList(local_video_list)
            // videoPlayed is reset to false before the player is started with the new list.
            VideoDataHolder.INSTANCE.videoPlayed = false



            if (activity!=null && activity is FileManagerMainActivity){

                (activity as? FileManagerMainActivity)?.startVideoPlayer(tappedMediaIndex)
            }

        }else if (item.path.endsWith("pdf")){

            // The check only runs when the MIME type was not image or video, and it is a
            // case-sensitive suffix test with no dot. The PDF is launched on the fragment's
            // lifecycleScope on the main dispatcher.
            lifecycleScope.launch(Dispatchers.Main) {
                launchTappedPdf(item)
            }



        }
        else {


            // Every other type is handed to openWith, but only on a FileManagerMainActivity host.
            if (activity!=null && activity is FileManagerMainActivity) {

                (activity as? FileManagerMainActivity)?.openWith(item.path)

            }

        }


    }catch (_:Exception)
    {

    }catch (_:Error)
    {

    }




}

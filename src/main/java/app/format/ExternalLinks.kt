package app.format

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.simplemobiletools.filemanager.pro.ResourceIds

/**
 * The app's outside links (web pages, mail addresses) and the file-type helpers that go with them:
 * the document MIME types of the Documents tabs and the per-extension placeholder icons.
 */
object ExternalLinks {
    private const val SITE = "https://file-manager.example/"
    private const val MAIL = "support@file-manager.example"

    @JvmStatic fun faqUrl() = SITE + "faq"
    @JvmStatic fun aboutUsUrl() = SITE + "about"
    @JvmStatic fun moreAppsUrl() = SITE + "apps"
    @JvmStatic fun getMoreAppsUrl() = moreAppsUrl()
    @JvmStatic fun twitterUrl() = SITE + "twitter"
    @JvmStatic fun facebookUrl() = SITE + "facebook"
    @JvmStatic fun instagramUrl() = SITE + "instagram"
    @JvmStatic fun getPrivacyUrl() = "https://privacy.example/policy/file-manager"
    @JvmStatic fun getShareUrl() = SITE + "share"
    @JvmStatic fun getWebsiteUrl() = SITE
    @JvmStatic fun getExitBannerUrl() = moreAppsUrl()
    @JvmStatic fun getSupportEmail() = MAIL
    @JvmStatic fun getFeedbackEmail() = MAIL

    // One MIME type per Documents tab after "All": PDF, DOC, DOCX, XLS, XLSX, TXT, PPT, PPTX.
    @JvmStatic fun getExtraDocumentMimeTypes() = arrayListOf(
        "application/pdf", "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "text/plain", "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
    )
    @JvmStatic fun getDocumentMimeTypes() = getExtraDocumentMimeTypes()

    // Placeholder icon per lower-case extension; other extensions fall back to the caller's default.
    @JvmStatic fun getFileDrawables(context: Context): HashMap<String, Drawable> {
        val map = HashMap<String, Drawable>()
        fun put(res: Int, vararg exts: String) = ContextCompat.getDrawable(context, res)?.let { d -> exts.forEach { map[it] = d } }
        put(ResourceIds.drawable.ic_file_manager_doc, "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "rtf", "odt")
        put(ResourceIds.drawable.ic_file_manager_zip, "zip", "rar", "7z", "tar", "gz")
        put(ResourceIds.drawable.ic_file_manager_app, "apk", "xapk")
        return map
    }
    @JvmStatic fun loadFileDrawables(context: Context) = getFileDrawables(context)
    @JvmStatic fun getPlaceholders(context: Context) = getFileDrawables(context)
}

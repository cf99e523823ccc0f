package shareit.sharekar.midrop.easyshare.copydata.model

/** A file found by [shareit.sharekar.midrop.easyshare.copydata.ShareOnDataFetcher]: name, path and size text. */
data class FileItem(val name: String, val path: String, val thumbnail: String?, var isSelected: Boolean, val size: String)

package actions

/** The folder actions that BaseFolderActions takes on; its callers use no member of it. */
interface FolderActions

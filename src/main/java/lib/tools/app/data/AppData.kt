package lib.tools.app.data

/** The app data session that AppDataHolder keeps; its callers read no members of it. */
class AppData

package dialogs

/** The settings of a document about to be saved. */
class SaveConfig

package callbacks

/** Marks a screen that takes callbacks from its parts (e.g. the offer countdown). */
interface ScreenCallbacks

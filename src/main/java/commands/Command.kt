package commands

/** Something a view model asks its screen to do (show a dialog, a message, ...). */
interface Command

/** A move to another screen or result that a view model hands to its screen. */
interface Route

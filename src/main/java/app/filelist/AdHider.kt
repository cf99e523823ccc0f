package app.filelist

/** Whether the ad row of the transfer lists is hidden. */
object AdHider {
    var hidden = false
}

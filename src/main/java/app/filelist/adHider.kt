package app.filelist

/** Whether the ad row of the transfer lists is hidden. */
object adHider {
    var adHiderx = false
}

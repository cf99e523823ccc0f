package ads

/**
 * Ad unit shared by the banner screen types listed in large_adaptive_banner_screen_types; banners
 * of those types are requested under it instead of their own unit.
 */
object AdaptiveBannerAdUnit {
    var adaptiveAdUnitId = "ca-app-pub-0000000000000000/0000000000"
}

package com.torvefen.docskanner.ui.dashboard.fragment

import events.Route

/**
 * Callers must pass a DashboardRoute.DocUri whose URI has a path; other routes throw.
 */
private fun DashboardFragment.isNotEncryptedRoute(route: Route): Boolean {
    val navigateRoute = route as DashboardRoute.DocUri
    val path: String = navigateRoute.uri.path!!
    return !checkPdfEncrypted(path)
}

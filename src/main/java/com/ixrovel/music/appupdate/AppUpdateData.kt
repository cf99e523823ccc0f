package com.ixrovel.music.appupdate

/** The update sheet's texts and the newest version code, from the Remote Config json "app_update_data". */
data class AppUpdateData(
    var app_version: Long? = null,
    var app_version_name: String? = null,
    var main_heading: String? = null,
    var sub_heading: String? = null,
    var sub_head1: String? = null,
    var sub_head2: String? = null,
    var sub_head3: String? = null,
    var sub_head4: String? = null
)

package com.example.resources

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The update dialog's remote data; flags left out of the JSON stay null. */
data class UpdateDialogResponse(
    @SerializedName("always_show") @Expose val alwaysShow: Boolean?,
    @SerializedName("version_code") @Expose val versionCode: String,
    @SerializedName("show_later_button") @Expose val showLaterButton: Boolean?,
    @SerializedName("image_url") @Expose val imageUrl: String?,
    @SerializedName("title") @Expose val title: String?,
    @SerializedName("description") @Expose val description: String?,
    @SerializedName("button_text") @Expose val buttonText: String?,
    @SerializedName("skippable") @Expose val skippable: Boolean?,
    @SerializedName("force_update") @Expose val forceUpdate: Boolean?,
    @SerializedName("show_in_app") @Expose val showInApp: Boolean?,
    @SerializedName("url") @Expose val url: String?
)

/*
 * Gson model for bottom navigation colors: a flag enabling the background, plus light and dark
 * theme color strings.
 */
package app.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BottomNavColors(
    @SerializedName("enable_btnv_bg")
    @Expose
    val enable_btnv_bg: Boolean,
    @SerializedName("light_theme")
    @Expose
    val light_theme: String,
    @SerializedName("dark_theme")
    @Expose
    val dark_theme: String,
)

/*
 * Gson model for splash screen content: splash and top image URLs, text, text color and background
 * color ("splash_bk_color").
 */
package app.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SplashScreenData(
    @SerializedName("splash_img")
    @Expose val splashImg: String,
    @SerializedName("top_img")
    @Expose val topImg: String,
    @SerializedName("text_color")
    @Expose val textColor: String,
    @SerializedName("splash_text")
    @Expose val splashText: String,
    @SerializedName("splash_bk_color")
    @Expose val bkColor: String
)

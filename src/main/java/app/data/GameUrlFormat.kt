/*
 * Gson model pairing a game URL with a separate chrome_tab string value.
 */
package app.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GameUrlFormat(
    @SerializedName("game_url")
    @Expose
    val gameUrl: String,

    @SerializedName("chrome_tab")
    @Expose
    val chromeTab: String
)

package com.example.common_player

import android.content.Context
import java.io.Serializable

/** The player's settings, read from its preferences; it travels to the player in the intent. */
class CommonPlayerConfig private constructor(val isFilterEnabled: Boolean) : Serializable {
    companion object {
        @JvmStatic fun getInstance(context: Context) = CommonPlayerConfig(
            context.getSharedPreferences("common_player", Context.MODE_PRIVATE).getBoolean("filter_enabled", true)
        )
    }
}

package filters

import adjustments.AdjustmentFilter
import android.content.Context
import android.graphics.Bitmap
import imagefilters.FilterType

/** The filter list: every filter, then the adjustments (one step up each). */
object FilterFactory {
    /** With a [bitmap], each item gets a preview of it (64 dp wide) through its effect. */
    fun create(context: Context?, bitmap: Bitmap?): List<FilterItem> {
        val width = ((context?.resources?.displayMetrics?.density ?: 1f) * 64).toInt()
        val thumb = bitmap?.let { Bitmap.createScaledBitmap(it, width, maxOf(1, it.height * width / it.width), true) }
        fun label(name: String) = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
        return FilterType.values().map { FilterItem(label(it.name), it, null, thumb?.let(it::applyFilter)) } +
            AdjustmentFilter.Type.values().map { type ->
                AdjustmentFilter(type, if (type == AdjustmentFilter.Type.BRIGHTNESS) .15f else .3f)
                    .let { FilterItem(label(type.name) + " +", null, it, thumb?.let(it::applyFilter)) }
            }
    }
}

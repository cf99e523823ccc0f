package filters

import adjustments.AdjustmentFilter
import android.graphics.Bitmap
import imagefilters.FilterType

/** One entry of the filter list: a filter or an adjustment, with its preview when there is one. */
class FilterItem(val name: String, val filterType: FilterType?, val adjustment: AdjustmentFilter?, val thumbnail: Bitmap?)

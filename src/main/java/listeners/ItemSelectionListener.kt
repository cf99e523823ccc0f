package listeners

import com.beldarex.hiderx.dataclass.SimpleDataClass

/** The gallery picker's grid: an item opened, or picked and unpicked for hiding. */
interface ItemSelectionListener {
    fun onItemPressed(items: List<SimpleDataClass>, position: Int)
    fun onItemSelected(item: SimpleDataClass)
    fun onItemDeselected(item: SimpleDataClass)
}

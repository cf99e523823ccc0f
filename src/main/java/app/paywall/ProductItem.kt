/*
 * Describes one purchasable plan for the paywall list and turns its raw name into localized text.
 * The adapter reads these fields when binding rows and calls the two text helpers for titles and
 * price lines. It also hands DIFF_CALLBACK to its ListAdapter, so list updates rebind only changed
 * rows. Selection is the only mutable field, and the adapter changes it by copying items.
 */
package app.paywall

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.rock.premium.R

data class ProductItem(
    val name: String,
    var selected: Boolean,
    val tag: String?,
    val price: String,
    val offer: String,
    val perTime: String,
    val enableFreeTrail: String,
    val productId: String,
    val save: String,
    val subType: String,
    val offerDays: String,
) {
    /**
     * Matches the four known plan names while ignoring case and returns their string resource; any
     * other name comes back unchanged.
     */
    fun getDisplayName(context: Context): String {
        return when {
            name.equals("One time", true) -> context.getString(R.string.one_time)
            name.equals("Life time", true) -> context.getString(R.string.life_time)
            name.equals("Monthly", true) -> context.getString(R.string.monthly)
            name.equals("Yearly", true) -> context.getString(R.string.yearly)
            else -> name
        }
    }

    fun getPriceSummary(context: Context): String {
        return when {
            name.equals("One time", true) -> "$offer ${context.getString(R.string.one_time)} "
            name.equals("Life time", true) -> "$offer ${context.getString(R.string.life_time)} "
            else -> {
                val instead = when {
                    // The name already equals the word here, so replace swaps the whole name: an
                    // offer of 4.99 on "Monthly" yields a space, "4.99/", the month string and a
                    // trailing space.
                    name.equals("Monthly", true) -> name.replace("Monthly", context.getString(R.string.month), true)
                    name.equals("Yearly", true) -> name.replace("Yearly", context.getString(R.string.year), true)
                    else -> getDisplayName(context)
                }
                " $offer/$instead "
            }
        }
    }

    override fun toString() =
        "ProductItems(name=$name, select=$selected, tag=$tag, " +
                "price=$price, offer=$offer, perTime=$perTime, enableFreeTrail=$enableFreeTrail, productId=$productId, " +
                "save=$save, subType=$subType, offerDays=$offerDays)"

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProductItem>() {
            // Rows are matched by name alone, so two plans with the same name count as one item;
            // contents use full data-class equality, which includes selected.
            override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}

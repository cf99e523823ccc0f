package billingsupport

import android.content.Context
import app.offer.toPackageUiModel
import com.zenlalin.core_pulgin.payment.in_app_purchase.data.model.ProductListingData

/** Turns a pack of the pack list into the purchase screen's plan row. */
object ProductMapper {
    fun toProductItem(data: ProductListingData, context: Context) = data.toPackageUiModel(context)
}

package com.zenlalin.core_pulgin.payment.in_app_purchase.data.model

/** Outcome of a purchase restore: an owned pack was found, none was, or the check still runs. */
enum class PurchaseRestoreState { SUCCESS, FAIL, LOADING }

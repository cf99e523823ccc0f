package com.torvefen.docskanner

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Factory holder only; these actions carry no arguments.
 */
class DashboardNavDirections private constructor() {

	companion object {

		fun toSettings(): NavDirections {
			return ActionOnlyNavDirections(R.id.M1)
		}


		fun toDocs(): NavDirections {
			return ActionOnlyNavDirections(R.id.b)
		}

	}

}

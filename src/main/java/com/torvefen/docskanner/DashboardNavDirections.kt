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

		/** Back to the scanner's home, leaving the screens above it. */
		fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.action_to_home)

		/** To the name (and password) screen of a new document. */
		fun actionToSave(): NavDirections = ActionOnlyNavDirections(R.id.action_to_save)

	}

}

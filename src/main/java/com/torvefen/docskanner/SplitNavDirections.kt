/*
 * Builds the navigation action to the split-pattern screen, with the chosen file path as its only
 * argument.
 */
package com.torvefen.docskanner

import android.os.Bundle
import androidx.navigation.NavDirections

class SplitNavDirections private constructor() {

	class ActionEnterSplitPatternFragment(val splitFileName: String) : NavDirections {

		override val actionId: Int = R.id.c

		override val arguments: Bundle
			get() {
				// A new Bundle is built on each read, with the path stored under split_fileName.
				val bundle = Bundle()
				bundle.putString("split_fileName", splitFileName)
				return bundle
			}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is ActionEnterSplitPatternFragment) {
				return false
			}
			// Equality depends on the path alone, so two actions for one file are equal.
			return splitFileName == other.splitFileName
		}

		override fun hashCode(): Int {
			return splitFileName.hashCode()
		}

		override fun toString(): String {
			return "ActionEnterSplitPatternFragment(splitFileName=$splitFileName)"
		}

	}

	companion object {

		fun toEnterSplitPattern(splitFileName: String): NavDirections {
			return ActionEnterSplitPatternFragment(splitFileName)
		}

	}

}

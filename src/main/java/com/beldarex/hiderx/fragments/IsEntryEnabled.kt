package com.beldarex.hiderx.fragments

import com.example.resources.RemoteConfigUtils

/**
 * requireActivity throws when the fragment isn't attached to an activity.
 */
internal fun isEntryEnabled(fragment: HiddenPhotosFragment): Boolean = RemoteConfigUtils.isEntryInstEnabled(fragment.requireActivity())

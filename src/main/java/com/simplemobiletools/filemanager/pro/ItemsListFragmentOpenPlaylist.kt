/*
 * Opens the playlist screen from PlaylistHelper's intent; does nothing when detached.
 */
package com.simplemobiletools.filemanager.pro

import playlist.PlaylistHelper

fun ItemsListFragment.openPlaylist() {
    activity?.let { it.startActivity(PlaylistHelper.createIntent(it)) }
}

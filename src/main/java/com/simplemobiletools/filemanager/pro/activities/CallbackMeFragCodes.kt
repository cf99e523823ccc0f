/*
 * Integer codes 121 to 132, with no duplicates, that FM_MeFragment passes to
 * CallbackMeFrag.eventMe so the host can tell its rows apart.
 */
package com.simplemobiletools.filemanager.pro.activities

const val ME_PREMIUM = 132
const val ME_NOTES = 122
const val ME_DOWNLOADER = 124
const val ME_SCANDOC = 123
const val ME_TRASH = 125
const val ME_FILTERDUPLICATE = 126
const val ME_ADFREE = 127
const val ME_FEEDBACK = 128
const val ME_FAQ = 129
const val ME_MORE_APPS = 130
const val ME_ABOUTUS = 131
const val ME_TRANSFER_FILE = 121

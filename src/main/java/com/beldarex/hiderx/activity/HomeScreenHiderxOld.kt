package com.beldarex.hiderx.activity

/** The vault's home as the dark-mode variant opens it; the same tiles as [HomeScreen]. */
class HomeScreenHiderxOld : HomeScreen()

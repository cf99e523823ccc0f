package com.rock.premium

/** The app a purchase screen sells for; it picks the feature texts. */
enum class ProjectType { FILE_MANGER, VIDEO_PLAYER }

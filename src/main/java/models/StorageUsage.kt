package models

/** How a storage's used bytes split by kind. */
data class StorageUsage(
    val usedBytes: Long,
    val imageBytes: Long,
    val videoBytes: Long,
    val audioBytes: Long,
    val otherBytes: Long,
)

package com.simplemobiletools.filemanager.pro

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.simplemobiletools.commons.MediaItem
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.math.min
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import extensions.MimeTypeResolver

object SimilarPhotoFinder {

	private const val HASH_EDGE = 8
	private const val MIN_BYTES = 8L * 1024L

	const val DEFAULT_DISTANCE = 10

	/** Process-wide cache of computed hashes. */
	private val cache = ConcurrentHashMap<String, Long>()

	/**
	 * A file rewritten at the same path, name and size keeps its old cached hash.
	 */
	private fun keyOf(item: MediaItem) = "${item.path}|${item.size}|${item.name}"

	fun isCandidate(item: MediaItem): Boolean {
		return item.size >= MIN_BYTES && !item.isDirectory
	}

	/**
	 * Greedy and order dependent: each item is compared only with its group's first member, so
	 * groups are not transitive. Items with no entry in hashes are skipped, and single-item groups
	 * are dropped.
	 */
	suspend fun groups(items: List<MediaItem>, hashes: Map<String, Long>, maxDistance: Int = DEFAULT_DISTANCE): ArrayList<ArrayList<MediaItem>> {
		val hashed = items.mapNotNull { item -> hashes[keyOf(item)]?.let { item to it } }
		val result = ArrayList<ArrayList<MediaItem>>()
		val used = BooleanArray(hashed.size)

		for (i in hashed.indices) {
			coroutineContext.ensureActive()
			if (used[i]) continue

			val group = ArrayList<MediaItem>()
			group += hashed[i].first
			used[i] = true

			for (j in i + 1 until hashed.size) {
				// Parses as (j and 0xFF) == 0, so cancellation is checked every 256 comparisons.
				if (j and 0xFF == 0) coroutineContext.ensureActive()
				if (used[j]) continue
				if (distance(hashed[i].second, hashed[j].second) <= maxDistance) {
					group += hashed[j].first
					used[j] = true
				}
			}

			if (group.size > 1) result += group
		}

		return result
	}

	// region decode
	// ----------------------------------------------------------------

	/** Decodes a tiny version of the image at [path], or null if it isn't a decodable image. */
	private fun decodeSmall(path: String): Bitmap? {
		return try {
			val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
			BitmapFactory.decodeFile(path, bounds)
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

			var sample = 1
			val shortEdge = min(bounds.outWidth, bounds.outHeight)
			// Doubles the sample while the short edge stays at least 32 px. For 3000 px the sample
			// becomes 64, giving about 46 px.
			while (shortEdge / (sample * 2) >= HASH_EDGE * 4) sample *= 2

			val options = BitmapFactory.Options().apply {
				inSampleSize = sample
				inPreferredConfig = Bitmap.Config.ARGB_8888
			}
			BitmapFactory.decodeFile(path, options)
		} catch (throwable: Throwable) {
			null
		}
	}

	// endregion
	// region create hash
	// ----------------------------------------------------------------

	/** 64-bit difference hash: compares each pixel to its right neighbour on a 9x8 grayscale grid. */
	private fun differenceHash(source: Bitmap): Long {
		// The grid is one column wider than it is tall, so every one of the 8 columns has a right
		// neighbour, giving 64 bits.
		val scaled = Bitmap.createScaledBitmap(source, HASH_EDGE + 1, HASH_EDGE, true)
		val pixels = IntArray((HASH_EDGE + 1) * HASH_EDGE)
		scaled.getPixels(pixels, 0, HASH_EDGE + 1, 0, 0, HASH_EDGE + 1, HASH_EDGE)
		// createScaledBitmap may return source itself. The caller owns and recycles source.
		if (scaled != source) scaled.recycle()

		var hash = 0L
		var bit = 0
		for (row in 0 until HASH_EDGE) {
			for (col in 0 until HASH_EDGE) {
				val left = luminance(pixels[row * (HASH_EDGE + 1) + col])
				val right = luminance(pixels[row * (HASH_EDGE + 1) + col + 1])
				if (left > right) hash = hash or (1L shl bit)
				bit++
			}
		}

		return hash
	}

	/**
	 * The weights sum to 256, so shr 8 keeps the result within 0..255. Alpha is ignored.
	 */
	private fun luminance(c: Int) = ((c shr 16 and 0xFF) * 77 + (c shr 8 and 0xFF) * 151 + (c and 0xFF) * 28) shr 8

	private fun distance(locked: Long, unlocked: Long) = (locked xor unlocked).countOneBits()

	/** Hash of [item], or null if it can't be read as an image. Memoized in the cache. */
	fun hash(item: MediaItem): Long? {
		val key = keyOf(item)
		// Failed decodes are not cached and are retried on every call.
		cache[key]?.let { return it }

		val bitmap = decodeSmall(item.path) ?: return null
		return try {
			differenceHash(bitmap).also { cache[key] = it }
		} finally {
			bitmap.recycle()
		}
	}

	// endregion

	fun cachedHash(item: MediaItem) = cache[keyOf(item)]

	/**
	 * Returns a copy, unaffected by later cache writes.
	 */
	fun snapshot(): Map<String, Long> = HashMap(cache)

	/**
	 * Hashes every candidate, publishing progress onto [fragment]'s similar* counters, then groups
	 * them; a cancelled scan drops partial work and gives an empty result.
	 */
	suspend fun findGroups(candidates: List<MediaItem>, fragment: FilterDuplicateFragment): ArrayList<ArrayList<MediaItem>> {
		for (file in candidates) {
			if (!coroutineContext.isActive) return arrayListOf()
			fragment.similarCurrentPath = MimeTypeResolver.parentPath(file.path)
			hash(file)
			fragment.similarHashed++
		}
		return groups(candidates, snapshot())
	}
}

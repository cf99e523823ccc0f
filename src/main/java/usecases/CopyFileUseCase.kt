package usecases

import android.content.ContentResolver
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Copies each source Uri into the target Uri of the same index; emits the bytes copied. */
class CopyFileUseCase(private val resolver: ContentResolver) {
    class Params(val sources: List<Uri>, val targets: List<Uri>)

    operator fun invoke(params: Params): Flow<Long> = flow {
        var total = 0L
        params.sources.forEachIndexed { i, src ->
            val input = resolver.openInputStream(src) ?: error("Cannot read $src")
            input.use { inp ->
                resolver.openOutputStream(params.targets[i])!!.use { total += inp.copyTo(it) }
            }
        }
        emit(total)
    }
}

/*
 * Every public function ends in makeText. makeText builds the toast on the application context
 * when there is one, turns a null message into an empty string and defaults to LENGTH_SHORT.
 * Callers must still call show().
 */
package toast

import android.content.Context
import android.widget.Toast

/** Builds toasts for the caller to show; the variants differ only in name and length. */
object ToastFactory {
    /**
     * Falls back to ctx itself when applicationContext is null.
     */
    @JvmStatic @JvmOverloads
    fun makeText(ctx: Context, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT): Toast = Toast.makeText(ctx.applicationContext ?: ctx, msg ?: "", duration)
    /**
     * getString throws Resources.NotFoundException for an unknown id.
     */
    private fun makeTextRes(ctx: Context, resId: Int): Toast = makeText(ctx, ctx.getString(resId))

    /**
     * These, and create, take no duration, so they are always short.
     */
    @JvmStatic fun makeToast(ctx: Context, msg: CharSequence?) = makeText(ctx, msg)
    @JvmStatic fun makeSafeToast(ctx: Context, msg: CharSequence?) = makeText(ctx, msg)
    @JvmStatic fun makeFallbackToast(ctx: Context, msg: CharSequence?) = makeText(ctx, msg)
    @JvmStatic fun makeToastRes(ctx: Context, resId: Int) = makeTextRes(ctx, resId)
    @JvmStatic fun makeFallbackToastRes(ctx: Context, resId: Int) = makeTextRes(ctx, resId)
    @JvmStatic fun makePlainToastRes(ctx: Context, resId: Int) = makeTextRes(ctx, resId)

    @JvmStatic fun create(ctx: Context, msg: CharSequence?) = makeText(ctx, msg)
    @JvmStatic fun createWithDuration(ctx: Context, msg: CharSequence?, duration: Int) = makeText(ctx, msg, duration)
    @JvmStatic @JvmOverloads fun normal(ctx: Context, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = makeText(ctx, msg, duration)
    @JvmStatic @JvmOverloads fun info(ctx: Context, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = makeText(ctx, msg, duration)
    @JvmStatic @JvmOverloads fun error(ctx: Context, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = makeText(ctx, msg, duration)
}

package com.skydoves.balloon

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * A configuration to make an icon in a balloon.
 * It contains drawable, tint, gravity, width, height, spacing, color, text.
 */
class c_2(builder: a_2) {
    /** Icon drawable. */
    @JvmField val a: Drawable? = builder.b()

    /** Icon tint. */
    @JvmField var b: Int? = builder.c()

    /** Icon gravity. */
    @JvmField val c: IconGravity = builder.f()

    /** Icon width in pixels. */
    @JvmField val d: Int = builder.i()

    /** Icon height in pixels. */
    @JvmField val e: Int = builder.g()

    /** Icon spacing in pixels. */
    @JvmField val f: Int = builder.h()

    /** Icon color. */
    @JvmField val g: Int = builder.d()

    /** Text. */
    @JvmField val h: CharSequence = builder.e()

    /**
     * Getter letters do not match field letters: c() returns color g, e() gravity c, f() height e,
     * g() spacing f, h() width d.
     */
    fun a(): Drawable? = a

    fun b(): Int? = b

    fun c(): Int = g

    fun d(): CharSequence = h

    fun e(): IconGravity = c

    fun f(): Int = e

    fun g(): Int = f

    fun h(): Int = d

    class a_2(context: Context) {
        /** Icon drawable. */
        @JvmField var b: Drawable? = null

        /** Icon tint. */
        @JvmField var c: Int? = null

        /**
         * Size defaults use the system display metrics rather than this context's. At density 2.0,
         * the 28 dp width and height become 56 px and the 8 dp spacing becomes 16 px.
         */
        @JvmField val a: Context = context

        /** Icon gravity. */
        @JvmField var d: IconGravity = IconGravity.START

        /** Icon width in pixels. */
        @JvmField var e: Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics).roundToInt()

        /** Icon height in pixels. */
        @JvmField var f: Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics).roundToInt()

        /** Icon spacing in pixels. */
        @JvmField var g: Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()

        /** Icon color. */
        @JvmField var h: Int = Color.WHITE

        /** Text. */
        @JvmField var i: CharSequence = ""

        /** Creates a [c_2] with the arguments supplied to this builder. */
        fun a(): c_2 = c_2(this)

        /**
         * The builder uses its own letter scheme: d() returns color h, f() gravity d, g() height
         * f, h() spacing g, i() width e.
         */
        fun b(): Drawable? = b

        fun c(): Int? = c

        fun d(): Int = h

        fun e(): CharSequence = i

        fun f(): IconGravity = d

        fun g(): Int = f

        fun h(): Int = g

        fun i(): Int = e

        /** Sets the icon as a [drawable]. */
        fun j(drawable: Drawable?) = apply { this.b = drawable }

        /** Sets the icon's gravity place to [value]. The default value is [IconGravity.START]. */
        fun k(value: IconGravity) = apply { this.d = value }

        /** Sets the icon's color to [iconColor]. The default value is [android.graphics.Color.WHITE]. */
        fun l(iconColor: Int) = apply { this.h = iconColor }

        /** Sets the icon's height to draw to [iconHeight] in pixels. */
        fun m(iconHeight: Int) = apply { this.f = iconHeight }

        /** Sets the icon's space to draw to [iconSpace] in pixels. */
        fun n(iconSpace: Int) = apply { this.g = iconSpace }

        /** Sets the icon's width to draw to [iconWidth] in pixels. */
        fun o(iconWidth: Int) = apply { this.e = iconWidth }
    }
}

/*
 * Builds a read-write delegate that calls onChange with the old and new value after every
 * assignment, even when the two values are equal.
 */
package app.viewbinding

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> observable(initialValue: T, onChange: (oldValue: T, newValue: T) -> Unit): ReadWriteProperty<Any?, T> {
    return object : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            onChange(oldValue, newValue)
        }
    }
}

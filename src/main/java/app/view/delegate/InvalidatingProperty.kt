package app.view.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * [ReadWriteProperty] that holds any value and calls the invalidator when the value changes.
 */
class InvalidatingProperty(
    private var value: Any?,
    private val invalidator: () -> Unit
) : ReadWriteProperty<Any?, Any?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Compares with equals, so assigning an equal value does not call the invalidator.
        if (this.value != value) {
            this.value = value
            invalidator()
        }
    }
}

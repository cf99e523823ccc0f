package app.prop

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a value for Kotlin property delegation, letting subclasses veto a write and react after
 * it. By default every write is accepted, and nothing happens afterwards.
 */
abstract class ObservableProperty(
    private var value: Any?
) : ReadWriteProperty<Any?, Any?> {

    protected open fun beforeChange(
        property: KProperty<*>,
        oldValue: Any?,
        newValue: Any?
    ): Boolean {
        return true
    }

    protected open fun afterChange(
        property: KProperty<*>,
        oldValue: Any?,
        newValue: Any?
    ) {}

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): Any? {
        return value
    }

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: Any?
    ) {
        // Captured before the veto check so that both hooks see the value from before the write.
        val oldValue = this.value

        // A false result leaves the stored value unchanged and skips afterChange.
        if (!beforeChange(property, oldValue, value)) return

        this.value = value

        afterChange(property, oldValue, value)
    }

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }

}

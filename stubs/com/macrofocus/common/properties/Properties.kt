// Stand-in for macrofocus-common's properties (com.macrofocus.common.properties), which no
// registry here serves: values held under keys, each behind a handle.
package com.macrofocus.common.properties

interface MutableProperty<T> {
    fun getValue(): T
    fun setValue(value: T)
}

interface MutableProperties<K> {
    fun <T> createProperty(key: K, value: T): MutableProperty<T>

    /** The value held under [key], or null when no property has that key. */
    fun getValue(key: K): Any?
}

class SimpleProperties<K> : MutableProperties<K> {
    private val properties = HashMap<K, MutableProperty<*>>()

    override fun <T> createProperty(key: K, value: T): MutableProperty<T> =
        SimpleProperty(value).also { properties[key] = it }

    override fun getValue(key: K): Any? = properties[key]?.getValue()
}

private class SimpleProperty<T>(private var value: T) : MutableProperty<T> {
    override fun getValue(): T = value

    override fun setValue(value: T) {
        this.value = value
    }
}

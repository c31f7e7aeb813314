// Stand-in for macrofocus-common's CPFormat (com.macrofocus.common.format), which no registry
// here serves: turns a value into the text shown for it.
package com.macrofocus.common.format

fun interface CPFormat<in T> {
    fun format(value: T): String?
}

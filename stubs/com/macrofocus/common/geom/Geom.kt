// Stand-in for macrofocus-common's geometry (com.macrofocus.common.geom), which no registry
// here serves: only the members this project calls.
package com.macrofocus.common.geom

data class Dimension(val width: Int, val height: Int) {
    val iwidth: Int
        get() = width
    val iheight: Int
        get() = height
}

interface PreferredSize {
    val preferredSize: Dimension
    val preferredHeight: Double
}

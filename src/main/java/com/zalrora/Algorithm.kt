package com.zalrora

import com.macrofocus.common.properties.MutableProperties
import org.mkui.geom.Shape

/**
 * A treemap layout algorithm: gives each child of a parent a shape inside the parent's shape.
 */
interface Algorithm {
    val properties: MutableProperties<String>

    /**
     * Lays [children] out in [shape] and hands each child's shape to [accessor]. Returns true
     * when [worker] cancelled the layout.
     */
    fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean

    fun isCompatible(shape: Shape?): Boolean

    fun isRenderingLeafLabelsSupported(): Boolean

    fun isRenderingParentLabelSupported(): Boolean

    fun isSpaceFilling(): Boolean
}

package com.zalrora

import org.mkui.geom.Shape

/**
 * What a layout algorithm reads and writes of the nodes it lays out.
 */
interface TreeMapAccessor<N> {
    fun getSize(node: N): Double

    fun setShape(node: N, shape: Shape?)
}

/**
 * Lets a running layout know that it should stop.
 */
interface TreeMapWorker {
    fun isCancelled(): Boolean
}

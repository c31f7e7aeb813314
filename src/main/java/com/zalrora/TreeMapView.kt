package com.zalrora

import com.zalrora.crossplatform.Headless
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape

/**
 * Lays a model out and keeps the shape each node was given.
 */
class TreeMapView<N, Row, Column>(val model: TreeMapModel<N, Row, Column>) : TreeMapAccessor<N> {
    val headless = Headless()
    val tooltipRenderer = DefaultTreeMapTooltipRenderer<N, Row, Column>()

    private val shapes = HashMap<N, Shape>()

    /**
     * Gives the current root the whole rectangle, then lays each parent's children out in its
     * shape with the default column settings' algorithm.
     */
    fun layout(width: Int, height: Int) {
        shapes.clear()
        val root = model.currentRoot ?: return
        shapes[root] = Rectangle2D.Double(0.0, 0.0, width.toDouble(), height.toDouble())
        layoutChildren(root)
    }

    private fun layoutChildren(parent: N) {
        val children = model.getChildren(parent)
        val shape = shapes[parent]
        if (children.isEmpty() || shape == null) return
        val settings = model.settings.defaultColumnSettings
        @Suppress("UNCHECKED_CAST")
        settings.algorithm.breadthFirstLayout<N, Row, Column>(
            shape, parent, (children as List<Any?>).toTypedArray() as Array<N>, model.getSize(parent),
            settings.orderingHorizontalVanishingPoint, settings.orderingVerticalVanishingPoint, this, null
        )
        children.forEach { layoutChildren(it) }
    }

    fun getRenderedShape(node: N): Shape? = shapes[node]

    override fun getSize(node: N): Double = model.getSize(node)

    override fun setShape(node: N, shape: Shape?) {
        if (shape == null) shapes.remove(node) else shapes[node] = shape
    }
}

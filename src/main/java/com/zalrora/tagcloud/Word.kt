package com.zalrora.tagcloud

import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D

/**
 * A word of the tag cloud, standing for one tree map node.
 */
interface Word<N> : Comparable<Word<N>> {
    /** The word's shape at its current location. */
    val shapeForLayout: TextShape
    val treeMapNode: N

    fun setLocation(location: Point2d)

    fun intersects(other: Word<N>): Boolean
}

/**
 * A word whose text shape is scaled by its weight, turned upright when [orientation] is
 * Vertical, and centred on its location. Words are ordered by weight.
 */
class DefaultWord<N>(
    textShapeFactory: TextShapeFactory,
    val text: String,
    val weight: Double,
    override val treeMapNode: N,
    orientation: Orientation,
    nSubdivisions: Int,
    font: org.mkui.font.MkFont
) : Word<N> {
    /** The shape centred on the origin. */
    private val centred: java.awt.Shape
    private val boxes: Box?
    private var x = 0.0
    private var y = 0.0

    override val shapeForLayout: TextShape
        get() = TextShape(AffineTransform.getTranslateInstance(x, y).createTransformedShape(centred))

    init {
        val t = AffineTransform.getScaleInstance(weight, weight)
        if (orientation == Orientation.Vertical) t.preConcatenate(AffineTransform.getQuadrantRotateInstance(-1))
        val turned = t.createTransformedShape(textShapeFactory.createTextShape(text, font).outline)
        val b = turned.bounds2D
        centred = AffineTransform.getTranslateInstance(-b.centerX, -b.centerY).createTransformedShape(turned)
        boxes = Box.of(centred, centred.bounds2D, nSubdivisions)
    }

    override fun setLocation(location: Point2d) {
        x = location.x
        y = location.y
    }

    override fun intersects(other: Word<N>): Boolean {
        other as DefaultWord<N>
        return boxes != null && other.boxes != null && boxes.intersects(x - other.x, y - other.y, other.boxes)
    }

    override fun compareTo(other: Word<N>): Int = weight.compareTo((other as DefaultWord<N>).weight)

    /**
     * A box over part of a shape; its children are the quarters of it that the shape touches,
     * down to the given depth. Leaves have no children.
     */
    private class Box(val r: Rectangle2D, val children: List<Box>?) {

        /** Whether this box, moved by (dx, dy), meets [other] down to the leaves. */
        fun intersects(dx: Double, dy: Double, other: Box): Boolean {
            val o = other.r
            if (r.x + dx >= o.maxX || o.x >= r.maxX + dx || r.y + dy >= o.maxY || o.y >= r.maxY + dy) return false
            return when {
                children == null && other.children == null -> true
                other.children == null || (children != null && r.width * r.height >= o.width * o.height) ->
                    children!!.any { it.intersects(dx, dy, other) }
                else -> other.children.any { intersects(dx, dy, it) }
            }
        }

        companion object {
            fun of(shape: java.awt.Shape, r: Rectangle2D, depth: Int): Box? {
                if (!shape.intersects(r)) return null
                if (depth == 0) return Box(r, null)
                val w = r.width / 2
                val h = r.height / 2
                val quarters = listOf(r.x to r.y, r.x + w to r.y, r.x to r.y + h, r.x + w to r.y + h)
                return Box(r, quarters.mapNotNull { (qx, qy) -> of(shape, Rectangle2D.Double(qx, qy, w, h), depth - 1) })
            }
        }
    }
}

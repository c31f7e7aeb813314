// Stand-in for mkui's geometry (org.mkui.geom), which no registry here serves: only the members
// this project calls.
package org.mkui.geom

import kotlin.math.max
import kotlin.math.min

interface Shape {
    fun getBounds2D(): Rectangle2D
}

open class Rectangle2D(
    @JvmField val x: kotlin.Double,
    @JvmField val y: kotlin.Double,
    @JvmField val width: kotlin.Double,
    @JvmField val height: kotlin.Double,
) : Shape {
    fun getX(): kotlin.Double = x
    fun getY(): kotlin.Double = y
    fun getWidth(): kotlin.Double = width
    fun getHeight(): kotlin.Double = height

    override fun getBounds2D(): Rectangle2D = this

    override fun toString() = "[x=$x, y=$y, width=$width, height=$height]"

    class Double(x: kotlin.Double, y: kotlin.Double, width: kotlin.Double, height: kotlin.Double) :
        Rectangle2D(x, y, width, height) {
        /** Returns the smallest rectangle holding both this one and [r]. */
        fun add(r: Rectangle2D): Double {
            val x0 = min(x, r.x)
            val y0 = min(y, r.y)
            return Double(x0, y0, max(x + width, r.x + r.width) - x0, max(y + height, r.y + r.height) - y0)
        }
    }
}

class Rectangle(val ix: Int, val iy: Int, val iwidth: Int, val iheight: Int) :
    Rectangle2D(ix.toDouble(), iy.toDouble(), iwidth.toDouble(), iheight.toDouble())

/** An ellipse given by its bounding box. */
class Ellipse2D(val x: Double, val y: Double, val width: Double, val height: Double) : Shape {
    override fun getBounds2D(): Rectangle2D = Rectangle2D.Double(x, y, width, height)
}

class AffineTransform(
    val m00: Double, val m10: Double,
    val m01: Double, val m11: Double,
    val m02: Double, val m12: Double,
)

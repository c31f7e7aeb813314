// Stand-in for the renderer that hands doodle canvases out: one class that implements both
// canvases by drawing into a java.awt.image.BufferedImage.
package io.nacular.doodle.drawing

import io.nacular.doodle.geometry.Ellipse
import io.nacular.doodle.geometry.Point
import io.nacular.doodle.geometry.Rectangle
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.Shape
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage

class ImageCanvas(width: Int, height: Int) : Canvas, CommonCanvas {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    private val g: Graphics2D = image.createGraphics()

    private fun use(paint: ColorPaint): Graphics2D =
        g.apply { color = java.awt.Color(paint.color.red, paint.color.green, paint.color.blue) }

    private fun use(stroke: Stroke): Graphics2D = use(stroke.fill).apply { this.stroke = BasicStroke(stroke.thickness.toFloat()) }

    private fun awt(r: Rectangle) = Rectangle2D.Double(r.x, r.y, r.width, r.height)

    private fun awt(e: Ellipse) =
        Ellipse2D.Double(e.center.x - e.radiusX, e.center.y - e.radiusY, 2 * e.radiusX, 2 * e.radiusY)

    override fun rect(rectangle: Rectangle, fill: ColorPaint) = use(fill).fill(awt(rectangle))

    override fun rect(rectangle: Rectangle, stroke: Stroke) = use(stroke).draw(awt(rectangle))

    override fun ellipse(ellipse: Ellipse, fill: ColorPaint) = use(fill).fill(awt(ellipse))

    override fun ellipse(ellipse: Ellipse, stroke: Stroke) = use(stroke).draw(awt(ellipse))

    override fun line(start: Point, end: Point, stroke: Stroke) =
        use(stroke).draw(Line2D.Double(start.x, start.y, end.x, end.y))

    override fun text(text: String, at: Point, fill: ColorPaint) =
        use(fill).drawString(text, at.x.toFloat(), (at.y + g.fontMetrics.ascent).toFloat())

    override fun translate(by: Point, block: Canvas.() -> Unit) {
        val saved = g.transform
        g.translate(by.x, by.y)
        try { block() } finally { g.transform = saved }
    }

    override fun clip(rectangle: Rectangle, block: Canvas.() -> Unit) = clipped(awt(rectangle), block)

    override fun clip(ellipse: Ellipse, block: Canvas.() -> Unit) = clipped(awt(ellipse), block)

    private fun clipped(shape: Shape, block: Canvas.() -> Unit) {
        val saved = g.clip
        g.clip(shape)
        try { block() } finally { g.clip = saved }
    }
}

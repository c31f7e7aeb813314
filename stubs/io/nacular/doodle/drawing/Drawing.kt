// Stand-in for doodle's drawing types (io.nacular.doodle.drawing), which no registry here
// serves: only the members this project calls.
package io.nacular.doodle.drawing

import io.nacular.doodle.geometry.Ellipse
import io.nacular.doodle.geometry.Point
import io.nacular.doodle.geometry.Rectangle

data class Color(val red: Int, val green: Int, val blue: Int) {
    companion object {
        val Black = Color(0, 0, 0)
        val White = Color(255, 255, 255)
    }
}

data class ColorPaint(val color: Color)

data class Stroke(val fill: ColorPaint = ColorPaint(Color.Black), val thickness: Double = 1.0)

interface Canvas {
    fun rect(rectangle: Rectangle, fill: ColorPaint)
    fun ellipse(ellipse: Ellipse, fill: ColorPaint)
    fun line(start: Point, end: Point, stroke: Stroke)
    /** Draws [block] moved by [by]; the move ends with the block. */
    fun translate(by: Point, block: Canvas.() -> Unit)
    /** Draws [block] clipped to [rectangle]; the clip ends with the block. */
    fun clip(rectangle: Rectangle, block: Canvas.() -> Unit)
    fun clip(ellipse: Ellipse, block: Canvas.() -> Unit)
}

interface CommonCanvas {
    /** Draws [text] with its top-left corner at [at]. */
    fun text(text: String, at: Point, fill: ColorPaint)
    fun rect(rectangle: Rectangle, stroke: Stroke)
    fun ellipse(ellipse: Ellipse, stroke: Stroke)
}

/*
 * Puts a tree-map view on a canvas: each added drawing becomes a native layer that keeps the size
 * from prepare and, on render, draws the view through a new CanvasTGraphics at that size.
 */
package com.zalrora.crossplatform

import com.zalrora.TreeMapView
import io.nacular.doodle.drawing.Canvas
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.CanvasLayer

class TreeMapCanvas<N, Row, Column> (
    val view: TreeMapView<N, Row, Column>
) : CPCanvas() {

    fun addLayer(d: TGraphicsDrawing) {
        addNativeLayer(object : CanvasLayer {

            var width = 0
            var height = 0

            override fun prepare(width: Int, height: Int) {
                this.width = width
                this.height = height
            }

            override fun render(g: Canvas) {
                d.draw(view, CanvasTGraphics(g), width, height)
            }
        })
    }
}

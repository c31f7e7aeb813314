// Stand-in for mkui's canvas (org.mkui.canvas), which no registry here serves: a canvas holds
// native layers, and its host renders them onto a doodle Canvas.
package org.mkui.canvas

import io.nacular.doodle.drawing.Canvas

interface CanvasLayer {
    fun prepare(width: Int, height: Int)
    fun render(g: Canvas)
}

open class CPCanvas {
    private val layers = ArrayList<CanvasLayer>()

    fun addNativeLayer(layer: CanvasLayer) {
        layers.add(layer)
    }

    /** The host's part: each layer is prepared with the size, then rendered. */
    fun render(canvas: Canvas, width: Int, height: Int) {
        for (layer in layers) {
            layer.prepare(width, height)
            layer.render(canvas)
        }
    }
}

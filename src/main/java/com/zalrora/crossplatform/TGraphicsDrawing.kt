package com.zalrora.crossplatform

import com.zalrora.TreeMapView

/**
 * Something drawn for a treemap view through a TGraphics, as one layer of a TreeMapCanvas.
 */
interface TGraphicsDrawing {
    fun draw(view: TreeMapView<*, *, *>, g: TGraphics, width: Int, height: Int)
}

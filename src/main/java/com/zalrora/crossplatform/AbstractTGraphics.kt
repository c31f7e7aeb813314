/*
 * Gives every TGraphics implementation one shared override of five members: fitting a label's text
 * inside a rectangle, finding the largest font size for a width, drawing an image clipped to
 * bounds and a shape, testing bounds against the clip, and soft clipping to a screen shape. Any
 * TGraphics member not overridden here must be written by each concrete subclass.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.PreferredSize
import org.mkui.font.MkFont
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import org.mkui.graphics.CPImage
import org.mkui.labeling.EnhancedLabel

/**
 * Base of the TGraphics implementations, holding what they share.
 */
abstract class AbstractTGraphics : TGraphics {

    override fun fitTextInsideRectangle(
        elabel: EnhancedLabel?,
        pf: PreferredSize?,
        font: MkFont?,
        bounds: Rectangle2D?,
        scaleFactor: Double,
        expand: Boolean
    ): Double {
        TODO("Not yet implemented")
    }

    override fun findMaxFontSize(elabel: EnhancedLabel?, font: MkFont?, maxWidth: Double): Double {
        TODO("Not yet implemented")
    }

    override fun drawClippedImage(
        img: CPImage?, x: Int, y: Int, w: Int, h: Int, width: Int, height: Int,
        bounds: Rectangle?, shape: Shape?
    ): Boolean {
        TODO("Not yet implemented")
    }

    override fun hitClip(bounds: Rectangle?): Boolean {
        TODO("Not yet implemented")
    }

    override fun softClip(screenBounds: Shape?) {
        TODO("Not yet implemented")
    }
}

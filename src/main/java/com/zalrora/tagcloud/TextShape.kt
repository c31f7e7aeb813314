package com.zalrora.tagcloud

import org.mkui.font.MkFont
import org.mkui.font.Weight
import org.mkui.geom.AffineTransform
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import java.awt.Font
import java.awt.font.FontRenderContext

/**
 * The outline of a text's glyphs.
 */
class TextShape(val outline: java.awt.Shape) : Shape {
    override fun getBounds2D(): Rectangle2D = outline.bounds2D.let { Rectangle2D.Double(it.x, it.y, it.width, it.height) }

    /** The bounds of this outline once [t] is applied. */
    fun createTransformedShape(t: AffineTransform): Shape =
        TextShape(java.awt.geom.AffineTransform(t.m00, t.m10, t.m01, t.m11, t.m02, t.m12).createTransformedShape(outline)).getBounds2D()
}

/**
 * Makes text shapes from the glyph outlines of a text in a font.
 */
class TextShapeFactory {
    private val renderContext = FontRenderContext(null, true, true)

    fun createTextShape(text: String, font: MkFont): TextShape {
        val awtFont = Font(font.family, if (font.weight == Weight.BOLD) Font.BOLD else Font.PLAIN, font.size)
        return TextShape(awtFont.createGlyphVector(renderContext, text).outline)
    }
}

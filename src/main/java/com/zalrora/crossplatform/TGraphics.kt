package com.zalrora.crossplatform

import com.macrofocus.common.geom.PreferredSize
import io.nacular.doodle.drawing.Color
import org.mkui.color.MkColorFactory
import org.mkui.font.MkFont
import org.mkui.geom.AffineTransform
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import org.mkui.graphics.CPImage
import org.mkui.graphics.IGraphics
import org.mkui.labeling.EnhancedLabel

/**
 * Platform-neutral drawing surface used by the treemap renderers; getNativeGraphics and
 * getIGraphics reach the toolkit objects underneath for anything these methods do not cover.
 */
interface TGraphics {

    val colorFactory: MkColorFactory

    fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int)

    fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize

    fun save()

    fun restore()

    fun setFill(c: Color?)

    fun setStroke(c: Color?)

    fun setColor(c: Color?)

    fun setRadialGradient()

    var isPaintingForPrint: Boolean

    /**
     * Typed Any?, so callers must cast to the platform's own context type and handle null
     * themselves.
     */
    val nativeGraphics: Any?

    val iGraphics: IGraphics

    /**
     * Unlike the nullable fill and stroke colors, the background is non-null in both the getter
     * and the setter.
     */
    var background: Color

    fun setGlobalAlpha(alpha: Double)

    fun setLineWidth(lw: Double)

    fun setLineDash(dashPattern: DoubleArray?)

    var isInterpolationBilinear: Boolean

    var isAntialias: Boolean

    /**
     * Sets the "text antialias" hint for the graphics.
     *
     * @param arg the new hint for text antialiasing
     */
    /**
     * Returns the current setting of the text antialias hint.
     *
     * @return'true` if text painting uses antialiasing or `false` if
     * it doesn't.
     */
    var isTextAntialias: Boolean

    fun stroke(s: Shape?)

    fun fill(s: Shape?)

    var font: MkFont

    /**
     * Returns a Double width while fillText takes Float coordinates, so placing text from this
     * width needs a conversion.
     */
    fun getStringWidth(text: String?): Double

    fun fillText(str: String?, x: Float, y: Float)

    fun translate(tx: Double, ty: Double)

    fun rotate(theta: Double)

    fun rotateTranslate(theta: Double, x: Double, y: Double)

    fun scale(sx: Double, sy: Double)

    fun shear(shx: Double, shy: Double)

    fun transform(t: AffineTransform?)

    /**
     * Accepts null because getTransform may return it, so a saved transform can be put back
     * without a null check.
     */
    var transform: AffineTransform?

    fun clip(s: Shape?)

    /**
     * Integer endpoints; shapes, rectangles and text take floating-point coordinates, so values
     * rounded to Int here lose any subpixel position.
     */
    fun strokeLine(x1: Int, y1: Int, x2: Int, y2: Int)

    /* rect */
    fun clearRect(x: Int, y: Int, width: Int, height: Int)

    /**
     * Double coordinates here, whereas clearRect, ovals and arcs take Int.
     */
    fun strokeRect(x: Double, y: Double, width: Double, height: Double)

    fun fillRect(x: Double, y: Double, width: Double, height: Double)

    fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    /* ellipses */
    fun drawOval(x: Int, y: Int, width: Int, height: Int)

    fun fillOval(x: Int, y: Int, width: Int, height: Int)

    /* arcs */
    /**
     * Draws a partial oval as an arc stroked using the current color.
     * The arc starts at some angle and continues over some other angle.
     * Starting angle and arc length angle are expressed in degrees.
     * 0 degree points to the right side of the arc(like a Cartesian
     * coordinate system).
     *
     * @param x          x the x coordinate of the lower-left corner of the arc to be
     * drawn.
     * @param y          y the y coordinate of the lower-left corner of the arc to be
     * drawn.
     * @param width      width the width of the arc to be drawn.
     * @param height     height the height of the arc to be drawn.
     * @param startAngle startAngle The beginning angle of the arc to be drawn.
     * @param arcAngle   arcAngle The angle of the arc to be drawn.
     */
    fun drawArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)

    fun fillArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)

    /* poly */
    // Raw data support
    fun drawPolyline(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    /**
     * As with drawPolyline and fillPolygon, nPoints is passed apart from the nullable arrays, so
     * nothing in the signature ties it to their lengths; callers keep the three consistent.
     */
    fun drawPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    fun fillPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    /* images */
    /**
     * Creates a CPImage of a specified size to use as a target later
     * via the graphics context.
     *
     * @return the requested CPImage or null if it cannot be created
     */
    fun createImage(width: Int, height: Int): CPImage?

    fun drawImage(img: CPImage?, x: Int, y: Int): Boolean

    /**
     * Draws a scaled version of the specified <tt>CPImage</tt>.
     * The image is scaled to fit in a bounding box specified by the (<tt>x</tt>,
     * <tt>y</tt>) coordinates of its upper left-hand corner and the
     * <tt>w</tt> and <tt>h</tt> magnitudes. In fact, the
     * <tt>image</tt> is drawn with its top-left corner at (<tt>x</tt>, <tt>y</tt>)
     * and with the specified <tt>w</tt> and <tt>h</tt>.
     *
     * @param img    the specified image to be drawn. This method does
     * nothing if <tt>image</tt> is <tt>null</tt>.
     * @param x      the x coordinate of the upper left-hand corner
     * @param y      the y coordinate of the upper left-hand corner
     * @param w      the width of the drawn image
     * @param h      the height of the drawn image
     * @return <tt>true</tt> if the image was scaled
     * and drawn correctly, <tt>false</tt> otherwise.
     */
    fun drawImageStretch(img: CPImage?, x: Int, y: Int, w: Int, h: Int): Boolean

    fun fitTextInsideRectangle(
        elabel: EnhancedLabel?,
        pf: PreferredSize?,
        font: MkFont?,
        bounds: Rectangle2D?,
        scaleFactor: Double,
        expand: Boolean
    ): Double

    /**
     * The size is bounded by maxWidth only; no height limit is passed.
     */
    fun findMaxFontSize(elabel: EnhancedLabel?, font: MkFont?, maxWidth: Double): Double

    /**
     * Draws the specified <tt>CPImage</tt> inside the given area, soft-clipped to the supplied shape.
     *
     * @param img    the specified image to be drawn. This method does
     * nothing if <tt>image</tt> is <tt>null</tt>.
     * @param bounds Rectangle The current <code>CPImage</code> displayed inside the cell
     * @param shape  Shape    The shape to softclip
     * @return <tt>true</tt> if the image was drawn correctly, <tt>false</tt> otherwise.
     */
    fun drawClippedImage(
        img: CPImage?, x: Int, y: Int, w: Int, h: Int, width: Int, height: Int,
        bounds: Rectangle?, shape: Shape?
    ): Boolean

    /**
     * Whether the supplied bounds are within the internal clip.
     *
     * @param bounds The bounds to check
     */
    fun hitClip(bounds: Rectangle?): Boolean

    /**
     * Applies a soft clip built from the provided bounds. Soft clip will be removed after next paint iteration.
     *
     * @param screenBounds The bounds to clip
     */
    fun softClip(screenBounds: Shape?)
}

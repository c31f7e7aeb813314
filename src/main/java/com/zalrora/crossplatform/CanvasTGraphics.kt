/*
 * Draws lines, rectangles, ellipses and label text onto a doodle Canvas, using stroke and fill
 * colours and a line width held in this object. Translations and clips are not applied to the
 * canvas when requested. They are recorded as wrapping operations, and every drawing call runs its
 * block inside all recorded operations through draw. save and restore push and pop that operation
 * list, so they undo only translations and clips, not colours or line width. A colour must be set
 * with setColor, setStroke or setFill before the matching stroke or fill call.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.geom.PreferredSize

import io.nacular.doodle.drawing.Canvas
import io.nacular.doodle.drawing.Color
import io.nacular.doodle.drawing.ColorPaint
import io.nacular.doodle.drawing.CommonCanvas
import io.nacular.doodle.drawing.Stroke
import io.nacular.doodle.geometry.Ellipse
import io.nacular.doodle.geometry.Point

import org.mkui.color.MkColorFactory
import org.mkui.font.MkFont
import org.mkui.geom.AffineTransform
import org.mkui.geom.Ellipse2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import org.mkui.graphics.CPImage
import org.mkui.graphics.IGraphics
import org.mkui.labeling.EnhancedLabel

/**
 * Draws through a doodle Canvas, keeping the current stroke and fill colours, line width,
 * translations and clips here rather than on the canvas.
 */
class CanvasTGraphics(val canvas: Canvas) : AbstractTGraphics() {

    /**
     * Each read asks MkColorFactory.getInstance() rather than keeping a factory here.
     */
    override val colorFactory: MkColorFactory
        get() = MkColorFactory.getInstance()

    /**
     * Both colours start null, and the stroke and fill calls read them with !!, so drawing
     * before a colour is set throws NullPointerException.
     */
    private var stroke: Color? = null
    private var fill: Color? = null

    /**
     * The translations and clips made so far, in order, and those that save kept. Doodle only
     * translates or clips a block, so each drawing call runs inside all of them.
     */
    private var state: List<Canvas.(Canvas.() -> Unit) -> Unit> = emptyList()
    /**
     * Stack of earlier state lists, pushed by save and popped by restore.
     */
    private val saved = ArrayDeque<List<Canvas.(Canvas.() -> Unit) -> Unit>>()

    /**
     * Builds the nested block from the inside out. foldRight wraps block in the last operation
     * first, so the earliest operation ends up outermost, and the result then runs on canvas.
     * Example: after translate(10, 5) then clip(rect), the block runs inside the clip, which runs
     * inside the translation. With no operations, block runs on canvas directly.
     */
    private fun draw(block: Canvas.() -> Unit) = state.foldRight(block) { op, inner -> { op(inner) } }(canvas)

    override fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int) {
        // Throws ClassCastException unless canvas is a CommonCanvas; a null label text or
        // foreground throws NullPointerException.
        canvas as CommonCanvas
        // The label text is drawn in the label's foreground at (x, y); w and h do not affect it.
        draw { canvas.text(l.text!!, Point(x, y), ColorPaint(l.foreground!!)) }
    }

    /**
     * A label reports the size of its text in its font. maximumSize and minimumSize are not
     * overrides, so a caller holding a PreferredSize cannot reach them.
     */
    override fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize {
        // Every getter reads the label when called, so later changes to its text or font show in
        // the size; a null font or text throws NullPointerException on read.
        return object : PreferredSize {
            override val preferredSize: Dimension
                get() = Dimension(l.font!!.stringWidth(l.text!!), l.font!!.height)
            override val preferredHeight: Double
                get() = l.font!!.height.toDouble()
            val maximumSize: Dimension
                get() = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
            val minimumSize: Dimension
                get() = Dimension(0, 0)
        }
    }

    override fun save() {
        // Pushes the current list; later translations and clips build new lists with +=, so this
        // saved one does not change.
        saved.addLast(state)
    }

    override fun restore() {
        // Restores the latest saved list, dropping every translation and clip added since that
        // save; with nothing saved, state stays as it is.
        saved.removeLastOrNull()?.let { state = it }
    }

    override fun setRadialGradient() {
        TODO("Not yet implemented")
    }

    override var isPaintingForPrint: Boolean
        get() = TODO("Not yet implemented")
        set(paintingForPrint) {}
    override val nativeGraphics: Any?
        get() = TODO("Not yet implemented")
    override val iGraphics: IGraphics
        get() = TODO("Not yet implemented")
    override var background: Color
        get() = TODO("Not yet implemented")
        set(backgroundColor) {}
    override var isInterpolationBilinear: Boolean
        get() = TODO("Not yet implemented")
        set(value) {}
    override var isAntialias: Boolean
        get() = TODO("Not yet implemented")
        set(value) {}
    override var isTextAntialias: Boolean
        get() = TODO("Not yet implemented")
        set(value) {}
    override var font: MkFont
        get() = TODO("Not yet implemented")
        set(value) {}
    override var transform: AffineTransform?
        get() = TODO("Not yet implemented")
        set(tx) {}

    override fun stroke(s: Shape?) {
        // A null shape draws nothing. Rectangle is tested before Rectangle2D, so a shape matching
        // both is drawn from its integer fields.
        when (s) {
            null -> {
                // Do nothing.
            }
            is Rectangle -> {
                strokeRect(s.ix.toDouble(), s.iy.toDouble(), s.iwidth.toDouble(), s.iheight.toDouble())
            }
            is Rectangle2D -> {
                strokeRect(s.x, s.y, s.width, s.height)
            }
            is Ellipse2D -> {
                // The bounding box becomes a centre and radii: x=10, y=20, width=40, height=30
                // gives centre (30, 35) and radii 20 and 15. The ellipse is outlined in the stroke
                // colour at the current line width.
                draw { (canvas as CommonCanvas).ellipse(Ellipse(center = Point(s.x + s.width / 2, s.y + s.height / 2), radiusX = s.width / 2, radiusY = s.height / 2), Stroke(ColorPaint(stroke!!), lineWidth)) }
            }
            else -> {
                TODO("Not yet implemented")
            }
        }
    }

    override fun fill(s: Shape?) {
        // Chooses branches as stroke does, but fills with the fill colour instead of outlining.
        when (s) {
            null -> {
                // Do nothing.
            }
            is Rectangle -> {
                fillRect(s.ix.toDouble(), s.iy.toDouble(), s.iwidth.toDouble(), s.iheight.toDouble())
            }
            is Rectangle2D -> {
                fillRect(s.x, s.y, s.width, s.height)
            }
            is Ellipse2D -> {
                draw { canvas.ellipse(Ellipse(center = Point(s.x + s.width / 2, s.y + s.height / 2), radiusX = s.width / 2, radiusY = s.height / 2), ColorPaint(fill!!)) }
            }
            else -> {
                TODO("Not yet implemented")
            }
        }
    }

    override fun getStringWidth(text: String?): Double {
        TODO("Not yet implemented")
    }

    override fun setColor(c: Color?) {
        // Sets both colours, so a later setStroke or setFill can change one without the other;
        // passing null makes later stroke or fill calls throw.
        stroke = c
        fill = c
    }

    override fun setStroke(c: Color?) {
        stroke = c
    }

    override fun setFill(c: Color?) {
        fill = c
    }

    override fun setLineWidth(lw: Double) {
        // Affects only stroke calls made after it, since each drawing call draws at once and
        // earlier lines keep their width.
        lineWidth = lw
    }

    override fun setLineDash(dashPattern: DoubleArray?) {
        TODO("Not yet implemented")
    }

    override fun setGlobalAlpha(alpha: Double) {
        TODO("Not yet implemented")
    }

    /**
     * Starts at 1.0 and is read by strokeLine, strokeRect and the ellipse branch of stroke.
     */
    private var lineWidth: Double = 1.0

    override fun fillText(str: String?, x: Float, y: Float) {
        TODO("Not yet implemented")
    }

    override fun translate(tx: Double, ty: Double) {
        // Captures tx and ty now. The operation wraps every later draw until a restore drops it,
        // and any translate or clip added after it runs nested inside it.
        state += { block -> translate(Point(tx, ty), block) }
    }

    override fun rotate(theta: Double) {
        TODO("Not yet implemented")
    }

    override fun rotateTranslate(theta: Double, x: Double, y: Double) {
        TODO("Not yet implemented")
    }

    override fun scale(sx: Double, sy: Double) {
        TODO("Not yet implemented")
    }

    override fun shear(shx: Double, shy: Double) {
        TODO("Not yet implemented")
    }

    override fun transform(t: AffineTransform?) {
        TODO("Not yet implemented")
    }

    override fun strokeLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        // Outlines in the stroke colour at the current line width, inside all recorded
        // translations and clips.
        draw { canvas.line(Point(x1, y1), Point(x2, y2), Stroke(ColorPaint(stroke!!), lineWidth)) }
    }

    override fun clearRect(x: Int, y: Int, width: Int, height: Int) {
        TODO("Not yet implemented")
    }

    override fun clip(s: Shape?) {
        // Each clip is appended rather than replacing earlier ones, so a draw runs nested inside
        // all clips still in state; only restore removes them.
        when (s) {
            null -> {
                // Do nothing.
            }
            is Rectangle -> {
                state += { block -> clip(io.nacular.doodle.geometry.Rectangle(s.ix.toDouble(), s.iy.toDouble(), s.iwidth.toDouble(), s.iheight.toDouble()), block) }
            }
            is Rectangle2D -> {
                state += { block -> clip(io.nacular.doodle.geometry.Rectangle(s.x, s.y, s.width, s.height), block) }
            }
            is Ellipse2D -> {
                // Converts the bounding box to a centre and radii as stroke does, then clips to
                // that ellipse.
                state += { block -> clip(Ellipse(center = Point(s.x + s.width / 2, s.y + s.height / 2), radiusX = s.width / 2, radiusY = s.height / 2), block) }
            }
            else -> {
                TODO("Not yet implemented")
            }
        }
    }

    override fun strokeRect(x: Double, y: Double, width: Double, height: Double) {
        // Throws ClassCastException unless canvas is a CommonCanvas. The rectangle is built once,
        // outside the draw block.
        canvas as CommonCanvas
        val r = io.nacular.doodle.geometry.Rectangle(x, y, width, height)
        draw { canvas.rect(r, Stroke(ColorPaint(stroke!!), lineWidth)) }
    }

    override fun fillRect(x: Double, y: Double, width: Double, height: Double) {
        val r = io.nacular.doodle.geometry.Rectangle(x, y, width, height)
        // Fills in the fill colour; a null fill throws NullPointerException.
        draw { canvas.rect(r, ColorPaint(fill!!)) }
    }

    override fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double) {
        TODO("Not yet implemented")
    }

    override fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double) {
        TODO("Not yet implemented")
    }

    override fun drawOval(x: Int, y: Int, width: Int, height: Int) {
        TODO("Not yet implemented")
    }

    override fun fillOval(x: Int, y: Int, width: Int, height: Int) {
        TODO("Not yet implemented")
    }

    override fun drawArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
        TODO("Not yet implemented")
    }

    override fun fillArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
        TODO("Not yet implemented")
    }

    override fun drawPolyline(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        TODO("Not yet implemented")
    }

    override fun drawPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        TODO("Not yet implemented")

    }

    override fun fillPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        TODO("Not yet implemented")
    }

    override fun createImage(width: Int, height: Int): CPImage? {
        TODO("Not yet implemented")
    }

    override fun drawImage(img: CPImage?, x: Int, y: Int): Boolean {
        TODO("Not yet implemented")
    }

    override fun drawImageStretch(img: CPImage?, x: Int, y: Int, w: Int, h: Int): Boolean {
        TODO("Not yet implemented")
    }
}

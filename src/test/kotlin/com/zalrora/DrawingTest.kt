/*
 * Draws into a 100 by 100 ImageCanvas through CanvasTGraphics and reads pixels back to check fill
 * and stroke colours, ellipse bounds, and how save and restore treat translation and clipping. It
 * also checks that a TreeMapCanvas layer receives the render size, and how Headless sizes a label
 * with and without graphics.
 */
package com.zalrora

import com.zalrora.crossplatform.CanvasTGraphics
import com.zalrora.crossplatform.Headless
import com.zalrora.crossplatform.TGraphics
import com.zalrora.crossplatform.TGraphicsDrawing
import com.zalrora.crossplatform.TreeMapCanvas
import io.nacular.doodle.drawing.Color
import io.nacular.doodle.drawing.ImageCanvas
import org.mkui.font.CPFontFactory
import org.mkui.font.MkFont
import org.mkui.font.Weight
import org.mkui.geom.Ellipse2D
import org.mkui.geom.Rectangle
import org.mkui.geom.Rectangle2D
import org.mkui.labeling.EnhancedLabel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertSame
import kotlin.test.assertTrue

class DrawingTest {
    private val red = Color(255, 0, 0)
    private val green = Color(0, 255, 0)
    private val blue = Color(0, 0, 255)
    private val canvas = ImageCanvas(100, 100)
    private val g = CanvasTGraphics(canvas)

    /**
     * Treats a fully transparent pixel as null, so untouched pixels compare as null and alpha is
     * dropped from the result.
     */
    private fun pixel(x: Int, y: Int): Color? =
        java.awt.Color(canvas.image.getRGB(x, y), true).takeIf { it.alpha > 0 }?.let { Color(it.red, it.green, it.blue) }

    @Test
    fun shapesAndLabelsAreDrawnInTheirColours() {
        // setColor sets the colour for the first rectangle. After that, setFill and setStroke
        // change fills and strokes separately.
        g.setColor(red)
        g.fill(Rectangle(0, 0, 10, 10))
        g.setFill(green)
        g.fill(Rectangle2D.Double(10.0, 0.0, 10.0, 10.0))
        g.fillRect(20.0, 0.0, 10.0, 10.0)
        g.setStroke(blue)
        g.setLineWidth(3.0)
        g.strokeRect(40.0, 0.0, 10.0, 10.0)
        g.strokeLine(0, 20, 99, 20)
        // A 3-wide stroke centred on x = 40 covers 38.5 to 41.5, so pixels 40 and 41 are blue
        // while the inside at 45 stays empty.
        assertEquals(listOf(red, green, green, blue, blue, null), listOf(pixel(5, 5), pixel(15, 5), pixel(25, 5), pixel(40, 5), pixel(41, 5), pixel(45, 5)))
        // The same width centred on y = 20 covers pixels 20 and 21.
        assertEquals(listOf(blue, blue), listOf(pixel(50, 20), pixel(50, 21)))

        g.fill(Ellipse2D(0.0, 30.0, 20.0, 20.0))
        g.stroke(Ellipse2D(30.0, 30.0, 20.0, 20.0))
        // The filled ellipse uses the last fill colour, green. The stroked one paints only its
        // outline, so its centre (40, 40) stays empty while its left edge (30, 40) is blue.
        assertEquals(listOf(green, null, blue), listOf(pixel(10, 40), pixel(40, 40), pixel(30, 40)))

        val label = EnhancedLabel().apply {
            text = "Hi"
            font = MkFont("Dialog", Weight.NORMAL, 12)
            foreground = red
        }
        g.paintLabel(label, 60, 60, 40, 20)
        // Only checks that some red pixel appears in the label's 40 by 20 box, since the exact
        // glyph pixels are not fixed.
        assertTrue((60 until 100).any { x -> (60 until 80).any { y -> pixel(x, y) == red } })
    }

    @Test
    fun anEllipseStaysInsideItsBoundingBoxAndTouchesItsMiddle() {
        g.setColor(red)
        g.fill(Ellipse2D(20.0, 30.0, 40.0, 20.0))
        // The ellipse spans x 20 to 60 and y 30 to 50. Its centre and points just inside the left
        // and top edges must be filled, and the loop checks that nothing is painted outside that
        // box.
        assertEquals(listOf(red, red, red), listOf(pixel(40, 40), pixel(21, 40), pixel(40, 31)))
        for (x in 0 until 100) for (y in 0 until 100) {
            if (pixel(x, y) != null) assertTrue(x in 20 until 60 && y in 30 until 50, "($x, $y)")
        }
    }

    @Test
    fun drawingBeforeAColourIsSetThrows() {
        // With no colour set, both fills and strokes are expected to throw NullPointerException.
        assertFailsWith<NullPointerException> { g.fill(Rectangle(0, 0, 10, 10)) }
        assertFailsWith<NullPointerException> { g.strokeRect(0.0, 0.0, 10.0, 10.0) }
        assertFailsWith<NullPointerException> { g.fill(Ellipse2D(0.0, 0.0, 10.0, 10.0)) }
        assertFailsWith<NullPointerException> { g.strokeLine(0, 0, 10, 0) }
    }

    @Test
    fun translationsAndClipsLastUntilRestored() {
        g.setColor(red)
        g.save()
        g.translate(50.0, 50.0)
        g.clip(Rectangle(0, 0, 10, 10))
        g.fillRect(0.0, 0.0, 20.0, 20.0)
        g.restore()
        g.fillRect(0.0, 0.0, 5.0, 5.0)
        // (55, 55) is the translated fill and (65, 55) lies outside the translated clip. (15, 15)
        // stays empty because that fill was translated, and (2, 2) is red because restore dropped
        // both the translation and the clip.
        assertEquals(listOf(red, null, null, red), listOf(pixel(55, 55), pixel(65, 55), pixel(15, 15), pixel(2, 2)))
    }

    @Test
    fun layersAreDrawnAtTheRenderedSizeAndLabelsSizedWithOrWithoutGraphics() {
        // The model has only a root and no children, so the test exercises just the layer call.
        val view = TreeMapView(TreeMapModel<String, Any, String>(TreeMapSettings(CPFontFactory()), "root", "Size"))
        val calls = ArrayList<List<Any>>()
        val treeMapCanvas = TreeMapCanvas(view)
        treeMapCanvas.addLayer(object : TGraphicsDrawing {
            override fun draw(view: TreeMapView<*, *, *>, g: TGraphics, width: Int, height: Int) {
                calls.add(listOf(view, g, width, height))
            }
        })
        // The render size is 300 by 200, larger than the 100 by 100 canvas, and the layer must
        // receive those render numbers.
        treeMapCanvas.render(canvas, 300, 200)
        assertEquals(1, calls.size)
        assertSame(view, calls[0][0])
        assertTrue(calls[0][1] is CanvasTGraphics)
        assertEquals(listOf<Any>(300, 200), calls[0].drop(2))

        val font = MkFont("Dialog", Weight.NORMAL, 12)
        val label = EnhancedLabel().apply { text = "Hello"; this.font = font }
        // Without graphics, sizeLabel is expected to give a preferred height of 10.0 and a width
        // of 0. With graphics, it uses the font's string width and height.
        assertEquals(10.0, Headless().sizeLabel(label, null, 100, 100).preferredHeight)
        assertEquals(0, Headless().sizeLabel(label, null, 100, 100).preferredSize.width)
        val sized = Headless().sizeLabel(label, g, 100, 100)
        assertEquals(listOf(font.stringWidth("Hello"), font.height), sized.preferredSize.let { listOf(it.width, it.height) })
        assertTrue(sized.preferredSize.width > 0)
    }
}

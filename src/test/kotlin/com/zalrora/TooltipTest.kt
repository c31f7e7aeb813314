/*
 * Tests the tooltip renderer on a root with four fruit children that carry Name, Size and Note
 * values; plums has no Note. The init block makes all three columns tooltip columns with a red
 * foreground. Tests then measure the box from drawToolTip and count red pixels per row after
 * paint. Those counts show the effect of hiding labels and of a column format. Property changes
 * persist for the rest of a test, so later paintedRows calls see them.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_TOOLTIP_FOREGROUND
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_TOOLTIP_SHOWLABEL
import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.CanvasTGraphics
import io.nacular.doodle.drawing.Color
import io.nacular.doodle.drawing.ImageCanvas
import org.mkui.font.CPFontFactory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

class TooltipTest {
    /**
     * A colour not used elsewhere in the drawing, so a pixel of exactly this RGB can only be
     * tooltip text.
     */
    private val foreground = Color(200, 0, 0)
    private val columns = listOf("Name", "Size", "Note")
    private val settings = TreeMapSettings<String>(CPFontFactory())
    private val model = TreeMapModel<String, Any, String>(settings, "root", "Size").apply {
        add("root", "apples", mapOf("Name" to "apples", "Size" to 40, "Note" to "fresh"))
        add("root", "pears", mapOf("Name" to "pears", "Size" to 30, "Note" to "ripe"))
        add("root", "plums", mapOf("Name" to "plums", "Size" to 20))
        add("root", "figs", mapOf("Name" to "figs", "Size" to 10, "Note" to "dried"))
    }
    private val view = TreeMapView(model)
    private val renderer = ToolTipTreeMapRenderer<String, Any, String>()

    init {
        settings.toolTipColumns = columns
        columns.forEach { settings.getColumnSettings(it).setProperty(PROPERTY_TOOLTIP_FOREGROUND, foreground) }
    }

    /** Paints the node's tooltip on an image and counts the foreground pixels of each row. */
    private fun paintedRows(node: String): List<Int> {
        val canvas = ImageCanvas(200, 100)
        val g = CanvasTGraphics(canvas)
        // The box is measured with the real graphics before paint draws into the same canvas.
        val box = assertNotNull(renderer.drawToolTip(g, view, model, node, 200, 0, 0, false))
        renderer.paint(g, view, node, 200, 0, 0, null)
        // Only columns that have a value get a row, so the box height is split evenly among them:
        // apples' 30 pixels give three 10-pixel bands.
        val rows = columns.count { model.getValueAt(node, it) != null }
        val rowHeight = box.iheight / rows
        return (0 until rows).map { row ->
            (0 until 200).sumOf { x ->
                (row * rowHeight until (row + 1) * rowHeight).count { y -> canvas.image.getRGB(x, y) == java.awt.Color(foreground.red, foreground.green, foreground.blue).rgb }
            }
        }
    }

    @Test
    fun tooltipListsARowPerColumnWithAValueAndPaintsThem() {
        // Layout must run first; after it, the root and every child have a rendered shape.
        view.layout(400, 300)
        (listOf("root") + model.getChildren("root")).forEach { assertNotNull(view.getRenderedShape(it), it) }

        val box = renderer.drawToolTip(null, view, model, "apples", 200, 0, 0, false)
        // Three values give three rows, so the box is 200 wide and 30 high at 0,0.
        assertEquals(listOf(0, 0, 200, 30), box!!.let { listOf(it.ix, it.iy, it.iwidth, it.iheight) })
        assertTrue(paintedRows("apples").all { it > 0 })
    }

    @Test
    fun missingValueShowLabelAndFormat() {
        view.layout(400, 300)
        // Plums lacks a Note, so only two rows remain and the box is 20 high.
        assertEquals(20, renderer.drawToolTip(null, view, model, "plums", 200, 0, 0, false)!!.iheight)

        val withLabels = paintedRows("figs")
        columns.forEach { settings.getColumnSettings(it).setProperty(PROPERTY_TOOLTIP_SHOWLABEL, false) }
        val withoutLabels = paintedRows("figs")
        // Every row must lose red pixels once labels are hidden, which shows that labels are
        // painted in the foreground colour.
        withLabels.zip(withoutLabels).forEach { (with, without) -> assertTrue(with > without) }

        val sizeSettings = settings.getColumnSettings("Size")
        sizeSettings.format = CPFormat<Any> { "$it kilograms" }
        // Row 1 is Size, and "10 kilograms" paints more red than the plain value did with labels
        // hidden.
        assertTrue(paintedRows("figs")[1] > withoutLabels[1])
        // The label the view's renderer builds for figs' Size uses the column format, so the value
        // 10 becomes "10 kilograms".
        val label = view.tooltipRenderer.getTooltipRendererComponent(view, "Size", "figs", Dimension(200, 1000))
        assertEquals("10 kilograms", label!!.text)
    }
}

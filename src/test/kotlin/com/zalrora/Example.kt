/*
 * Builds a small grocery treemap and shows it three ways: printed layout shapes, column properties
 * set and read back by key, and a 600 x 400 PNG. The model has the root "Groceries", one node per
 * category below it, and one node per item below its category, with item sizes in the "Size"
 * column. After layout, a canvas layer fills each item's shape in its category colour and paints
 * the Apples tooltip over it. The layer runs only when the canvas is rendered into the image,
 * after every setting above has been made.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_FORMAT
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_HEADER_INSETS
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_ORDERING_DIRECTION
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_TOOLTIP_FOREGROUND
import com.zalrora.crossplatform.TGraphics
import com.zalrora.crossplatform.TGraphicsDrawing
import com.zalrora.crossplatform.TreeMapCanvas
import io.nacular.doodle.drawing.Color
import io.nacular.doodle.drawing.ImageCanvas
import org.mkui.font.CPFontFactory
import org.mkui.graphics.Insets
import java.io.File
import javax.imageio.ImageIO

/** The README's example: lays out a small treemap as a tag cloud and draws it to example.png. */
fun main() {
    val settings = TreeMapSettings<String>(CPFontFactory())
    val model = TreeMapModel<String, Any, String>(settings, "Groceries", "Size")
    val rows = listOf(
        Triple("Apples", "Fruit", 30), Triple("Pears", "Fruit", 12), Triple("Cherries", "Fruit", 8),
        Triple("Carrots", "Vegetables", 20), Triple("Leeks", "Vegetables", 6),
        Triple("Bread", "Bakery", 25), Triple("Croissants", "Bakery", 10), Triple("Muffins", "Bakery", 5),
    )
    // distinct keeps first-seen order, so this adds Fruit, Vegetables and Bakery under the root
    // before any item is added below them; category nodes carry only a Name and no Size.
    for (category in rows.map { it.second }.distinct()) model.add("Groceries", category, mapOf("Name" to category))
    for ((name, category, size) in rows) model.add(category, name, mapOf("Name" to name, "Category" to category, "Size" to size))
    // The tooltip gets one row per listed column that has a value, so Apples, with all three, gets
    // three rows.
    settings.toolTipColumns = listOf("Name", "Category", "Size")

    val view = TreeMapView(model)
    // getRenderedShape only has shapes to return once this layout has run.
    view.layout(600, 400)
    println("Layout in 600 x 400:")
    // The destructuring takes only the first component of each Triple, the item name.
    for ((name) in rows) println("  $name: ${view.getRenderedShape(name)}")

    println("Settings of the column Size, set by key:")
    val sizeSettings = settings.getColumnSettings("Size")
    // With this format an item of size 30 is shown as "30 kg".
    sizeSettings.setProperty(PROPERTY_FORMAT, CPFormat<Any> { "$it kg" })
    sizeSettings.setProperty(PROPERTY_TOOLTIP_FOREGROUND, Color(0, 0, 160))
    sizeSettings.setProperty(PROPERTY_ORDERING_DIRECTION, Ordering.SortOrder.Ascending)
    sizeSettings.setProperty(PROPERTY_HEADER_INSETS, Insets(1, 1, 1, 1))
    for (key in listOf(PROPERTY_TOOLTIP_FOREGROUND, PROPERTY_ORDERING_DIRECTION, PROPERTY_HEADER_INSETS)) {
        println("  $key = ${sizeSettings.getProperty(key)}")
    }
    // This is printed after four properties have been set on the column.
    println("  defaults kept: ${sizeSettings.isDefaults}")

    val tooltip = ToolTipTreeMapRenderer<String, Any, String>()
    // With null graphics a box is still returned; in TooltipTest the same call for a node with
    // three values gives a box at 0,0 that is 200 wide and 30 high.
    println("Tooltip box of Apples without graphics: ${tooltip.drawToolTip(null, view, model, "Apples", 200, 0, 0, false)}")

    val canvas = TreeMapCanvas(view)
    canvas.addLayer(object : TGraphicsDrawing {
        override fun draw(view: TreeMapView<*, *, *>, g: TGraphics, width: Int, height: Int) {
            // The layer receives a star-projected view, and the cast lets getRenderedShape take
            // the String item names.
            @Suppress("UNCHECKED_CAST")
            view as TreeMapView<String, Any, String>
            // The white background is filled first so that the item shapes drawn next cover it.
            g.setFill(Color.White)
            g.fillRect(0.0, 0.0, width.toDouble(), height.toDouble())
            g.setStroke(Color.Black)
            for ((name, category) in rows) {
                // Fruit items get a salmon colour, Bakery items a yellow one, and everything else,
                // here only Vegetables, a green one.
                g.setFill(if (category == "Fruit") Color(250, 180, 160) else if (category == "Bakery") Color(240, 220, 150) else Color(170, 220, 170))
                g.fill(view.getRenderedShape(name))
                // The stroke comes after the fill, so the black outline stays visible on top of
                // the colour.
                g.stroke(view.getRenderedShape(name))
            }
            val box = tooltip.drawToolTip(g, view, model, "Apples", 200, 0, 0, false)
            println("Tooltip box of Apples on the canvas: $box")
            // The pale box is filled before paint draws the tooltip text, so the text lands on top
            // of it.
            g.setFill(Color(255, 255, 225))
            g.fill(box)
            tooltip.paint(g, view, "Apples", 200, 0, 0, null)
        }
    })
    // The image matches the 600 x 400 layout, so every shape falls inside it.
    val image = ImageCanvas(600, 400)
    canvas.render(image, 600, 400)
    ImageIO.write(image.image, "png", File("example.png"))
    println("Wrote example.png")
}

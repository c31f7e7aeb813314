/*
 * Tests the tag-cloud algorithm by laying six words of falling size into a 400 x 200 area at (10,
 * 20) through breadthFirstLayout. An accessor serves the sizes and records the shape each word
 * receives. The first test checks, for two configurations, that every word lands inside the area,
 * that heights fall with size, and that no two boxes overlap. The second covers the tag limit,
 * mixed orientation, the Archimedean spiral and a worker that cancels. The third checks that
 * DefaultWord intersection follows the glyphs at one depth and the bounding boxes at depth 0.
 */
package com.zalrora

import com.zalrora.tagcloud.AbstractTagCloudAlgorithm
import com.zalrora.tagcloud.DefaultWord
import com.zalrora.tagcloud.Orientation
import com.zalrora.tagcloud.Point2d
import com.zalrora.tagcloud.TagCloudAlgorithm
import com.zalrora.tagcloud.TextShapeFactory
import org.mkui.font.CPFontFactory
import org.mkui.font.MkFont
import org.mkui.font.Weight
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class TagCloudTest {
    private val fontFactory = CPFontFactory()
    private val area = Rectangle2D.Double(10.0, 20.0, 400.0, 200.0)
    /**
     * A linked map keeps insertion order, so the keys run from biggest to smallest and sum to 135.
     */
    private val sizes = linkedMapOf("W0" to 60.0, "W1" to 30.0, "W2" to 20.0, "W3" to 12.0, "W4" to 8.0, "W5" to 5.0)

    /**
     * getValue throws for a node that is not in the map; setShape records the shape, null
     * included, under the node.
     */
    private class Accessor(val sizes: Map<String, Double>) : TreeMapAccessor<String> {
        val shapes = HashMap<String, Shape?>()
        override fun getSize(node: String) = sizes.getValue(node)
        override fun setShape(node: String, shape: Shape?) {
            shapes[node] = shape
        }
    }

    /**
     * Returns the cancelled flag together with the bounds of each recorded shape; a node that
     * never received a shape has no entry, so looking it up gives null.
     */
    private fun layout(algorithm: TagCloudAlgorithm, worker: TreeMapWorker? = null): Pair<Boolean, Map<String, Rectangle2D?>> {
        val accessor = Accessor(sizes)
        val cancelled = algorithm.breadthFirstLayout<String, Any, Any>(
            area, "root", sizes.keys.toTypedArray(), sizes.values.sum(), 0, 0, accessor, worker
        )
        return cancelled to accessor.shapes.mapValues { it.value?.getBounds2D() }
    }

    /**
     * The 1e-6 tolerance absorbs floating-point error at the edges of the area.
     */
    private fun assertInside(r: Rectangle2D) {
        assertTrue(r.x >= area.x - 1e-6 && r.y >= area.y - 1e-6, "$r")
        assertTrue(r.x + r.width <= area.x + area.width + 1e-6 && r.y + r.height <= area.y + area.height + 1e-6, "$r")
    }

    @Test
    fun wordsFillTheRectangleWithoutOverlapBiggerForBiggerChildren() {
        // The first configuration uses the defaults; the second uses only horizontal words, the
        // rectangular spiral and a bold 30-point Serif font.
        val algorithms = listOf(
            AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory),
            AbstractTagCloudAlgorithm(
                TextShapeFactory(), fontFactory, TagCloudAlgorithm.OrientationMode.AllHorizontal,
                TagCloudAlgorithm.Spiral.Rectangular, MkFont("Serif", Weight.BOLD, 30)
            ),
        )
        for (algorithm in algorithms) {
            // One box a word, so that word boxes may not overlap at all.
            algorithm.setnSubdivisions(0)
            val (cancelled, shapes) = layout(algorithm)
            assertFalse(cancelled)
            // assertNotNull returns the bounds and reports the missing word's name if there are
            // none.
            val boxes = sizes.keys.map { assertNotNull(shapes[it], it) }
            boxes.forEach { assertInside(it) }
            // zipWithNext pairs W0 with W1, W1 with W2 and so on, so heights must fall strictly in
            // size order.
            boxes.zipWithNext().forEach { (bigger, smaller) -> assertTrue(bigger.height > smaller.height) }
            for (a in boxes) for (b in boxes) if (a !== b) {
                // Boxes overlap only when both axes share more than 1e-6, so touching edges are
                // allowed: with a.x = 0, a.width = 10 and b.x = 10, the x overlap is 10 - 10 = 0
                // and the check fails.
                val overlap = minOf(a.x + a.width, b.x + b.width) - maxOf(a.x, b.x) > 1e-6 &&
                    minOf(a.y + a.height, b.y + b.height) - maxOf(a.y, b.y) > 1e-6
                assertFalse(overlap, "$a overlaps $b")
            }
        }
    }

    @Test
    fun maxTagsOrientationSpiralAndCancellation() {
        val limited = AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory).apply { maxTags = 3 }
        val limitedShapes = layout(limited).second
        // With maxTags = 3 only W0, W1 and W2 receive shapes.
        assertEquals(listOf(true, true, true, false, false, false), sizes.keys.map { limitedShapes[it] != null })

        val mixed = AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory).apply {
            orientationMode.setValue(TagCloudAlgorithm.OrientationMode.HorizontalAndVertical)
        }
        val mixedShapes = layout(mixed).second.values.filterNotNull()
        // Mixed mode must yield at least one vertical word, taller than wide, and at least one
        // horizontal word, wider than tall.
        assertTrue(mixedShapes.any { it.height > it.width })
        assertTrue(mixedShapes.any { it.width > it.height })

        val archimedean = AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory).apply {
            spiral.setValue(TagCloudAlgorithm.Spiral.Archimedean)
        }
        val (cancelled, spiralShapes) = layout(archimedean)
        assertFalse(cancelled)
        sizes.keys.forEach { assertInside(assertNotNull(spiralShapes[it])) }

        // The worker reports cancellation from the start, so the layout must return true.
        val worker = object : TreeMapWorker {
            override fun isCancelled() = true
        }
        assertTrue(layout(AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory), worker).first)
    }

    @Test
    fun wordsIntersectOnTheirGlyphsNotTheirBounds() {
        val font = MkFont("Dialog", Weight.NORMAL, 40)
        fun word(text: String, weight: Double, depth: Int) =
            DefaultWord(TextShapeFactory(), text, weight, text, Orientation.Horizontal, depth, font)
        // At depth 0 the dot placed in the L's empty corner counts as intersecting, as it would
        // for a box test; at depth 6 it does not.
        for (depth in listOf(0, 6)) {
            val l = word("L", 1.0, depth)
            val dot = word(".", 0.5, depth)
            val b = l.shapeForLayout.getBounds2D()
            // The dot sits in the empty upper right of the L's box.
            dot.setLocation(Point2d(b.width / 4, -b.height / 4))
            assertEquals(depth == 0, dot.intersects(l), "depth $depth")
            // This moves the dot to near the corner of the L's box that the glyph itself occupies,
            // so it intersects at either depth.
            dot.setLocation(Point2d(-b.width / 2 + 2, b.height / 2 - 2))
            assertTrue(dot.intersects(l), "depth $depth")
        }
        // Words compare by weight, here 0.9 against 0.1.
        assertTrue(word("big", 0.9, 6) > word("small", 0.1, 6))
    }
}

/*
 * Lays out child nodes as a tag cloud inside a rectangle and hands each node its final shape
 * through the accessor. breadthFirstLayout turns up to maxTags children into words sized by their
 * share of sumSizes and orders them. It then places each word in turn, moving it along a spiral or
 * a position iterator until it no longer overlaps any word already placed. createDiagramShapes
 * then scales and centers the union of the placed words into the target bounds. Font, orientation
 * mode and spiral type live in a shared property set, and the layout checks the worker for
 * cancellation throughout.
 */
package com.zalrora.tagcloud

import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperties
import com.zalrora.AbstractAlgorithm
import com.zalrora.DefaultTreeMapColumnSettings
import com.zalrora.TreeMapAccessor
import com.zalrora.TreeMapWorker
import kotlin.math.PI
import kotlin.math.max
import kotlin.random.Random
import org.mkui.font.CPFontFactory
import org.mkui.font.MkFont
import org.mkui.geom.AffineTransform
import org.mkui.geom.Rectangle2D
import org.mkui.geom.Shape

/**
 * Tag Cloud Algorithm
 */
class AbstractTagCloudAlgorithm : AbstractAlgorithm, TagCloudAlgorithm {

    /**
     * Upper bound on words built per layout; with 800 children and the default 500, the last 300
     * get no word and end with a null shape.
     */
    override var maxTags: Int = 500

    /**
     * Handed to every DefaultWord built in breadthFirstLayout and read fresh on each layout.
     */
    private var nSubdivisions: Int = 6

    override val properties: MutableProperties<String> = SimpleProperties()
    override val font: MutableProperty<MkFont?>
    override val orientationMode: MutableProperty<TagCloudAlgorithm.OrientationMode>
    override val spiral: MutableProperty<TagCloudAlgorithm.Spiral>

    private val textShapeFactory: TextShapeFactory
    private val words: MutableList<Word<Any>> = ArrayList();
    /**
     * Placed word that last blocked a candidate, checked first in newWordIntersectsPlacedWords; it
     * is reset to null before each placement pass, so it never points into an earlier layout's
     * words.
     */
    private var lastIntersectedWord: Word<Any?>? = null

    /**
     * Constructs a new algorithm with default values.
     * @param textShapeFactory
     */
    constructor(textShapeFactory: TextShapeFactory, fontFactory: CPFontFactory) {
        this.textShapeFactory = textShapeFactory
        orientationMode = properties.createProperty(PROPERTY_ORIENTATIONMODE, TagCloudAlgorithm.OrientationMode.AllHorizontal)
        spiral = properties.createProperty(PROPERTY_SPIRAL, TagCloudAlgorithm.Spiral.Rectangular)
        font = properties.createProperty(PROPERTY_FONT, DefaultTreeMapColumnSettings.getDefaultLabelingFont(fontFactory))
    }

    /**
     * Constructs a new algorithm.
     * @param textShapeFactory
     * @param orientationMode
     * @param spiral
     * @param font
     */
    constructor(
        textShapeFactory: TextShapeFactory,
        fontFactory: CPFontFactory,
        orientationMode: TagCloudAlgorithm.OrientationMode,
        spiral: TagCloudAlgorithm.Spiral,
        font: MkFont?
    ) : this(textShapeFactory, fontFactory) {
        // The primary constructor has already created the properties with their defaults, so these
        // calls only overwrite the values.
        this.orientationMode.setValue(orientationMode)
        this.spiral.setValue(spiral)
        this.font.setValue(font)
    }


    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean {
        // Create one word per element
        words.clear();
        val placedWords: MutableList<Word<N>> = ArrayList<Word<N>>()
        // With a fixed seed, HorizontalAndVertical picks the same orientation sequence on every
        // layout of the same children.
        val random = Random(1)

        // Only the first maxTags children, in array order, become words.
        for(i in 0 until Math.min(maxTags, children.size)) {
            // Returning true signals cancellation, and at this point no node shape has been
            // changed yet.
            if (worker != null  && worker.isCancelled() ) {
                return true
            }

            val element: N = children[i]

            val text = element.toString()

            val orientation: Orientation
            orientation = when(orientationMode.getValue()) {
                TagCloudAlgorithm.OrientationMode.AllHorizontal -> Orientation.Horizontal
                TagCloudAlgorithm.OrientationMode.HorizontalAndVertical -> if (random.nextBoolean()) Orientation.Vertical else Orientation.Horizontal
            }


            // The size argument is the element's share of the total; for example, size 30 with
            // sumSizes 120 gives 0.25.
            val word: Word<N> = DefaultWord(
                textShapeFactory,
                text,
                accessor.getSize(element) / sumSizes,
                element,
                orientation, nSubdivisions, font.getValue()!!
            )
            words.add(word as Word<Any>)
        }

        // Cancelled?
        if ( worker != null  && worker.isCancelled() ) {
            return true
        }

        // Layout
        words.sort()
        // Sorting and then reversing puts the words in descending natural order, so the word
        // ranking highest under Word's ordering is placed first, at its own location, with nothing
        // to collide with.
        words.reverse()

        // Spiral
        val spiral: ArchimedeanSpiral?
        spiral  = when (this.spiral.getValue()) {
            // The spiral's parameter comes from the last word after the reversal, which is the one
            // ranking lowest in that order.
            TagCloudAlgorithm.Spiral.Archimedean -> ArchimedeanSpiral(words[words.size-1].shapeForLayout.getBounds2D().getHeight() * 0.05)
            TagCloudAlgorithm.Spiral.Rectangular -> null
        }

        // Outputs
        val position = Point2d(0.0,0.0)

        // Position iterator
        val positionIterator: PositionIterator = PositionIterator(shape)

        // Auxiliaries
        var totalMaximumSideLength = 0.0;

        // Layout
        lastIntersectedWord = null
        words.forEach {word ->

            if (worker != null  && worker.isCancelled() ) {
                return true
            }

            val width = word.shapeForLayout.getBounds2D().getWidth()
            val height = word.shapeForLayout.getBounds2D().getHeight()
            val maximumSideLength = max(width, height);
            totalMaximumSideLength = max(maximumSideLength, totalMaximumSideLength);
            // The step is a tenth of this word's longest side but never below a twentieth of the
            // longest side seen so far: a 40×10 word after a 100-wide one steps max(4, 5) = 5.
            var stepSize = maximumSideLength / 10;
            stepSize = max(stepSize, totalMaximumSideLength / 20);

            // Each word restarts the rectangular search from the iterator's start, using its own
            // step.
            positionIterator.resetIterator(stepSize)


            // theta restarts at 2π for each word, but position is shared and not reset, so the
            // first intersection test uses the word's location as it was built.
            var theta=2*PI;
            var arcLengthIncrease=0.5;
            var k=0.0;
            var radius=0.0;
            var intersects=false

            intersects=newWordIntersectsPlacedWords(word as Word<N>, placedWords)
            while (intersects) {
                if (spiral != null) {
                    spiral.get(theta, position)
                    radius = spiral.getRadius(theta)
                    k = 2*radius
                    // This evaluates as (0.5 / k) * 2 = 1 / (2·radius), so the angle step shrinks
                    // as the spiral widens: at radius 5, theta grows by 0.1.
                    arcLengthIncrease=0.5/k*2;
                    theta +=  arcLengthIncrease
                } else {
                    positionIterator.getNextPosition(position)
                }

                word.setLocation(position)

                intersects=newWordIntersectsPlacedWords(word, placedWords)
            }

            // Add word
            placedWords.add(word)

        }

        // Clean up shapes
        children.forEach { element ->
            accessor.setShape(element, null);
        }

        // Generate shapes
        createDiagramShapes(shape, placedWords, accessor);

        // Finished
        return false
    }

    /**
     * Creates diagram shape information.
     */
    private fun <N> createDiagramShapes(
        shape: Shape,
        placedWords: List<Word<N>>,
        accessor: TreeMapAccessor<in N>
    ) {
        // Compute diagram bounds in normed coordinates
        var diagramBoundsNormed: Rectangle2D.Double? = null

        // The union of all placed word bounds gives the diagram extent in layout coordinates; the
        // first word seeds a new rectangle, so later adds leave that word's own bounds untouched.
        placedWords.forEach {word ->
            val b: Rectangle2D = word.shapeForLayout.getBounds2D()
            diagramBoundsNormed = if (diagramBoundsNormed != null) diagramBoundsNormed.add(b)
            else Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight())
        }

        // Compute absolute domain bounds
        val domainBoundsAbsolute: Rectangle2D = shape.getBounds2D()
        val domainAspect = domainBoundsAbsolute.getWidth() / domainBoundsAbsolute.getHeight()
        val diagramAspect: Double = diagramBoundsNormed!!.getWidth() / diagramBoundsNormed!!.getHeight()

        // Scale to fit rectangle
        var scale = 0.0
        // The scale fits whichever side limits: a 200×100 domain (aspect 2) with a 50×50 diagram
        // (aspect 1) takes the height branch, giving scale 100 / 50 = 2.
        if (diagramAspect > domainAspect) {
            scale = domainBoundsAbsolute.getWidth() / diagramBoundsNormed!!.getWidth()
        } else {
            scale = domainBoundsAbsolute.getHeight() / diagramBoundsNormed!!.getHeight()
        }


        // Compute absolute offset
        var xOffsetAbsolute = 0.0;
        var yOffsetAbsolute = 0.0;
        // Center initial scaled box.
        xOffsetAbsolute = domainBoundsAbsolute.getWidth() - diagramBoundsNormed!!.getWidth() * scale;
        yOffsetAbsolute = domainBoundsAbsolute.getHeight() - diagramBoundsNormed!!.getHeight() * scale;
        // Half the leftover space is added to center the scaled diagram; in the example above the
        // scaled width is 100 and the leftover is 100, so the x offset is domainX − diagramX·2 +
        // 50.
        val offsetAbsolute = Point2d(
            domainBoundsAbsolute.getX() - diagramBoundsNormed!!.getX() * scale + xOffsetAbsolute / 2,
            domainBoundsAbsolute.getY() - diagramBoundsNormed!!.getY() * scale + yOffsetAbsolute / 2
        );

        // Transform shapes
        placedWords.forEach { word ->
            accessor.setShape(word.treeMapNode, getShape(offsetAbsolute, scale, word.shapeForLayout))
        }
    }

    /**
     * Applies a uniform scale and then a translation: a layout point p maps to p·scale +
     * offsetAbsolute, matching the frame createDiagramShapes derived.
     */
    fun getShape(offsetAbsolute: Point2d, scale: Double, shape: TextShape): Shape {
        val tr: AffineTransform = AffineTransform(
            scale,
            0.0,
            0.0,
            scale,
            offsetAbsolute.x,
            offsetAbsolute.y
        )
        return shape.createTransformedShape(tr)
    }


    /**
     * Tests the cached last blocker first; a new hit updates the cache, and the loop skips the
     * cached word so it is never tested twice.
     */
    fun <N> newWordIntersectsPlacedWords(word: Word<N>, placedWords: List<Word<N>>): Boolean {
        // Optimization: Remember last intersected word which should be the first to check
        if ((lastIntersectedWord != null) && word.intersects(lastIntersectedWord as Word<N>)) {
            return true
        }
        for (w  in placedWords) {
            if ((w != lastIntersectedWord) && word.intersects(w)) {
                lastIntersectedWord = w as Word<Any?>
                return true
            }
        }
        return false
    }

    /**
     * Only rectangular shapes are accepted, matching the bounds-based fitting in
     * createDiagramShapes.
     */
    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D
    }

    override fun isRenderingLeafLabelsSupported(): Boolean {
        return false
    }

    override fun isRenderingParentLabelSupported(): Boolean {
        return false
    }

    override fun getnSubdivisions(): Int {
        return nSubdivisions
    }

    override fun setnSubdivisions(nSubdivisions: Int) {
        this.nSubdivisions = nSubdivisions
    }

    val fontValue: MkFont
        get() = font.getValue()!!

    val spiralValue: TagCloudAlgorithm.Spiral
        get() = spiral.getValue()

    val orientationModeValue: TagCloudAlgorithm.OrientationMode
        get() = orientationMode.getValue()

    override fun isSpaceFilling(): Boolean {
        return false
    }

    override fun toString(): String {
        return "Tag Cloud"
    }

    companion object {
        const val PROPERTY_FONT: String = "font"
        const val PROPERTY_ORIENTATIONMODE: String = "orientationMode"
        const val PROPERTY_SPIRAL: String = "spiral"
    }

}

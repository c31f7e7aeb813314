package com.zalrora.tagcloud

import com.macrofocus.common.properties.MutableProperty
import com.zalrora.Algorithm
import org.mkui.font.MkFont

/**
 * A layout that shows each child as a word sized by its weight, packed around the centre.
 */
interface TagCloudAlgorithm : Algorithm {
    var maxTags: Int
    val font: MutableProperty<MkFont?>
    val orientationMode: MutableProperty<OrientationMode>
    val spiral: MutableProperty<Spiral>

    /** How many levels deep each word's tree of boxes goes for intersection tests. */
    fun getnSubdivisions(): Int

    fun setnSubdivisions(nSubdivisions: Int)

    enum class OrientationMode { AllHorizontal, HorizontalAndVertical }

    enum class Spiral { Archimedean, Rectangular }
}

enum class Orientation { Horizontal, Vertical }

data class Point2d(var x: Double, var y: Double)

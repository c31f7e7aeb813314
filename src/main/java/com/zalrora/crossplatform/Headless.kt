/*
 * Gives a label's preferred size by asking the given TGraphics, and falls back to a fixed size
 * when none is given.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.geom.PreferredSize

import org.mkui.labeling.EnhancedLabel

class Headless {
    fun sizeLabel(l: EnhancedLabel, g: TGraphics?, width: Int, height: Int): PreferredSize {
        // With g null, the size is width 0 and height 10, whatever the label.
        return g?.sizeLabel(l, width, height) ?: object : PreferredSize {
            override val preferredSize: Dimension
                get() = Dimension(0, 10)
            override val preferredHeight: Double
                get() = 10.0
            val maximumSize: Dimension
                get() = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
            val minimumSize: Dimension
                get() = Dimension(0, 0)
        }
    }
}

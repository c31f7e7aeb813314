// Stand-in for mkui's fonts (org.mkui.font), which no registry here serves: a font measures
// text with java.awt font metrics.
package org.mkui.font

import java.awt.Font
import java.awt.FontMetrics
import java.awt.image.BufferedImage

enum class Weight { NORMAL, BOLD }

data class MkFont(val family: String, val weight: Weight, val size: Int) {
    private val metrics: FontMetrics by lazy {
        val font = Font(family, if (weight == Weight.BOLD) Font.BOLD else Font.PLAIN, size)
        BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font)
    }

    fun stringWidth(text: String): Int = metrics.stringWidth(text)

    /** The height of a line of text. */
    val height: Int
        get() = metrics.height
}

fun MkFont.deriveFontWeight(weight: Weight): MkFont = copy(weight = weight)

class CPFontFactory {
    fun createFont(family: String, weight: Weight, size: Int): MkFont = MkFont(family, weight, size)
}

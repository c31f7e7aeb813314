// Stand-in for mkui's labels (org.mkui.labeling), which no registry here serves: a label holds
// its text and how to show it; graphics measure and paint it.
package org.mkui.labeling

import io.nacular.doodle.drawing.Color
import org.mkui.font.MkFont
import org.mkui.graphics.Insets

class EnhancedLabel {
    var text: String? = null
    var font: MkFont? = null
    var foreground: Color? = null
    var background: Color? = null
    private var insets = Insets(0, 0, 0, 0)

    fun setInsets(top: Int, left: Int, bottom: Int, right: Int) {
        insets = Insets(top, left, bottom, right)
    }

    enum class Effect { None }

    enum class Rendering { WordWrap }
}

enum class ContrastEnhancement { None }

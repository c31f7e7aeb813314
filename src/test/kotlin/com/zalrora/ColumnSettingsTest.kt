/*
 * Checks that DefaultTreeMapColumnSettings keeps its key-based access, typed handles and typed
 * accessors in step. It also checks that an unrecognized key or a wrong-typed value changes
 * nothing, and that reset and the override switch behave as expected.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.properties.MutableProperty
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_ALGORITHM
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_COLORMAP
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_FORMAT
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_HEADER_BACKGROUND
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_HEADER_INSETS
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_LABELING_EFFECTOPACITY
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_LABELING_SHRINKTEXTTOFITSHAPE
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_NESTING_AMOUNT
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_ORDERING_DIRECTION
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_ORDERING_VERTICALVANISHINGPOINT
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_TOOLTIP_FONT
import com.zalrora.AbstractTreeMapColumnSettings.Companion.PROPERTY_TOOLTIP_SHOWLABEL
import com.zalrora.tagcloud.AbstractTagCloudAlgorithm
import com.zalrora.tagcloud.TextShapeFactory
import io.nacular.doodle.drawing.Color
import org.mkui.colormap.MutableColorMap
import org.mkui.font.CPFontFactory
import org.mkui.font.MkFont
import org.mkui.font.Weight
import org.mkui.graphics.Insets
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class ColumnSettingsTest {
    private val fontFactory = CPFontFactory()

    /**
     * Pairs a key with a value that differs from its default, together with the matching handle
     * and a lambda reading the typed accessor, so that one write can be checked three ways.
     */
    private class Case(val key: String, val value: Any, val handle: MutableProperty<*>, val accessor: () -> Any?)

    @Test
    fun setPropertyChangesExactlyTheSettingUnderItsKey() {
        val s = DefaultTreeMapColumnSettings(fontFactory)
        // The cases mix enums, Int, Float, Double, Boolean, Color, a font, an algorithm, and the
        // nullable format and color map settings. Each value differs from its default, so a write
        // that went missing would show up.
        val cases = listOf(
            Case(PROPERTY_ORDERING_DIRECTION, Ordering.SortOrder.Ascending, s.orderingDirectionProperty) { s.orderingDirection },
            Case(PROPERTY_ORDERING_VERTICALVANISHINGPOINT, 7, s.orderingVerticalVanishingPointProperty) { s.orderingVerticalVanishingPoint },
            Case(PROPERTY_LABELING_EFFECTOPACITY, 0.5f, s.labelingEffectOpacityProperty) { s.labelingEffectOpacity },
            Case(PROPERTY_NESTING_AMOUNT, 4.0, s.nestingAmountProperty) { s.nestingAmount },
            Case(PROPERTY_LABELING_SHRINKTEXTTOFITSHAPE, false, s.labelingShrinkTextToFitShapeProperty) { s.labelingShrinkTextToFitShape },
            Case(PROPERTY_TOOLTIP_SHOWLABEL, false, s.showLabelProperty) { s.showLabel },
            Case(PROPERTY_HEADER_BACKGROUND, Color(1, 2, 3), s.headerBackgroundProperty) { s.headerBackground },
            Case(PROPERTY_TOOLTIP_FONT, MkFont("Serif", Weight.BOLD, 20), s.tooltipFontProperty) { s.tooltipFont },
            Case(PROPERTY_ALGORITHM, AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory), s.algorithmProperty) { s.algorithm },
            Case(PROPERTY_FORMAT, CPFormat<Any> { "$it!" }, s.formatProperty) { s.format },
            Case(PROPERTY_COLORMAP, object : MutableColorMap<Int> {}, s.colorMapProperty) { s.colorMap },
        )
        for (case in cases) {
            // Snapshots every case before each write. Values set by earlier cases stay in place,
            // so the snapshot already holds them and the check below tests only the key just
            // written.
            val before = cases.associate { it.key to s.getProperty(it.key) }
            s.setProperty(case.key, case.value)
            assertEquals(case.value, case.accessor(), case.key)
            assertEquals(case.value, case.handle.getValue(), case.key)
            assertEquals(case.value, s.getProperty(case.key), case.key)
            // Uses an identity check, so each case is compared against all the others.
            cases.filter { it !== case }.forEach { assertEquals(before[it.key], s.getProperty(it.key), it.key) }
        }
    }

    @Test
    fun unknownKeyIsReportedAndWrongTypeThrows() {
        val s = DefaultTreeMapColumnSettings(fontFactory)
        val out = ByteArrayOutputStream()
        val saved = System.out
        // An unrecognized key is expected to be reported on System.out, so output is captured
        // here. The finally block restores the stream even if setProperty throws.
        System.setOut(PrintStream(out, true))
        try {
            s.setProperty(PROPERTY_HEADER_INSETS, Insets(5, 5, 5, 5))
        } finally {
            System.setOut(saved)
        }
        assertTrue(out.toString().contains("headerInsets"))
        // The header insets must keep their default Insets(0, 0, 0, 0).
        assertEquals(Insets(0, 0, 0, 0), s.headerInsets)

        // An Int written to a Double setting must throw ClassCastException and leave the value at
        // 0.0. The isDefaults check below then shows that neither call changed anything.
        assertFailsWith<ClassCastException> { s.setProperty(PROPERTY_NESTING_AMOUNT, 2) }
        assertEquals(0.0, s.nestingAmount)
        assertTrue(s.isDefaults)
    }

    @Test
    fun resetRestoresDefaultsAndOverrideGivesValuesOnlyWhenOn() {
        val s = DefaultTreeMapColumnSettings(fontFactory)
        // The original instance is kept so the test can check that reset restores that very
        // object, not just an equal one.
        val algorithm = s.algorithm
        s.setProperty(PROPERTY_NESTING_AMOUNT, 3.0)
        s.setProperty(PROPERTY_ALGORITHM, AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory))
        s.headerFont = MkFont("Serif", Weight.NORMAL, 9)
        assertFalse(s.isDefaults)

        // Overriding is off, so the override reads null even though 3.0 is stored.
        assertNull(s.getPropertyOverride(PROPERTY_NESTING_AMOUNT))
        s.setOverrideDefaults(true)
        assertTrue(s.isOverrideDefaults)
        assertEquals(3.0, s.getPropertyOverride(PROPERTY_NESTING_AMOUNT))

        s.reset()
        assertTrue(s.isDefaults)
        // Override is false here because reset restores overrideDefaults along with every other
        // setting.
        assertFalse(s.isOverrideDefaults)
        assertEquals(0.0, s.nestingAmount)
        assertSame(algorithm, s.algorithm)
        // Compared by equality, because getDefaultHeaderFont builds a new font on each call.
        assertEquals(DefaultTreeMapColumnSettings.getDefaultHeaderFont(fontFactory), s.headerFont)
    }
}

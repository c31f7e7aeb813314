/*
 * Declares the per-column display options of a treemap: layout (algorithm, aggregation, scale,
 * nesting, ordering), cell labels, group headers, tooltips, borders, value format and colour map.
 * Most options are declared twice, once as an observable MutableProperty and once as a plain
 * accessor with the matching name, so callers can either read and write the value or listen to the
 * property. A string-keyed property set, with getProperty and setProperty, gives generic access by
 * key, and reset, isDefaults and the override-defaults members deal with default values.
 * ToolTipTreeMapRenderer reads tooltipFont, tooltipForeground, tooltipRendering and showLabel from
 * here.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import io.nacular.doodle.drawing.Color
import org.mkui.colormap.MutableColorMap
import org.mkui.font.MkFont
import org.mkui.graphics.Insets
import org.mkui.labeling.ContrastEnhancement
import org.mkui.labeling.EnhancedLabel

interface TreeMapColumnSettings {
    /**
     * Observable properties keyed by String name, the same key type that getProperty and
     * setProperty take.
     */
    val properties: MutableProperties<String>

    /**
     * Key and result are both nullable and the result is Any?, so callers must handle null and
     * cast to the expected type.
     */
    fun getProperty(key: String?): Any?

    fun setProperty(property: String?, value: Any?)

    val algorithmProperty: MutableProperty<Algorithm>
    /**
     * algorithm and ordering are among the few non-null accessors here.
     */
    var algorithm: Algorithm

    val aggregationProperty: MutableProperty<Aggregation>
    /**
     * The accessor is nullable although the property's type is not, so readers must allow for
     * null; scale, nesting and most of the accessors below follow the same pattern.
     */
    var aggregation: Aggregation?

    val scaleProperty: MutableProperty<Scale>
    var scale: Scale?

    val nestingProperty: MutableProperty<Nesting>
    var nesting: Nesting?

    val orderingProperty: MutableProperty<Ordering>
    var ordering: Ordering

    val orderingDirectionProperty: MutableProperty<Ordering.SortOrder>
    /**
     * The sort direction that goes with ordering; its accessor is also nullable.
     */
    var orderingDirection: Ordering.SortOrder?

    val orderingVerticalVanishingPointProperty: MutableProperty<Int>
    var orderingVerticalVanishingPoint: Int

    val orderingHorizontalVanishingPointProperty: MutableProperty<Int>
    var orderingHorizontalVanishingPoint: Int

    val labelingProperty: MutableProperty<Labeling>
    var labeling: Labeling?

    val labelingFontProperty: MutableProperty<MkFont>
    var labelingFont: MkFont?

    val labelingForegroundProperty: MutableProperty<Color>
    var labelingForeground: Color?


    val labelingEffectColorProperty: MutableProperty<Color>
    var labelingEffectColor: Color?

    val labelingEffectProperty: MutableProperty<EnhancedLabel.Effect>
    var labelingEffect: EnhancedLabel.Effect?


    val labelingHorizontalAlignmentProperty: MutableProperty<Int>
    var labelingHorizontalAlignment: Int

    val labelingVerticalAlignmentProperty: MutableProperty<Int>
    var labelingVerticalAlignment: Int

    val labelingRenderingProperty: MutableProperty<EnhancedLabel.Rendering>
    var labelingRendering: EnhancedLabel.Rendering?

    val labelingMinimumCharactersToDisplayProperty: MutableProperty<Int>
    var labelingMinimumCharactersToDisplay: Int?

    val labelingEffectOpacityProperty: MutableProperty<Float>
    var labelingEffectOpacity: Float?

    val labelingShrinkTextToFitShapeProperty: MutableProperty<Boolean>
    /**
     * Shrink-to-fit and resize-to-fit are read-only vals with setters that take a non-null
     * Boolean, so null cannot be assigned through them even though reading may return null.
     */
    val labelingShrinkTextToFitShape: Boolean?
    fun setLabelingShrinkTextToFitShape(labelingShrinkTextToFitShape: Boolean)

    val labelingResizeTextToFitShapeProperty: MutableProperty<Boolean>
    val labelingResizeTextToFitShape: Boolean?
    fun setLabelingResizeTextToFitShape(labelingResizeTextToFitShape: Boolean)

    val labelingFloatProperty: MutableProperty<Boolean>
    var labelingFloat: Boolean?

    val labelingContrastEnhancementProperty: MutableProperty<ContrastEnhancement>
    var labelingContrastEnhancement: ContrastEnhancement?

    val nestingAmountProperty: MutableProperty<Double>
    var nestingAmount: Double?

    val nestingBackgroundProperty: MutableProperty<Color>
    var nestingBackground: Color?


    val headerFontProperty: MutableProperty<MkFont>
    var headerFont: MkFont?

    val headerForegroundProperty: MutableProperty<Color>
    var headerForeground: Color?

    val headerBackgroundProperty: MutableProperty<Color>
    var headerBackground: Color?

    val headerEffectColorProperty: MutableProperty<Color>
    var headerEffectColor: Color?

    val headerEffectProperty: MutableProperty<EnhancedLabel.Effect>
    var headerEffect: EnhancedLabel.Effect?


    val headerHorizontalAlignmentProperty: MutableProperty<Int>
    var headerHorizontalAlignment: Int

    val headerVerticalAlignmentProperty: MutableProperty<Int>
    var headerVerticalAlignment: Int

    val headerRenderingProperty: MutableProperty<EnhancedLabel.Rendering>
    var headerRendering: EnhancedLabel.Rendering?

    val headerMinimumCharactersToDisplayProperty: MutableProperty<Int>
    var headerMinimumCharactersToDisplay: Int?

    val headerEffectOpacityProperty: MutableProperty<Float>
    var headerEffectOpacity: Float?

    val headerInsetsProperty: MutableProperty<Insets>
    var headerInsets: Insets?


    val tooltipFontProperty: MutableProperty<MkFont>
    /**
     * Any column shown in a tooltip needs this set: ToolTipTreeMapRenderer dereferences it with !!
     * and also derives a bold variant from it for the value.
     */
    var tooltipFont: MkFont?

    val tooltipForegroundProperty: MutableProperty<Color>
    /**
     * Also dereferenced with !! by the tooltip renderer, and it colours both the caption and the
     * value.
     */
    var tooltipForeground: Color?

    val tooltipRenderingProperty: MutableProperty<EnhancedLabel.Rendering>?
    var tooltipRendering: EnhancedLabel.Rendering?

    val borderColorProperty: MutableProperty<Color>
    var borderColor: Color?

    val borderThicknessInterval: MutableBoundedInterval?
    var borderThickness: Double

    /**
     * Unlike most properties here, the property's own type is nullable, so the property itself can
     * hold a null format.
     */
    val formatProperty: MutableProperty<CPFormat<Any>?>
    var format: CPFormat<Any>?

    val showLabelProperty: MutableProperty<Boolean>
    /**
     * In tooltips this decides whether a "Name: " caption comes before the value; with WordWrap
     * tooltip rendering it also narrows the value's width while the tooltip height is measured.
     */
    var showLabel: Boolean

    /**
     * The property object itself is nullable, as are tooltipRenderingProperty and
     * borderThicknessInterval, so callers must null-check it before observing it.
     */
    val colorMapProperty: MutableProperty<MutableColorMap<*>?>?
    var colorMap: MutableColorMap<*>?


    fun reset()

    /**
     * Read-only flag, with no setter declared here.
     */
    val isDefaults: Boolean

    fun getPropertyOverride(key: String?): Any?
    fun setOverrideDefaults(overrideDefaults: Boolean)
    /**
     * The override flag is read through isOverrideDefaults and set only through
     * setOverrideDefaults, because the val has no setter.
     */
    val isOverrideDefaults: Boolean

    /**
     * Nullable, unlike most properties here, so a null check is needed before listening for
     * changes to the override flag.
     */
    val overrideDefaultsProperty: MutableProperty<Boolean>?

}

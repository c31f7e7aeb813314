/*
 * Holds one column's display and layout settings as typed handles in a shared property store, each
 * created with its default value. Every handle is made through property(), which both registers it
 * in properties under its key and records its starting value in defaults. The typed accessors read
 * and write through those handles, so a value set by key, by handle or by accessor is the same
 * value. reset, isDefaults and getPropertyOverride all work from these two maps.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperties
import com.zalrora.tagcloud.AbstractTagCloudAlgorithm
import com.zalrora.tagcloud.TextShapeFactory
import io.nacular.doodle.drawing.Color
import kotlin.reflect.KProperty
import org.mkui.colormap.MutableColorMap
import org.mkui.font.CPFontFactory
import org.mkui.font.MkFont
import org.mkui.font.Weight
import org.mkui.graphics.Insets
import org.mkui.labeling.ContrastEnhancement
import org.mkui.labeling.EnhancedLabel

/**
 * Makes a handle usable as a `by` delegate, so reading an accessor always returns the handle's
 * current value. The setter below requires a non-null T, so handles typed nullable cannot use it
 * and need explicit accessors.
 */
private operator fun <T> MutableProperty<T>.getValue(thisRef: Any?, property: KProperty<*>): T = getValue()

/** Accessors may be typed nullable where the handle is not: null cannot be stored. */
private operator fun <T : Any> MutableProperty<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T?) =
    setValue(value!!)

/**
 * The settings of one column, each kept in [properties] under its PROPERTY_ key.
 */
class DefaultTreeMapColumnSettings(fontFactory: CPFontFactory) : AbstractTreeMapColumnSettings() {

    // The one store behind every setting: getProperty reads from it by key, and each handle below
    // is created inside it.
    override val properties: MutableProperties<String> = SimpleProperties()

    /** Each property handle with its default value. */
    private val defaults = LinkedHashMap<MutableProperty<Any?>, Any?>()

    // Creates the handle in properties and records its starting value in defaults. Because
    // defaults is a LinkedHashMap, reset writes the values back in declaration order. A handle
    // made without this helper would be skipped by reset and isDefaults.
    private fun <T> property(key: String, value: T): MutableProperty<T> =
        properties.createProperty(key, value).also {
            // defaults keeps every handle under one type. The cast never stores a wrong type,
            // because reset only writes each handle's own recorded value back to it.
            @Suppress("UNCHECKED_CAST")
            defaults[it as MutableProperty<Any?>] = value
        }

    // The default algorithm is built once for each settings object. reset puts this same instance
    // back rather than building a new one.
    override val algorithmProperty = property<Algorithm>(PROPERTY_ALGORITHM, AbstractTagCloudAlgorithm(TextShapeFactory(), fontFactory))
    override var algorithm: Algorithm by algorithmProperty

    override val aggregationProperty = property(PROPERTY_AGGREGATION, Aggregation.Sum)
    // The accessor is typed nullable but the handle is not, so assigning null throws
    // NullPointerException from the delegate's `!!` and leaves the stored value unchanged.
    override var aggregation: Aggregation? by aggregationProperty

    override val scaleProperty = property(PROPERTY_SCALE, Scale.Linear)
    override var scale: Scale? by scaleProperty

    override val nestingProperty = property(PROPERTY_NESTING, Nesting.Flat)
    override var nesting: Nesting? by nestingProperty

    override val orderingProperty = property(PROPERTY_ORDERING, Ordering.Size)
    override var ordering: Ordering by orderingProperty

    override val orderingDirectionProperty = property(PROPERTY_ORDERING_DIRECTION, Ordering.SortOrder.Descending)
    override var orderingDirection: Ordering.SortOrder? by orderingDirectionProperty

    // TreeMapView reads both vanishing points from the default column settings and passes them to
    // breadthFirstLayout. Both start at 0.
    override val orderingVerticalVanishingPointProperty = property(PROPERTY_ORDERING_VERTICALVANISHINGPOINT, 0)
    override var orderingVerticalVanishingPoint: Int by orderingVerticalVanishingPointProperty

    override val orderingHorizontalVanishingPointProperty = property(PROPERTY_ORDERING_HORIZONTALVANISHINGPOINT, 0)
    override var orderingHorizontalVanishingPoint: Int by orderingHorizontalVanishingPointProperty

    override val labelingProperty = property(PROPERTY_LABELING, Labeling.Centered)
    override var labeling: Labeling? by labelingProperty

    // The font is built from fontFactory at construction, and that built value is what reset
    // restores.
    override val labelingFontProperty = property(PROPERTY_LABELING_FONT, getDefaultLabelingFont(fontFactory))
    override var labelingFont: MkFont? by labelingFontProperty

    override val labelingForegroundProperty = property(PROPERTY_LABELING_FOREGROUND, Color.Black)
    override var labelingForeground: Color? by labelingForegroundProperty

    override val labelingEffectColorProperty = property(PROPERTY_LABELING_EFFECT_COLOR, Color.White)
    override var labelingEffectColor: Color? by labelingEffectColorProperty

    override val labelingEffectProperty = property(PROPERTY_LABELING_EFFECT, EnhancedLabel.Effect.None)
    override var labelingEffect: EnhancedLabel.Effect? by labelingEffectProperty

    override val labelingHorizontalAlignmentProperty = property(PROPERTY_LABELING_HORIZONTALALIGNMENT, 0)
    override var labelingHorizontalAlignment: Int by labelingHorizontalAlignmentProperty

    override val labelingVerticalAlignmentProperty = property(PROPERTY_LABELING_VERTICALALIGNMENT, 0)
    override var labelingVerticalAlignment: Int by labelingVerticalAlignmentProperty

    override val labelingRenderingProperty = property(PROPERTY_LABELING_RENDERING, EnhancedLabel.Rendering.WordWrap)
    override var labelingRendering: EnhancedLabel.Rendering? by labelingRenderingProperty

    // Starts at 3. The header has its own separate setting with the same default.
    override val labelingMinimumCharactersToDisplayProperty = property(PROPERTY_LABELING_MINIMUMCHARACTERSTODISPLAY, 3)
    override var labelingMinimumCharactersToDisplay: Int? by labelingMinimumCharactersToDisplayProperty

    override val labelingEffectOpacityProperty = property(PROPERTY_LABELING_EFFECTOPACITY, 1f)
    override var labelingEffectOpacity: Float? by labelingEffectOpacityProperty

    // Exposed as a val with a separate setter function. The setter takes a non-null Boolean, so
    // null cannot reach the handle.
    override val labelingShrinkTextToFitShapeProperty = property(PROPERTY_LABELING_SHRINKTEXTTOFITSHAPE, true)
    override val labelingShrinkTextToFitShape: Boolean? by labelingShrinkTextToFitShapeProperty
    override fun setLabelingShrinkTextToFitShape(labelingShrinkTextToFitShape: Boolean) =
        labelingShrinkTextToFitShapeProperty.setValue(labelingShrinkTextToFitShape)

    // Starts false, while shrink-to-fit starts true.
    override val labelingResizeTextToFitShapeProperty = property(PROPERTY_LABELING_RESIZETEXTTOFITSHAPE, false)
    override val labelingResizeTextToFitShape: Boolean? by labelingResizeTextToFitShapeProperty
    override fun setLabelingResizeTextToFitShape(labelingResizeTextToFitShape: Boolean) =
        labelingResizeTextToFitShapeProperty.setValue(labelingResizeTextToFitShape)

    override val labelingFloatProperty = property(PROPERTY_LABELING_FLOAT, false)
    override var labelingFloat: Boolean? by labelingFloatProperty

    override val labelingContrastEnhancementProperty = property(PROPERTY_LABELING_CONTRASTENHANCEMENT, ContrastEnhancement.None)
    override var labelingContrastEnhancement: ContrastEnhancement? by labelingContrastEnhancementProperty

    override val nestingAmountProperty = property(PROPERTY_NESTING_AMOUNT, 0.0)
    override var nestingAmount: Double? by nestingAmountProperty

    override val nestingBackgroundProperty = property(PROPERTY_NESTING_BACKGROUND, Color.White)
    override var nestingBackground: Color? by nestingBackgroundProperty

    override val headerFontProperty = property(PROPERTY_HEADER_FONT, getDefaultHeaderFont(fontFactory))
    override var headerFont: MkFont? by headerFontProperty

    override val headerForegroundProperty = property(PROPERTY_HEADER_FOREGROUND, Color.Black)
    override var headerForeground: Color? by headerForegroundProperty

    override val headerBackgroundProperty = property(PROPERTY_HEADER_BACKGROUND, Color.White)
    override var headerBackground: Color? by headerBackgroundProperty

    override val headerEffectColorProperty = property(PROPERTY_HEADER_EFFECT_COLOR, Color.White)
    override var headerEffectColor: Color? by headerEffectColorProperty

    override val headerEffectProperty = property(PROPERTY_HEADER_EFFECT, EnhancedLabel.Effect.None)
    override var headerEffect: EnhancedLabel.Effect? by headerEffectProperty

    override val headerHorizontalAlignmentProperty = property(PROPERTY_HEADER_HORIZONTALALIGNMENT, 0)
    override var headerHorizontalAlignment: Int by headerHorizontalAlignmentProperty

    override val headerVerticalAlignmentProperty = property(PROPERTY_HEADER_VERTICALALIGNMENT, 0)
    override var headerVerticalAlignment: Int by headerVerticalAlignmentProperty

    override val headerRenderingProperty = property(PROPERTY_HEADER_RENDERING, EnhancedLabel.Rendering.WordWrap)
    override var headerRendering: EnhancedLabel.Rendering? by headerRenderingProperty

    override val headerMinimumCharactersToDisplayProperty = property(PROPERTY_HEADER_MINIMUMCHARACTERSTODISPLAY, 3)
    override var headerMinimumCharactersToDisplay: Int? by headerMinimumCharactersToDisplayProperty

    override val headerEffectOpacityProperty = property(PROPERTY_HEADER_EFFECTOPACITY, 1f)
    override var headerEffectOpacity: Float? by headerEffectOpacityProperty

    override val headerInsetsProperty = property(PROPERTY_HEADER_INSETS, Insets(0, 0, 0, 0))
    override var headerInsets: Insets? by headerInsetsProperty

    // Built by a second call to the labeling font helper, so the tooltip font starts with its own
    // value and does not share the labeling handle.
    override val tooltipFontProperty = property(PROPERTY_TOOLTIP_FONT, getDefaultLabelingFont(fontFactory))
    override var tooltipFont: MkFont? by tooltipFontProperty

    override val tooltipForegroundProperty = property(PROPERTY_TOOLTIP_FOREGROUND, Color.Black)
    override var tooltipForeground: Color? by tooltipForegroundProperty

    override val tooltipRenderingProperty = property(PROPERTY_TOOLTIP_RENDERING, EnhancedLabel.Rendering.WordWrap)
    override var tooltipRendering: EnhancedLabel.Rendering? by tooltipRenderingProperty

    override val borderColorProperty = property(PROPERTY_BORDER_COLOR, Color.Black)
    override var borderColor: Color? by borderColorProperty

    // Always null in this class. The thickness handle below is private, so it is reached only
    // through borderThickness or its key.
    override val borderThicknessInterval: MutableBoundedInterval? = null
    private val borderThicknessProperty = property(PROPERTY_BORDER_THICKNESS, 1.0)
    override var borderThickness: Double by borderThicknessProperty

    // Null is both allowed and the default here. Because the delegate setter needs a non-null
    // type, the accessor calls the handle directly. While the format is null,
    // DefaultTreeMapTooltipRenderer shows value.toString().
    override val formatProperty = property<CPFormat<Any>?>(PROPERTY_FORMAT, null)
    override var format: CPFormat<Any>?
        get() = formatProperty.getValue()
        set(value) = formatProperty.setValue(value)

    // Stored under the tooltip show-label key, even though the accessor is named showLabel.
    override val showLabelProperty = property(PROPERTY_TOOLTIP_SHOWLABEL, true)
    override var showLabel: Boolean by showLabelProperty

    // Nullable with a null default, so it uses explicit accessors for the same reason as format.
    override val colorMapProperty = property<MutableColorMap<*>?>(PROPERTY_COLORMAP, null)
    override var colorMap: MutableColorMap<*>?
        get() = colorMapProperty.getValue()
        set(value) = colorMapProperty.setValue(value)

    // Part of defaults like every other handle, so reset also switches overriding back off.
    override val overrideDefaultsProperty = property(PROPERTY_OVERRIDE_DEFAULTS, false)
    override val isOverrideDefaults: Boolean by overrideDefaultsProperty
    override fun setOverrideDefaults(overrideDefaults: Boolean) = overrideDefaultsProperty.setValue(overrideDefaults)

    // A null key gives null without touching the store.
    override fun getProperty(key: String?): Any? = key?.let { properties.getValue(it) }

    // Writes each recorded starting value back in declaration order, including the original
    // algorithm instance and overrideDefaults = false.
    override fun reset() = defaults.forEach { (property, value) -> property.setValue(value) }

    // Compares each current value with its recorded default using ==. For example, setting
    // nestingAmount to 3.0 makes this false, and setting it back to 0.0 makes it true again.
    override val isDefaults: Boolean
        get() = defaults.all { (property, value) -> property.getValue() == value }

    // Gives the stored value only while overriding is on. For example, with nestingAmount set to
    // 3.0, this returns null until setOverrideDefaults(true) is called, then returns 3.0.
    override fun getPropertyOverride(key: String?): Any? = if (isOverrideDefaults) getProperty(key) else null

    companion object {
        /**
         * Each call asks the factory for a new font. The header font below differs only in its
         * bold weight.
         */
        fun getDefaultLabelingFont(fontFactory: CPFontFactory): MkFont = fontFactory.createFont("Dialog", Weight.NORMAL, 12)

        fun getDefaultHeaderFont(fontFactory: CPFontFactory): MkFont = fontFactory.createFont("Dialog", Weight.BOLD, 12)
    }
}

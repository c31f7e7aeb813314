/*
 * Maps string property keys onto typed settings of a tree map column, so a caller holding only a
 * key and an untyped value can update one setting. setProperty picks the target by comparing the
 * key against the constant strings in the companion object, casts the value to that setting's type
 * and assigns it through the property or setter declared in TreeMapColumnSettings. The settings
 * themselves are declared in the interface and left abstract here, so storage and any change
 * handling belong to subclasses.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import io.nacular.doodle.drawing.Color
import org.mkui.colormap.MutableColorMap
import org.mkui.font.MkFont
import org.mkui.labeling.EnhancedLabel

/**
 * Implements only the generic string-keyed setter; every concrete setting it writes must still be
 * supplied by a subclass.
 */
abstract class AbstractTreeMapColumnSettings : TreeMapColumnSettings {

    /**
     * The key is matched with string equality and is case-sensitive, so "Algorithm" does not match
     * "algorithm" and goes to the else branch; a null key also lands there and prints "null".
     */
    override fun setProperty(property: String?, value: Any?) {
        when (property) {
            // Each cast targets a non-null type, so a null value throws NullPointerException and a
            // value of another type throws ClassCastException before any assignment happens.
            PROPERTY_ALGORITHM -> algorithm = value as Algorithm
            PROPERTY_AGGREGATION -> aggregation = value as Aggregation
            PROPERTY_SCALE -> scale = value as Scale
            PROPERTY_NESTING -> nesting = value as Nesting
            PROPERTY_ORDERING -> ordering = value as Ordering
            PROPERTY_ORDERING_DIRECTION -> orderingDirection = value as Ordering.SortOrder
            // The Int casts do no numeric conversion: a Long 3L or a Double 3.0 passed here throws
            // ClassCastException even though the number fits.
            PROPERTY_ORDERING_VERTICALVANISHINGPOINT -> orderingVerticalVanishingPoint = value as Int
            PROPERTY_ORDERING_HORIZONTALVANISHINGPOINT -> orderingHorizontalVanishingPoint = value as Int
            // The star projection accepts a color map of any element type, so the map's type
            // argument is not checked.
            PROPERTY_COLORMAP -> colorMap = value as MutableColorMap<*>
            PROPERTY_LABELING -> labeling = value as Labeling
            PROPERTY_LABELING_FOREGROUND -> labelingForeground = value as Color
            PROPERTY_LABELING_EFFECT_COLOR -> labelingEffectColor = value as Color
            PROPERTY_LABELING_FONT -> labelingFont = value as MkFont
            PROPERTY_LABELING_EFFECT -> labelingEffect = value as EnhancedLabel.Effect
            PROPERTY_LABELING_HORIZONTALALIGNMENT -> labelingHorizontalAlignment = value as Int
            PROPERTY_LABELING_VERTICALALIGNMENT -> labelingVerticalAlignment = value as Int
            PROPERTY_LABELING_RENDERING -> labelingRendering = value as EnhancedLabel.Rendering
            PROPERTY_LABELING_MINIMUMCHARACTERSTODISPLAY -> labelingMinimumCharactersToDisplay = value as Int
            PROPERTY_LABELING_EFFECTOPACITY -> labelingEffectOpacity = value as Float
            // These two settings are written through setter methods rather than property
            // assignment, and the Boolean cast rejects strings such as "true".
            PROPERTY_LABELING_SHRINKTEXTTOFITSHAPE -> setLabelingShrinkTextToFitShape(value as Boolean)
            PROPERTY_LABELING_RESIZETEXTTOFITSHAPE -> setLabelingResizeTextToFitShape(value as Boolean)
            PROPERTY_LABELING_FLOAT -> labelingFloat = value as Boolean
            // Double settings need a boxed Double: passing the Int 2 for a nesting amount or
            // border thickness throws instead of becoming 2.0.
            PROPERTY_NESTING_AMOUNT -> nestingAmount = value as Double
            PROPERTY_NESTING_BACKGROUND -> nestingBackground = value as Color
            PROPERTY_HEADER_FOREGROUND -> headerForeground = value as Color
            PROPERTY_HEADER_EFFECT_COLOR -> headerEffectColor = value as Color
            PROPERTY_HEADER_BACKGROUND -> headerBackground = value as Color
            PROPERTY_HEADER_FONT -> headerFont = value as MkFont
            PROPERTY_HEADER_EFFECT -> headerEffect = value as EnhancedLabel.Effect
            PROPERTY_HEADER_HORIZONTALALIGNMENT -> headerHorizontalAlignment = value as Int
            PROPERTY_HEADER_VERTICALALIGNMENT -> headerVerticalAlignment = value as Int
            PROPERTY_HEADER_RENDERING -> headerRendering = value as EnhancedLabel.Rendering
            PROPERTY_HEADER_MINIMUMCHARACTERSTODISPLAY -> headerMinimumCharactersToDisplay = value as Int
            PROPERTY_HEADER_EFFECTOPACITY -> headerEffectOpacity = value as Float
            PROPERTY_TOOLTIP_FOREGROUND -> tooltipForeground = value as Color
            PROPERTY_TOOLTIP_FONT -> tooltipFont = value as MkFont
            PROPERTY_TOOLTIP_RENDERING -> tooltipRendering = value as EnhancedLabel.Rendering
            PROPERTY_BORDER_COLOR -> borderColor = value as Color
            PROPERTY_BORDER_THICKNESS -> borderThickness = value as Double
            // Because of erasure only the CPFormat class is checked here; the Any? type argument
            // is assumed, not verified.
            PROPERTY_FORMAT -> format = value as CPFormat<Any?>
            // The key for this tooltip setting is the bare string "showLabel", without a tooltip
            // prefix, so callers must use that exact spelling.
            PROPERTY_TOOLTIP_SHOWLABEL -> showLabel = value as Boolean
            // Unhandled or null properties are only reported
            else -> println("Unknonw property $property")
        }
    }

    /**
     * Private enum whose entry names are spelled the same as the key strings below, for example
     * colormap for "colormap" and showLabel for "showLabel".
     */
    private enum class PropertyType {
        algorithm,
        aggregation,
        scale,
        nesting,
        ordering,
        orderingDirection,
        orderingVerticalVanishingPoint,
        orderingHorizontalVanishingPoint,
        labeling,
        labelingForeground,
        labelingEffectColor,
        labelingFont,
        labelingEffect,
        labelingHorizontalAlignment,
        labelingVerticalAlignment,
        labelingRendering,
        labelingMinimumCharactersToDisplay,
        labelingEffectOpacity,
        labelingShrinkTextToFitShape,
        labelingResizeTextToFitShape,
        labelingFloat,
        labelingContrastEnhancement,
        nestingAmount,
        nestingBackground,
        headerForeground,
        headerEffectColor,
        headerBackground,
        headerFont,
        headerEffect,
        headerHorizontalAlignment,
        headerVerticalAlignment,
        headerRendering,
        headerMinimumCharactersToDisplay,
        headerEffectOpacity,
        headerInsets,
        tooltipForeground,
        tooltipFont,
        tooltipRendering,
        borderColor,
        borderThickness,
        format,
        showLabel,
        colormap,
        overrideDefaults,
    }

    /**
     * Shared key strings; callers should pass these constants rather than literals so a renamed
     * key changes in one place.
     */
    companion object {
        const val PROPERTY_ALGORITHM = "algorithm"
        const val PROPERTY_AGGREGATION = "aggregation"
        const val PROPERTY_SCALE = "scale"
        const val PROPERTY_NESTING = "nesting"
        const val PROPERTY_ORDERING = "ordering"
        const val PROPERTY_ORDERING_DIRECTION = "orderingDirection"
        const val PROPERTY_ORDERING_VERTICALVANISHINGPOINT = "orderingVerticalVanishingPoint"
        const val PROPERTY_ORDERING_HORIZONTALVANISHINGPOINT = "orderingHorizontalVanishingPoint"

        const val PROPERTY_LABELING = "labeling"
        const val PROPERTY_LABELING_FOREGROUND = "labelingForeground"
        const val PROPERTY_LABELING_EFFECT_COLOR = "labelingEffectColor"
        const val PROPERTY_LABELING_FONT = "labelingFont"
        const val PROPERTY_LABELING_EFFECT = "labelingEffect"
        const val PROPERTY_LABELING_HORIZONTALALIGNMENT = "labelingHorizontalAlignment"
        const val PROPERTY_LABELING_VERTICALALIGNMENT = "labelingVerticalAlignment"
        const val PROPERTY_LABELING_RENDERING = "labelingRendering"
        const val PROPERTY_LABELING_MINIMUMCHARACTERSTODISPLAY = "labelingMinimumCharactersToDisplay"
        const val PROPERTY_LABELING_EFFECTOPACITY = "labelingEffectOpacity"
        const val PROPERTY_LABELING_SHRINKTEXTTOFITSHAPE = "labelingShrinkTextToFitShape"
        const val PROPERTY_LABELING_RESIZETEXTTOFITSHAPE = "labelingResizeTextToFitShape"
        const val PROPERTY_LABELING_FLOAT = "labelingFloat"
        /**
         * setProperty has no branch for this key, so passing it reaches the else branch and
         * changes nothing.
         */
        const val PROPERTY_LABELING_CONTRASTENHANCEMENT = "labelingContrastEnhancement"

        const val PROPERTY_NESTING_AMOUNT = "nestingAmount"
        const val PROPERTY_NESTING_BACKGROUND = "nestingBackground"

        const val PROPERTY_HEADER_FOREGROUND = "headerForeground"
        const val PROPERTY_HEADER_EFFECT_COLOR = "headerEffectColor"
        const val PROPERTY_HEADER_BACKGROUND = "headerBackground"
        const val PROPERTY_HEADER_FONT = "headerFont"
        const val PROPERTY_HEADER_EFFECT = "headerEffect"
        const val PROPERTY_HEADER_HORIZONTALALIGNMENT = "headerHorizontalAlignment"
        const val PROPERTY_HEADER_VERTICALALIGNMENT = "headerVerticalAlignment"
        const val PROPERTY_HEADER_RENDERING = "headerRendering"
        const val PROPERTY_HEADER_MINIMUMCHARACTERSTODISPLAY = "headerMinimumCharactersToDisplay"
        const val PROPERTY_HEADER_EFFECTOPACITY = "headerEffectOpacity"
        /**
         * No branch in setProperty handles this key either, so a value sent with it is reported
         * and dropped.
         */
        const val PROPERTY_HEADER_INSETS = "headerInsets"

        const val PROPERTY_TOOLTIP_FOREGROUND = "tooltipForeground"
        const val PROPERTY_TOOLTIP_FONT = "tooltipFont"
        const val PROPERTY_TOOLTIP_RENDERING = "tooltipRendering"
        const val PROPERTY_TOOLTIP_SHOWLABEL = "showLabel"

        const val PROPERTY_BORDER_COLOR = "borderColor"
        const val PROPERTY_BORDER_THICKNESS = "borderThickness"

        const val PROPERTY_FORMAT = "format"
        const val PROPERTY_COLORMAP = "colormap"
        /**
         * This key also has no branch in setProperty and ends in the printed message.
         */
        const val PROPERTY_OVERRIDE_DEFAULTS = "overrideDefaults"
    }
}

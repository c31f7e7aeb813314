package com.zalrora

import com.macrofocus.common.geom.Dimension
import org.mkui.graphics.Insets
import org.mkui.labeling.EnhancedLabel

/**
 * Makes the label that shows a node's value for one column in the tooltip.
 */
class DefaultTreeMapTooltipRenderer<N, Row, Column> {

    /**
     * A label holding the node's value, through the column's format when one is set; null when
     * the node has no value in [column].
     */
    fun getTooltipRendererComponent(view: TreeMapView<N, Row, Column>, column: Column, node: N, size: Dimension): EnhancedLabel? {
        val value = view.model.getValueAt(node, column) ?: return null
        val format = view.model.settings.getColumnSettings(column).format
        return EnhancedLabel().apply { text = format?.format(value) ?: value.toString() }
    }

    companion object {
        val DEFAULT_BORDER = Insets(2, 2, 2, 2)
    }
}

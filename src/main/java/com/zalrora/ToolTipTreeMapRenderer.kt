/*
 * Draws a tooltip for one treemap node as a vertical stack of rows, one per configured tooltip
 * column, where each row is an optional "Name: " caption in the column's tooltip font followed by
 * the value in a bold version of that font. paint forwards to drawToolTip only when a node is
 * given and the model's current root has a rendered shape. drawToolTip makes two passes over the
 * same columns. The first pass adds up the rows' preferred heights to size the box. The second
 * pass lays out each row from the top, and paints it when asked, until a row no longer fits; with
 * paint set to false it only measures and returns the box.
 */
package com.zalrora

import com.macrofocus.common.command.Future
import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.TGraphics
import org.mkui.font.Weight
import org.mkui.font.deriveFontWeight
import org.mkui.geom.Rectangle
import org.mkui.labeling.EnhancedLabel

/**
 * Renders a tooltip displaying the content of the *node* under mouse pointer in a treemap.
 */
class ToolTipTreeMapRenderer<N,Row,Column> {
    companion object {
        /**
         * Horizontal padding in pixels kept free at the left and right of every row, so row text
         * gets the width minus 3 (197 pixels for a width of 200).
         */
        private const val leftMargin: Int = 2
        private const val rightMargin: Int = 1
    }

    /**
     * A single caption label reused for every column: each row rewrites its font, colour and text
     * before sizing or painting it, so between calls it holds the last column's settings.
     */
    val labelRenderer: EnhancedLabel = EnhancedLabel()

    init {
        // Gives the caption the same insets as DefaultTreeMapTooltipRenderer's default border, so
        // caption sizes include that padding.
        labelRenderer.setInsets(
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.top,
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.left,
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.bottom,
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.right,
        )
    }

    fun paint(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N?, width: Int, leftShift: Int, topShift: Int, progress: Future<*>?) {
        // The !! throws if the view has no model; for a null node nothing is drawn, while a
        // non-null node with no current root throws at the next !!.
        val model = view.model!!
        if (node != null) {
            val currentRoot = model.currentRoot!!
            val shape = view.getRenderedShape(currentRoot)
            // Nothing is drawn when the current root has no rendered shape.
            if (shape != null) {
                drawToolTip(g, view, model, node, width, leftShift, topShift, true)
            }
        }
    }

    /**
     * Returns a box at origin (0, 0) with the given width and the summed row height, or null when
     * no tooltip columns are set or no row has height; g may be null, in which case labels are
     * still sized but nothing is painted.
     */
    fun drawToolTip(g: TGraphics?, view: TreeMapView<N, Row, Column>, model: TreeMapModel<N,Row,Column>, node: N, width: Int, leftShift: Int, topShift: Int, paint: Boolean): Rectangle? {
        val toolTipColumns = model.settings.toolTipColumns
        if (toolTipColumns==null || toolTipColumns.size < 0) {
            return null
        }

        // First pass: height adds only each value label's preferred height, and caption heights
        // are not added.
        var height = 0
        for (column in toolTipColumns) {
            if (column != null) {
                // The !! throws if the view has no tooltip renderer; a null label from the
                // renderer means the column contributes no row.
                val valueLabel = view.tooltipRenderer!!.getTooltipRendererComponent(view, column, node, Dimension(width, 1000))
                if (valueLabel != null) {
                    val font = model.settings.getColumnSettings(column).tooltipFont!!
                    val boldFont = font.deriveFontWeight(Weight.BOLD)
                    valueLabel.font = boldFont
                    valueLabel.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
                    valueLabel.background = null
                    val valueWidth = width - leftMargin - rightMargin
                    val labelSize: Dimension
                    // In this sizing pass, caption width is reserved only when the column shows
                    // its label and uses WordWrap tooltip rendering; otherwise the value is sized
                    // against the full text width.
                    if (model.settings.getColumnSettings(column).showLabel && model.settings.getColumnSettings(column).tooltipRendering == EnhancedLabel.Rendering.WordWrap) {
                        labelRenderer.font = font
                        labelRenderer.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
                        labelRenderer.background = null
                        labelRenderer.text = model.getColumnName(column) + ": "
                        labelSize =
                            view.headless.sizeLabel(labelRenderer, g, valueWidth, 1000).preferredSize
                    } else {
                        labelSize = Dimension(0, 0)
                    }
                    // The value is sized in the width left after the caption, for example 197 − 60
                    // = 137 for a 60-pixel caption, and its preferred height at that width is what
                    // gets added.
                    val pf =
                        view.headless.sizeLabel(valueLabel, g, valueWidth - labelSize.iwidth, 1000)
                    height += pf.preferredHeight.toInt()
                }
            }
        }

        val bounds = Rectangle(0, 0, width, height)

        // Without any row height there is nothing to show, so null is returned.
        if (height > 0) {

            // Second pass: top is the y of the next row and starts at the box top, 0.
            var top = bounds.iy
            for (column in toolTipColumns) {

                if (column != null) {
                    // The value label is requested and styled again here, so each column's inputs
                    // in this pass repeat those of the first pass.
                    val valueLabel = view.tooltipRenderer!!.getTooltipRendererComponent(view, column, node, Dimension(width, 1000))

                    if (valueLabel != null) {
                        val font = model.settings.getColumnSettings(column).tooltipFont!!
                        val boldFont = font.deriveFontWeight(Weight.BOLD)
                        valueLabel.font = boldFont
                        valueLabel.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
                        valueLabel.background = null
                        var valueWidth = bounds.iwidth - leftMargin - rightMargin
                        val labelSize: Dimension
                        // Unlike the first pass, the caption is sized here whenever showLabel is
                        // set, whatever the rendering mode.
                        if (model.settings.getColumnSettings(column).showLabel) {
                            labelRenderer.font = font
                            labelRenderer.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
                            labelRenderer.background = null
                            labelRenderer.text = model.getColumnName(column) + ": "
                            labelSize = view.headless.sizeLabel(labelRenderer, g, valueWidth, 1000).preferredSize
                        } else {
                            labelSize = Dimension(0, 0)
                        }

                        val pf =
                            view.headless.sizeLabel(valueLabel, g, valueWidth - labelSize.iwidth, 1000)
                        val valueSize = pf.preferredSize

                        // A row is placed only if its bottom stays inside the box, and the first
                        // row that would overflow ends the loop, dropping later columns; for
                        // example, with a box height of 40, top at 30 and a row height of 15, 45 >
                        // 40 stops the loop.
                        if (top + valueSize.height <= bounds.y + bounds.height) {

                            // The caption is drawn at the left margin, and the value is then moved
                            // right and narrowed by the caption's width.
                            var x = bounds.ix + leftMargin
                            if (model.settings.getColumnSettings(column).showLabel) {
                                val rect = Rectangle(x, top, labelSize.iwidth, labelSize.iheight)
                                if (paint && g != null) {
                                    g.paintLabel(labelRenderer, rect.ix, rect.iy, rect.iwidth, rect.iheight)
                                }

                                if (model.isNumericType(column)) {
                                    x += labelSize.iwidth
                                    valueWidth -= labelSize.iwidth
                                } else {
                                    x += labelSize.iwidth
                                    valueWidth -= labelSize.iwidth
                                }
                            }

                            val rect = Rectangle(x, top, valueWidth, valueSize.iheight)
                            if (paint && g != null) {
                                g.paintLabel(valueLabel, rect.ix, rect.iy, rect.iwidth, rect.iheight)
                            }

                            // Rows advance by the value's height only, so a taller caption does
                            // not push the next row down.
                            top += valueSize.iheight
                        } else {
                            break
                        }
                    }
                }
            }

            // The box is returned whether or not anything was painted, which lets callers with
            // paint set to false use the call only to measure.
            return bounds
        } else {
            return null
        }
    }
}

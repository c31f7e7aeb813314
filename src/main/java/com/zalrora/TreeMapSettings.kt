package com.zalrora

import org.mkui.font.CPFontFactory

/**
 * The settings of a treemap: one column settings per column, made on first use, and the
 * defaults that the layout uses.
 */
class TreeMapSettings<Column>(private val fontFactory: CPFontFactory) {
    /** The columns whose values the tooltip lists, in order. */
    var toolTipColumns: List<Column>? = emptyList()

    val defaultColumnSettings: TreeMapColumnSettings = DefaultTreeMapColumnSettings(fontFactory)

    private val columnSettings = HashMap<Column, TreeMapColumnSettings>()

    fun getColumnSettings(column: Column): TreeMapColumnSettings =
        columnSettings.getOrPut(column) { DefaultTreeMapColumnSettings(fontFactory) }
}

package com.zalrora

/**
 * A tree of nodes whose leaves carry a value per column. A leaf's size is its value in
 * [sizeColumn]; a parent's is the sum of its children's.
 */
class TreeMapModel<N, Row, Column>(val settings: TreeMapSettings<Column>, root: N, private val sizeColumn: Column) {
    var currentRoot: N? = root

    private val children = HashMap<N, MutableList<N>>()
    private val values = HashMap<N, Map<Column, Any?>>()

    fun add(parent: N, child: N, values: Map<Column, Any?>) {
        children.getOrPut(parent) { ArrayList() }.add(child)
        this.values[child] = values
    }

    fun getChildren(node: N): List<N> = children[node] ?: emptyList()

    fun getSize(node: N): Double {
        val nodeChildren = children[node] ?: return (getValueAt(node, sizeColumn) as? Number)?.toDouble() ?: 0.0
        return nodeChildren.sumOf { getSize(it) }
    }

    fun getValueAt(node: N, column: Column): Any? = values[node]?.get(column)

    fun getColumnName(column: Column): String = column.toString()

    /** Whether the column's values are numbers. */
    fun isNumericType(column: Column): Boolean {
        val columnValues = values.values.mapNotNull { it[column] }
        return columnValues.isNotEmpty() && columnValues.all { it is Number }
    }
}

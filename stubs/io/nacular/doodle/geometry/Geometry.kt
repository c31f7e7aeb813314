// Stand-in for doodle's geometry types (io.nacular.doodle.geometry), which no registry here
// serves: only the members this project calls.
package io.nacular.doodle.geometry

data class Point(val x: Double, val y: Double) {
    constructor(x: Int, y: Int) : this(x.toDouble(), y.toDouble())
}

data class Rectangle(val x: Double, val y: Double, val width: Double, val height: Double)

data class Ellipse(val center: Point, val radiusX: Double, val radiusY: Double)

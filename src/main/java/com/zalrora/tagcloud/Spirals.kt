package com.zalrora.tagcloud

import org.mkui.geom.Shape
import kotlin.math.cos
import kotlin.math.sin

/**
 * The spiral r = spacing * theta: successive turns lie 2 * PI * spacing apart.
 */
class ArchimedeanSpiral(private val spacing: Double) {
    fun getRadius(theta: Double): Double = spacing * theta

    /** Puts the point of the spiral at [theta] into [position]. */
    fun get(theta: Double, position: Point2d) {
        val r = getRadius(theta)
        position.x = r * cos(theta)
        position.y = r * sin(theta)
    }
}

/**
 * Walks a rectangular spiral out from the origin, one step at a time, stretched along the
 * longer side of [shape] to its proportions.
 */
class PositionIterator(shape: Shape) {
    private val xStretch: Double
    private val yStretch: Double
    private var step = 1.0
    private var x = 0
    private var y = 0
    private var dx = 1
    private var dy = 0
    private var legLength = 1
    private var legDone = 0
    private var turns = 0

    init {
        val bounds = shape.getBounds2D()
        val aspect = bounds.getWidth() / bounds.getHeight()
        xStretch = if (aspect > 1) aspect else 1.0
        yStretch = if (aspect > 1) 1.0 else 1 / aspect
    }

    /** Starts again at the origin with [step] between positions. */
    fun resetIterator(step: Double) {
        this.step = step
        x = 0
        y = 0
        dx = 1
        dy = 0
        legLength = 1
        legDone = 0
        turns = 0
    }

    /** Moves one step and puts the new position into [position]. */
    fun getNextPosition(position: Point2d) {
        x += dx
        y += dy
        if (++legDone == legLength) {
            legDone = 0
            val turned = dx
            dx = -dy
            dy = turned
            if (++turns % 2 == 0) legLength++
        }
        position.x = x * step * xStretch
        position.y = y * step * yStretch
    }
}

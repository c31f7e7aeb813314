package com.zalrora

/**
 * Base of the layout algorithms.
 */
abstract class AbstractAlgorithm : Algorithm

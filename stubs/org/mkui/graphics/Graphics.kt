// Stand-in for mkui's graphics types (org.mkui.graphics), which no registry here serves: only
// named in signatures, apart from Insets.
package org.mkui.graphics

interface CPImage

interface IGraphics

data class Insets(val top: Int, val left: Int, val bottom: Int, val right: Int)

// Stand-in for mkui's colour map (org.mkui.colormap), which no registry here serves: only held
// as a setting, no member is called.
package org.mkui.colormap

interface MutableColorMap<T>

// Stand-in for mkui's colour factory (org.mkui.color), which no registry here serves: only its
// single instance is used.
package org.mkui.color

class MkColorFactory private constructor() {
    companion object {
        private val instance = MkColorFactory()

        fun getInstance(): MkColorFactory = instance
    }
}

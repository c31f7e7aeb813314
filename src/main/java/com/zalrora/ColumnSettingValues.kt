package com.zalrora

/** How a parent's value is made from its children's. */
enum class Aggregation { Sum }

/** How values map to sizes. */
enum class Scale { Linear }

/** How children are nested inside their parent. */
enum class Nesting { Flat }

/** Where labels are placed. */
enum class Labeling { Centered }

/** What children are ordered by. */
enum class Ordering {
    Size;

    enum class SortOrder { Descending, Ascending }
}

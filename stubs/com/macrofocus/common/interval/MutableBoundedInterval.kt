// Stand-in for macrofocus-common's interval (com.macrofocus.common.interval), which no registry
// here serves: only named in signatures.
package com.macrofocus.common.interval

interface MutableBoundedInterval

// Stand-in for macrofocus-common's Future (com.macrofocus.common.command), which no registry
// here serves: only named in signatures.
package com.macrofocus.common.command

interface Future<V>

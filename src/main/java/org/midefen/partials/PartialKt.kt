@file:JvmName("PartialKt")

package org.midefen.partials

/** Creates a new [Partial]. */
inline fun <T> partial(): Partial<T> = Partial<T>()

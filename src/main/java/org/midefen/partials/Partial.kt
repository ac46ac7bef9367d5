package org.midefen.partials

/**
 * Declares no members or state, and its type parameter T is erased at runtime.
 */
class Partial<T>

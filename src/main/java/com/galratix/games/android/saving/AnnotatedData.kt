/*
 * Pairs a value with a flag that marks whether it is stale.
 */
package com.galratix.games.android.saving

class AnnotatedData<T>(val data: T, val stale: Boolean) {
    fun get(): T = data

    fun isStale(): Boolean = stale
}

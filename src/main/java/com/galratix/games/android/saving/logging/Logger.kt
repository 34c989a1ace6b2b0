/*
 * Exposes a companion log function that is called as Logger.log(tag, message) with no instance.
 */
package com.galratix.games.android.saving.logging

class Logger {
    companion object {
        // Messages are discarded; nothing is written anywhere.
        fun log(tag: String, string: String?) {
        }
    }
}

/*
 * Logging helpers whose output is discarded, since log has an empty body; debug still derives a
 * tag from the stack before passing the message on.
 */
package com.galratix.games.android.vending.billing.api

internal class DmmLog private constructor() {
    companion object {
        internal fun debug(message: String?) {
            log(getCallerTag(), message)
        }

        // Logging is disabled; messages are discarded.
        internal fun log(tag: String, message: String?) {
        }

        // Returns the class name of the first caller outside this class.
        private fun getCallerTag(): String {
            var tag = "DMM GAMES"
            for (st: StackTraceElement in Exception().stackTrace) {
                val className = st.className
                // Frames from DmmLog and its companion share this class-name prefix and are
                // skipped case-insensitively; a null name is also skipped, and if every frame is
                // skipped the tag stays "DMM GAMES".
                var isSkip = className?.startsWith(DmmLog::class.java.name, true) ?: true
                if (!isSkip) {
                    tag = st.className
                    break
                }
            }
            return tag
        }
    }
}

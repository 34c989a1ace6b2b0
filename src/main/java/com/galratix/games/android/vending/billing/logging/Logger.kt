/*
 * Gives callers a static log entry point that tags each message with the calling class's name,
 * found by walking a fresh stack trace, then passes both to logWithTag, which currently discards
 * them.
 */
package com.galratix.games.android.vending.billing.logging

internal class Logger {

    companion object {
        fun log(message: String?) {
            val fqn = findCallerClassName()
            logWithTag(fqn, message)
        }

        internal fun logWithTag(tag: String, message: String?) {
            // Output is disabled; messages are discarded.
        }

        /**
         * Returns the name of the first class on the call stack that is not this logger.
         */
        private fun findCallerClassName(): String {
            val stackTrace = Exception().stackTrace
            stackTrace.forEach {
                // A case-insensitive prefix match skips every frame from this logger and its
                // companion; "ReciboSDK" is returned only when all frames match.
                val isLoggerFrame = it.className?.startsWith(Logger::class.java.name, true)
                if (isLoggerFrame != null && !isLoggerFrame) {
                    return it.className
                }
            }
            return "ReciboSDK"
        }
    }
}

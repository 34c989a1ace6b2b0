/*
 * Logging helpers exposed through the companion, so no instance is ever created. logWithCaller
 * derives a tag from the current stack trace and passes it to log, which is where any output would
 * happen.
 */
package com.galratix.games.android.saving.api.log

class Logger private constructor() {

    companion object CallerTagLogger {

        // Class name of the first stack frame that is not Logger or its companion
        private val callerTag: String
            get() {
                for (stackTrace in Exception().stackTrace) {
                    if (!stackTrace.className.startsWith(Logger::class.java.name, ignoreCase = true)) {
                        return stackTrace.className
                    }
                }
                // Fallback tag when every frame matches.
                return "DMM GAMES"
            }

        fun logWithCaller(log: String?) {
            log(callerTag, log)
        }

        // Produces no output
        fun log(tag: String, log: String?) {}
    }
}

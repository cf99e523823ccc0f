package logging

/** Logs a named value of the app's flows (e.g. which notification style is on) through [Logger]. */
class AppLogger private constructor() {
    fun logEvent(name: String, value: String) = Logger.getInstance().log("$name: $value")

    companion object {
        @JvmField val instance = AppLogger()
    }
}

package com.example.tomatoclock.ui

/**
 * defaultMinutes gives PomodoroUiState its default durations.
 */
enum class PomodoroMode(val title: String, val defaultMinutes: Int) {
    FOCUS("專注", 25),
    SHORT_BREAK("短休", 5),
    LONG_BREAK("長休", 15)
}

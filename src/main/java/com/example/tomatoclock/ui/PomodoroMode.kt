package com.example.tomatoclock.ui

/**
 * defaultMinutes repeats the duration defaults in PomodoroUiState, so change both together.
 */
enum class PomodoroMode(val title: String, val defaultMinutes: Int) {
    FOCUS("專注", 25),
    SHORT_BREAK("短休", 5),
    LONG_BREAK("長休", 15)
}

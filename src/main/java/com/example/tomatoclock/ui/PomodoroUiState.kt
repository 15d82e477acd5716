package com.example.tomatoclock.ui

import com.example.tomatoclock.data.City
import com.example.tomatoclock.data.WeatherConditionType
import com.example.tomatoclock.data.WeatherData
import com.example.tomatoclock.data.defaultCities

/**
 * The timer fields and the duration settings default to each mode's defaultMinutes, so the first
 * countdown matches the starting mode, FOCUS, and its setting.
 */
data class PomodoroUiState(
    val currentMode: PomodoroMode = PomodoroMode.FOCUS,
    val isRunning: Boolean = false,
    val remainingSeconds: Int = PomodoroMode.FOCUS.defaultMinutes * 60,
    val totalSeconds: Int = PomodoroMode.FOCUS.defaultMinutes * 60,
    val currentRound: Int = 1,
    val maxRounds: Int = 4,
    val todayCompletedTomatoes: Int = 0,
    val isWhiteNoiseActive: Boolean = false,
    val isKeepScreenOn: Boolean = true,
    val isCityPickerVisible: Boolean = false,
    val isSettingsVisible: Boolean = false,
    val selectedCity: City = defaultCities[0],
    val weatherData: WeatherData = WeatherData(
        cityName = "台北市",
        temperature = 26,
        conditionDescription = "多雲時晴",
        conditionType = WeatherConditionType.PARTLY_CLOUDY
    ),
    val focusDurationMinutes: Int = PomodoroMode.FOCUS.defaultMinutes,
    val shortBreakDurationMinutes: Int = PomodoroMode.SHORT_BREAK.defaultMinutes,
    val longBreakDurationMinutes: Int = PomodoroMode.LONG_BREAK.defaultMinutes
)

/*
 * Keeps the Pomodoro screen's state in one StateFlow and changes it only through copies inside
 * update. Pause, reset, mode tabs, settings and phase changes cancel timerJob before touching the
 * state, so no old tick can land on a new phase. Reset, mode tabs, settings and phase changes then
 * call withMode to load a phase at full length, stopped. The weather fetch has its own job,
 * started at creation and restarted for each city choice. The white-noise player is switched in
 * step with the state's flag.
 */
package com.example.tomatoclock.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.tomatoclock.audio.WhiteNoisePlayer
import com.example.tomatoclock.data.City
import com.example.tomatoclock.data.WeatherRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the screen's state: the countdown runs in viewModelScope, one second per tick, and each
 * phase that ends or is skipped loads the next one at its full length, waiting for a press.
 */
class MainViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(PomodoroUiState())
    val uiState: StateFlow<PomodoroUiState> = _uiState.asStateFlow()

    private val weatherRepository = WeatherRepository()
    internal val whiteNoisePlayer = WhiteNoisePlayer()
    private var timerJob: Job? = null
    private var weatherJob: Job? = null

    init {
        loadWeatherForCity(_uiState.value.selectedCity)
    }

    fun toggleTimer() {
        // Pausing keeps remainingSeconds, so the next start counts on from there, e.g. from 24:57.
        if (_uiState.value.isRunning) {
            cancelTimer()
            _uiState.update { it.copy(isRunning = false) }
        } else {
            startTimer()
        }
    }

    fun resetTimer() {
        cancelTimer()
        // withMode on the current mode restores its full length: a focus setting of 25 gives 1500
        // seconds.
        _uiState.update { it.withMode(it.currentMode) }
    }

    /**
     * A skip moves through the same phase rule as a finished countdown, but adds no tomato, even
     * when it skips a focus.
     */
    fun skipTimer() = moveToNextPhase(countTomato = false)

    fun switchMode(mode: PomodoroMode) {
        cancelTimer()
        _uiState.update { it.withMode(mode) }
    }

    fun updateDurations(focus: Int, shortBreak: Int, longBreak: Int) {
        cancelTimer()
        // The new lengths apply at once: the current mode is reloaded at its new full length,
        // dropping any progress in it, and the dialog is closed.
        _uiState.update {
            it.copy(
                focusDurationMinutes = focus,
                shortBreakDurationMinutes = shortBreak,
                longBreakDurationMinutes = longBreak,
                isSettingsVisible = false
            ).withMode(it.currentMode)
        }
    }

    fun toggleKeepScreenOn() = _uiState.update { it.copy(isKeepScreenOn = !it.isKeepScreenOn) }

    fun toggleWhiteNoise() {
        // The player is switched from the flag's old value before the flag flips; because the
        // player ignores repeats, the two stay in step.
        if (_uiState.value.isWhiteNoiseActive) whiteNoisePlayer.stop() else whiteNoisePlayer.start()
        _uiState.update { it.copy(isWhiteNoiseActive = !it.isWhiteNoiseActive) }
    }

    fun setSettingsVisible(visible: Boolean) = _uiState.update { it.copy(isSettingsVisible = visible) }

    fun setCityPickerVisible(visible: Boolean) = _uiState.update { it.copy(isCityPickerVisible = visible) }

    fun loadWeatherForCity(city: City) {
        // The city and the closed picker show at once, while the old weatherData stays until the
        // new reply arrives.
        _uiState.update { it.copy(selectedCity = city, isCityPickerVisible = false) }
        // Cancelling the previous fetch keeps a slower, earlier reply from overwriting the newly
        // chosen city's weather.
        weatherJob?.cancel()
        weatherJob = viewModelScope.launch {
            val weather = weatherRepository.fetchWeather(city)
            _uiState.update { it.copy(weatherData = weather) }
        }
    }

    override fun onCleared() {
        // Stops the noise so the track and its feeder thread don't outlive the view model.
        whiteNoisePlayer.stop()
    }

    private fun startTimer() {
        _uiState.update { it.copy(isRunning = true) }
        timerJob = viewModelScope.launch {
            // The check runs before each delay, so a phase of 1500 seconds takes 1500 ticks, and a
            // phase already at 0 moves on at once.
            while (_uiState.value.remainingSeconds > 0) {
                delay(1000)
                _uiState.update { it.copy(remainingSeconds = it.remainingSeconds - 1) }
            }
            // This runs inside the job that moveToNextPhase cancels, but its state update does not
            // suspend, so it still completes.
            moveToNextPhase(countTomato = true)
        }
    }

    /** Only ends the countdown's coroutine; the caller sets isRunning, mostly through withMode. */
    private fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    /** A focus leads to a short break, or to the long break after the last round; a break leads to focus. */
    private fun moveToNextPhase(countTomato: Boolean) {
        cancelTimer()
        _uiState.update {
            // With maxRounds 4 the cycle is: focus 1, short 1, focus 2, and so on up to focus 4,
            // then the long break (still round 4), then focus 1.
            val next = when (it.currentMode) {
                PomodoroMode.FOCUS ->
                    if (it.currentRound >= it.maxRounds) PomodoroMode.LONG_BREAK else PomodoroMode.SHORT_BREAK
                PomodoroMode.SHORT_BREAK, PomodoroMode.LONG_BREAK -> PomodoroMode.FOCUS
            }
            // The round rises only when a short break ends, and a long break's end starts over at
            // 1.
            val round = when (it.currentMode) {
                PomodoroMode.FOCUS -> it.currentRound
                PomodoroMode.SHORT_BREAK -> it.currentRound + 1
                PomodoroMode.LONG_BREAK -> 1
            }
            // A tomato counts only when a focus countdown ran out, not when it was skipped.
            val tomatoes = if (countTomato && it.currentMode == PomodoroMode.FOCUS) 1 else 0
            it.copy(currentRound = round, todayCompletedTomatoes = it.todayCompletedTomatoes + tomatoes)
                .withMode(next)
        }
    }

    /** Loads [mode] at its full length from its minutes setting, not running. */
    private fun PomodoroUiState.withMode(mode: PomodoroMode): PomodoroUiState {
        val minutes = when (mode) {
            PomodoroMode.FOCUS -> focusDurationMinutes
            PomodoroMode.SHORT_BREAK -> shortBreakDurationMinutes
            PomodoroMode.LONG_BREAK -> longBreakDurationMinutes
        }
        // Both fields get the full length, so the ring starts full; running is always cleared.
        return copy(currentMode = mode, isRunning = false, remainingSeconds = minutes * 60, totalSeconds = minutes * 60)
    }
}

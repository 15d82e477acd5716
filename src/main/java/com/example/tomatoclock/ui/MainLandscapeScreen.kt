/*
 * Renders the landscape home screen from one state flow exposed by the view model, dividing the
 * width between a weather panel and a timer panel beneath a top bar. Every user action is
 * forwarded to a view model method, so the screen only reads state and recomposes as new values
 * are collected. The window's keep-screen-on flag is kept in step with state through a disposable
 * effect. The city picker and settings dialogs are drawn over the layout only while their
 * visibility flags in state are set.
 */
package com.example.tomatoclock.ui

import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.tomatoclock.ui.components.CityPickerDialog
import com.example.tomatoclock.ui.components.SettingsDialog
import com.example.tomatoclock.ui.components.TimerPanel
import com.example.tomatoclock.ui.components.TopBar
import com.example.tomatoclock.ui.components.WeatherPanel
import com.example.tomatoclock.ui.theme.backgroundOat

@Composable
fun MainLandscapeScreen(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    // Collecting as Compose state makes each new emission recompose this function, and the
    // delegate reads the latest value on every access.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Keyed on the flag, so each toggle disposes the previous effect, clearing the flag, and then
    // runs again with the new value; onDispose also clears it when the screen leaves composition,
    // so the window stops being held awake.
    DisposableEffect(uiState.isKeepScreenOn) {
        // If the context is not an Activity, window is null and every flag call below does
        // nothing.
        val window = (context as? Activity)?.window
        if (uiState.isKeepScreenOn) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // A Box is used so that the dialogs declared after the column are stacked on top of it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundOat),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBar(
                isWhiteNoiseActive = uiState.isWhiteNoiseActive,
                isKeepScreenOn = uiState.isKeepScreenOn,
                onWhiteNoiseToggle = { viewModel.toggleWhiteNoise() },
                onScreenAlwaysOnToggle = { viewModel.toggleKeepScreenOn() },
                onSettingsClick = { viewModel.setSettingsVisible(true) }
            )

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 2.dp, end = 20.dp, bottom = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Weights 3.8 and 6.2 sum to 10, so after the 16dp gap the weather panel gets 38%
                // and the timer panel 62% of the remaining row width.
                WeatherPanel(
                    selectedCity = uiState.selectedCity,
                    weatherData = uiState.weatherData,
                    modifier = Modifier
                        .weight(3.8f)
                        .fillMaxHeight(),
                    onOpenCityPicker = { viewModel.setCityPickerVisible(true) }
                )

                TimerPanel(
                    currentMode = uiState.currentMode,
                    isRunning = uiState.isRunning,
                    remainingSeconds = uiState.remainingSeconds,
                    totalSeconds = uiState.totalSeconds,
                    currentRound = uiState.currentRound,
                    maxRounds = uiState.maxRounds,
                    todayCompletedTomatoes = uiState.todayCompletedTomatoes,
                    onSwitchMode = { viewModel.switchMode(it) },
                    onToggleTimer = { viewModel.toggleTimer() },
                    onResetTimer = { viewModel.resetTimer() },
                    onSkipTimer = { viewModel.skipTimer() },
                    modifier = Modifier
                        .weight(6.2f)
                        .fillMaxHeight()
                )
            }
        }

        // Only onDismiss resets the picker's visibility flag here; the selection lambda just asks
        // the view model to load weather for the chosen city.
        if (uiState.isCityPickerVisible) {
            CityPickerDialog(
                currentCity = uiState.selectedCity,
                onCitySelected = { viewModel.loadWeatherForCity(it) },
                onDismiss = { viewModel.setCityPickerVisible(false) }
            )
        }

        // onConfirm hands the three minute values to updateDurations unchanged and does not itself
        // clear the settings visibility flag, while onDismiss does.
        if (uiState.isSettingsVisible) {
            SettingsDialog(
                focusDuration = uiState.focusDurationMinutes,
                shortBreakDuration = uiState.shortBreakDurationMinutes,
                longBreakDuration = uiState.longBreakDurationMinutes,
                onConfirm = { focus, shortBreak, longBreak ->
                    viewModel.updateDurations(focus, shortBreak, longBreak)
                },
                onDismiss = { viewModel.setSettingsVisible(false) }
            )
        }
    }
}

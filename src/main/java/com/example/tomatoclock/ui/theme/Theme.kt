/*
 * Applies the app's light palette and typography to Material 3 content, and paints the system
 * status and navigation bars in the oat background colour with dark icons. The window styling runs
 * in a SideEffect after each successful composition. MaterialTheme then wraps the content with
 * this colour scheme and Typography.
 */
package com.example.tomatoclock.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Roles not listed keep the Material 3 light defaults. Every on-colour set here is either
 * surfaceInner or textPrimary.
 */
private val LightColorScheme = lightColorScheme(
    primary           = primaryTerracotta,
    onPrimary         = surfaceInner,
    secondary         = sageGreen,
    onSecondary       = surfaceInner,
    tertiary          = slateBlue,
    onTertiary        = surfaceInner,
    background        = backgroundOat,
    onBackground      = textPrimary,
    surface           = surfaceCard,
    onSurface         = textPrimary,
)

@Composable
fun TomatoClockTheme(
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // Skipped in editor previews, where there is no Activity window to style.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = backgroundOat.toArgb()
            window.navigationBarColor = backgroundOat.toArgb()
            WindowCompat.getInsetsController(window, view).apply {
                // Light bars get dark icons, which keeps them readable on the light backgroundOat.
                isAppearanceLightStatusBars = true
                isAppearanceLightNavigationBars = true
            }
        }
    }

    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = Typography,
        content = content
    )
}

/*
 * Lays out the top row: the title from the app_name resource, a spacer pushing the buttons right,
 * and three pills that only forward clicks to callbacks. Whether isActive is null decides how a
 * pill is built. The white-noise and screen pills become toggles, with an on/off state that
 * assertIsOn and assertIsOff can read. The settings pill stays a plain clickable.
 */
package com.example.tomatoclock.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.tomatoclock.R
import com.example.tomatoclock.ui.theme.borderMuted
import com.example.tomatoclock.ui.theme.primaryTerracotta
import com.example.tomatoclock.ui.theme.surfaceInner
import com.example.tomatoclock.ui.theme.textPrimary

/**
 * The app's name and three pill buttons. The white-noise and screen pills are toggles, filled
 * with the primary colour while on.
 */
@Composable
fun TopBar(
    isWhiteNoiseActive: Boolean,
    isKeepScreenOn: Boolean,
    onWhiteNoiseToggle: () -> Unit,
    onScreenAlwaysOnToggle: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "🍅 " + stringResource(R.string.app_name),
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.weight(1f))
        TopBarPill("🎧 白噪音", isActive = isWhiteNoiseActive, onClick = onWhiteNoiseToggle)
        TopBarPill("💡 螢幕常亮", isActive = isKeepScreenOn, onClick = onScreenAlwaysOnToggle)
        TopBarPill("⚙ 設定", isActive = null, onClick = onSettingsClick)
    }
}

/** isActive is null for a plain button, which has no on or off state. */
@Composable
private fun TopBarPill(label: String, isActive: Boolean?, onClick: () -> Unit) {
    // Null counts as off for colouring, so the settings pill looks like an inactive toggle.
    val isOn = isActive == true
    Box(
        modifier = Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isOn) primaryTerracotta else surfaceInner)
            .border(1.dp, if (isOn) primaryTerracotta else borderMuted, RoundedCornerShape(16.dp))
            .then(
                if (isActive == null) Modifier.clickable { onClick() }
                else Modifier.toggleable(value = isActive, onValueChange = { onClick() })
            )
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (isOn) Color.White else textPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/*
 * Draws a stateless Pomodoro timer card: a row of three mode tabs, a circular countdown, a control
 * row with reset, start/pause and skip buttons, and a progress row of round dots with today's
 * tomato count. The panel keeps no state of its own. Every value arrives as a parameter and every
 * tap is passed back through the on... callbacks, so the caller owns the timer and must recompose
 * the panel with new values. The current mode picks one accent color for the main button, while
 * the tabs and round dots use fixed colors. ModeTabItem draws one pill-shaped tab in the tab row.
 */
package com.example.tomatoclock.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.tomatoclock.ui.PomodoroMode
import com.example.tomatoclock.ui.theme.borderMuted
import com.example.tomatoclock.ui.theme.primaryTerracotta
import com.example.tomatoclock.ui.theme.sageGreen
import com.example.tomatoclock.ui.theme.slateBlue
import com.example.tomatoclock.ui.theme.surfaceCard
import com.example.tomatoclock.ui.theme.surfaceInner
import com.example.tomatoclock.ui.theme.textMuted
import com.example.tomatoclock.ui.theme.textPrimary

/**
 * remainingSeconds and totalSeconds are compared to choose the main button label, and maxRounds
 * sets how many round dots are drawn, so the caller must keep them consistent.
 */
@Composable
fun TimerPanel(
    currentMode: PomodoroMode,
    isRunning: Boolean,
    remainingSeconds: Int,
    totalSeconds: Int,
    currentRound: Int,
    maxRounds: Int,
    todayCompletedTomatoes: Int,
    onSwitchMode: (PomodoroMode) -> Unit,
    onToggleTimer: () -> Unit,
    onResetTimer: () -> Unit,
    onSkipTimer: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 取得當前模式對應的主要色系
    val primaryColor = when (currentMode) {
        // This when is used as an expression with no else branch, so it must cover every
        // PomodoroMode value, and any new mode needs a color assigned here before the code
        // compiles.
        PomodoroMode.FOCUS -> primaryTerracotta
        PomodoroMode.SHORT_BREAK -> sageGreen
        PomodoroMode.LONG_BREAK -> slateBlue
    }

    // SpaceBetween pins the tabs to the top and the controls to the bottom, with the timer in
    // between, but only when the caller's modifier gives the column more height than its content
    // needs.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(surfaceCard)
            .border(1.dp, borderMuted, RoundedCornerShape(18.dp))
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // --- 1. 莫蘭迪色系的 TAB 頁籤 ---
        Row(
            modifier = Modifier
                .height(34.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(surfaceInner)
                .border(1.dp, borderMuted, RoundedCornerShape(20.dp))
                .padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tap calls onSwitchMode even when that mode is already selected; the panel does not
            // filter repeats, so the caller decides whether to ignore them.
            ModeTabItem(
                title = "🍅 專注",
                isSelected = currentMode == PomodoroMode.FOCUS,
                activeColor = primaryTerracotta,
                onClick = { onSwitchMode(PomodoroMode.FOCUS) }
            )
            ModeTabItem(
                title = "☕ 短休",
                isSelected = currentMode == PomodoroMode.SHORT_BREAK,
                activeColor = sageGreen,
                onClick = { onSwitchMode(PomodoroMode.SHORT_BREAK) }
            )
            ModeTabItem(
                title = "🌴 長休",
                isSelected = currentMode == PomodoroMode.LONG_BREAK,
                activeColor = slateBlue,
                onClick = { onSwitchMode(PomodoroMode.LONG_BREAK) }
            )
        }

        // --- 2. 圓環倒數 ---
        CircularTimer(
            mode = currentMode,
            remainingSeconds = remainingSeconds,
            totalSeconds = totalSeconds,
            currentRound = currentRound,
            maxRounds = maxRounds
        )

        // --- 3. 下半部控制按鈕群 ---
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 按鈕排
            Row(
                modifier = Modifier.height(38.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 小型重置按鈕
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(CircleShape)
                        .background(surfaceInner)
                        .border(1.dp, borderMuted, CircleShape)
                        .clickable { onResetTimer() },
                    contentAlignment = Alignment.Center
                ) {
                    Text("↺", fontSize = 16.sp, color = textPrimary, fontWeight = FontWeight.Bold)
                }

                // 開始 / 暫停 主按鈕
                val primaryBtnColor by animateColorAsState(
                    targetValue = primaryColor,
                    label = "btnColorAnim"
                )
                
                // No fixed width is set, so the pill is as wide as its label plus 36dp on each
                // side, and changing the label resizes it while the row stays centered.
                Box(
                    modifier = Modifier
                        .height(38.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(primaryBtnColor)
                        .clickable { onToggleTimer() }
                        .padding(horizontal = 36.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Order matters because running must win. With totalSeconds 1500 and the timer
                    // stopped, remainingSeconds 1200 gives "繼續專注" and remainingSeconds 1500 gives
                    // "開始專注".
                    val btnText = when {
                        isRunning -> "暫停"
                        remainingSeconds < totalSeconds -> "繼續專注"
                        else -> "開始專注"
                    }
                    Text(
                        text = btnText,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.5.sp
                    )
                }

                // ⏭ 跳過按鈕
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(CircleShape)
                        .background(surfaceInner)
                        .border(1.dp, borderMuted, CircleShape)
                        .clickable { onSkipTimer() },
                    contentAlignment = Alignment.Center
                ) {
                    Text("⏭", fontSize = 14.sp, color = textPrimary)
                }
            }

            // --- 進度紀錄排 (第幾輪與累計番茄) ---
            Row(
                modifier = Modifier.height(17.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "本輪：",
                    color = textMuted,
                    fontSize = 11.sp
                )
                
                // 以主色圓點表示已完成的輪次，淡色圓點表示未完成
                for (i in 1..maxRounds) {
                    val isFilled = i <= currentRound
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(if (isFilled) primaryTerracotta else borderMuted)
                    )
                }

                // These 4dp are added to the row's 5dp spacing, so the count text sits further
                // from the last dot than the dots sit from each other.
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "(今日累計 $todayCompletedTomatoes 🍅)",
                    color = textMuted,
                    fontSize = 11.sp
                )
            }
        }
    }
}

@Composable
private fun ModeTabItem(
    title: String,
    isSelected: Boolean,
    activeColor: Color,
    onClick: () -> Unit
) {
    // Unselected tabs are transparent, which lets the tab row's surfaceInner background show
    // through.
    val bgColor = if (isSelected) activeColor else Color.Transparent
    val textColor = if (isSelected) Color.White else textMuted

    // clip comes before background and clickable, so both the fill and the ripple stay inside the
    // rounded shape. clickable comes before padding, so the whole pill, padding included, responds
    // to taps.
    Box(
        modifier = Modifier
            .height(26.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(bgColor)
            .clickable { onClick() }
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

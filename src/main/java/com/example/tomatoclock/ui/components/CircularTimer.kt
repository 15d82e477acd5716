/*
 * Draws the countdown for the current phase: a muted full circle, with an arc in the mode's colour
 * on top, and the title, time and round text centred over it. It holds no state and only reads its
 * parameters, so the arc shrinks as the caller lowers remainingSeconds each second.
 */
package com.example.tomatoclock.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.tomatoclock.ui.PomodoroMode
import com.example.tomatoclock.ui.theme.borderMuted
import com.example.tomatoclock.ui.theme.primaryTerracotta
import com.example.tomatoclock.ui.theme.sageGreen
import com.example.tomatoclock.ui.theme.slateBlue
import com.example.tomatoclock.ui.theme.textMuted
import com.example.tomatoclock.ui.theme.textPrimary

/**
 * A ring whose arc, clockwise from the top, is the share of the countdown still left, around the
 * time as mm:ss, the mode and the round.
 */
@Composable
fun CircularTimer(
    mode: PomodoroMode,
    remainingSeconds: Int,
    totalSeconds: Int,
    currentRound: Int,
    maxRounds: Int,
    modifier: Modifier = Modifier
) {
    val ringColor = when (mode) {
        PomodoroMode.FOCUS -> primaryTerracotta
        PomodoroMode.SHORT_BREAK -> sageGreen
        PomodoroMode.LONG_BREAK -> slateBlue
    }
    // The share left, from 1 at a phase's start down to 0: 300 of 1500 seconds gives 0.2, a 72°
    // arc. A totalSeconds of 0 draws no arc instead of dividing by zero.
    val progress = if (totalSeconds > 0) remainingSeconds.toFloat() / totalSeconds else 0f

    Box(modifier = modifier.size(170.dp), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val stroke = 9.dp.toPx()
            // A stroke is centred on its path, so the oval is moved in by half a stroke and shrunk
            // by a whole one, keeping the ring inside the 170dp box.
            val inset = stroke / 2
            val arcSize = Size(size.width - stroke, size.height - stroke)
            drawArc(borderMuted, 0f, 360f, false, Offset(inset, inset), arcSize, style = Stroke(stroke))
            drawArc(
                color = ringColor,
                startAngle = -90f,
                sweepAngle = 360f * progress,
                useCenter = false,
                topLeft = Offset(inset, inset),
                size = arcSize,
                style = Stroke(stroke, cap = StrokeCap.Round)
            )
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = mode.title, color = textMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Text(
                text = "%02d:%02d".format(remainingSeconds / 60, remainingSeconds % 60),
                color = textPrimary,
                fontSize = 42.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-1).sp
            )
            Text(text = "第 $currentRound / $maxRounds 輪", color = textMuted, fontSize = 11.sp)
        }
    }
}

/*
 * Draws a small animated weather scene on a fixed-size Compose canvas: a pulsing sun with a glow
 * and a dashed ring, and a drifting cloud built from arcs. One infinite transition drives two
 * floats, a scale factor for the sun's glow and a vertical pixel offset for the cloud, and each
 * frame reads both inside the draw block. The condition type picks the layers: CLOUDY hides the
 * sun, SUNNY and NIGHT_CLEAR hide the cloud, and any other value shows both, with the cloud
 * painted after the sun so it overlaps it.
 */
package com.example.tomatoclock.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.example.tomatoclock.data.WeatherConditionType
import com.example.tomatoclock.ui.theme.apricotOrange
import com.example.tomatoclock.ui.theme.backgroundOat
import com.example.tomatoclock.ui.theme.indigoSlate
import com.example.tomatoclock.ui.theme.sunAmber
import com.example.tomatoclock.ui.theme.warmRust

/**
 * The animations keep running for as long as this composable stays in composition, whichever
 * condition is shown.
 */
@Composable
fun WeatherIllustration(
    conditionType: WeatherConditionType,
    modifier: Modifier = Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "weatherAnim")
    // Swings between 0.95 and 1.06 over 3.5 seconds each way, and Reverse eases it back instead of
    // jumping to the start.
    val sunPulse by infiniteTransition.animateFloat(
        initialValue = 0.95f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(3500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "sunPulse"
    )
    // The value is added straight to a pixel coordinate, so the cloud drifts about 5 px whatever
    // the screen density.
    val cloudOffset by infiniteTransition.animateFloat(
        initialValue = -2f,
        targetValue = 3f,
        animationSpec = infiniteRepeatable(
            animation = tween(4200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "cloudOffset"
    )

    Canvas(
        modifier = modifier
            .size(width = 185.dp, height = 120.dp)
    ) {
        val w = size.width
        val h = size.height
        // At density 1 the canvas is 185 by 120 px, which puts the sun's centre near (114.7,
        // 45.6).
        val sunCenter = Offset(w * 0.62f, h * 0.38f)
        // The glow is 1.8 times this radius scaled by the pulse, about 41 to 46 px at density 1,
        // and the dashed ring sits at 1.25 times it, 30 px.
        val sunRadius = 24.dp.toPx()

        // Sun (show only when not cloudy)
        if (conditionType != WeatherConditionType.CLOUDY) {
            // Radial glow
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(
                        apricotOrange.copy(alpha = 0.42f),
                        apricotOrange.copy(alpha = 0.0f)
                    ),
                    center = sunCenter,
                    radius = sunRadius * 1.8f * sunPulse
                ),
                radius = sunPulse * (1.8f * sunRadius),
                center = sunCenter
            )
            // The gradient runs diagonally across the disc's bounding square, amber at top-left
            // and rust at bottom-right.
            drawCircle(
                brush = Brush.linearGradient(
                    colors = listOf(sunAmber, warmRust),
                    start = Offset(sunCenter.x - sunRadius, sunCenter.y - sunRadius),
                    end   = Offset(sunCenter.x + sunRadius, sunCenter.y + sunRadius)
                ),
                radius = sunRadius,
                center = sunCenter
            )
            // Dashed light ring
            drawCircle(
                color = apricotOrange.copy(alpha = 0.65f),
                radius = sunRadius * 1.25f,
                center = sunCenter,
                style = Stroke(width = 2.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 14f), 0f))
            )
        }

        // Clouds (show unless sunny or clear night)
        if (conditionType != WeatherConditionType.SUNNY
            && conditionType != WeatherConditionType.NIGHT_CLEAR) {
            // This is the cloud's bottom edge. At density 1 it is 91.2 px before the drift and
            // moves between 89.2 and 94.2.
            val base = 0.76f * h + cloudOffset
            val startX = w * 0.22f

            // First layer cloud (soft)
            drawRoundRect(
                color = indigoSlate.copy(alpha = 0.12f),
                topLeft = Offset(startX, base - 30.dp.toPx() + 6.dp.toPx()),
                size = Size(100.dp.toPx(), 36.dp.toPx()),
                cornerRadius = CornerRadius(18.dp.toPx())
            )

            // Custom lobes to form a big rounded cloud
            val cloudPath = Path().apply {
                // In Compose angles, 0 degrees points right, 90 points down, and negative sweeps
                // turn counterclockwise on screen. Because forceMoveTo is false, each arc is
                // joined to the previous point by a straight line.
                moveTo(startX + 16.dp.toPx(), base)
                // Right main body
                lineTo(startX + 102.dp.toPx() - 16.dp.toPx(), base)
                // This arc runs from the bottom of a 34 dp circle round its right side to its top,
                // giving the cloud's rounded right end.
                arcTo(Rect(
                    left = startX + 102.dp.toPx() - 34.dp.toPx(),
                    top = base - 34.dp.toPx(),
                    right = startX + 102.dp.toPx(),
                    bottom = base
                ), 90f, -180f, false)
                // Middle arch
                arcTo(Rect(
                    left = startX + 102.dp.toPx() - 58.dp.toPx(),
                    top = base - 50.dp.toPx(),
                    right = startX + 102.dp.toPx() - 22.dp.toPx(),
                    bottom = base - 14.dp.toPx()
                ), 0f, -120f, false)
                // Left lobe
                arcTo(Rect(
                    left = startX + 16.dp.toPx(),
                    top = base - 60.dp.toPx(),
                    right = startX + 72.dp.toPx(),
                    bottom = base - 4.dp.toPx()
                ), 320f, -140f, false)
                // This arc goes from the small left lobe's leftmost point down to its bottom,
                // which is the path's starting point.
                arcTo(Rect(
                    left = startX,
                    top = base - 32.dp.toPx(),
                    right = startX + 32.dp.toPx(),
                    bottom = base
                ), 180f, -90f, false)
                // The last arc already ends at the start, so close adds no visible edge.
                close()
            }

            // The gradient is tied to base, so its white-to-oat shading moves with the cloud's
            // drift.
            drawPath(
                path = cloudPath,
                brush = Brush.verticalGradient(
                    colors = listOf(Color.White, backgroundOat),
                    startY = base - 60.dp.toPx(),
                    endY = base
                )
            )
        }
    }
}

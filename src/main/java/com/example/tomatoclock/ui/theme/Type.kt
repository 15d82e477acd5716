package com.example.tomatoclock.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Roles not set here keep Material 3 defaults. Colour is baked into each style, so text using a
 * style gets textPrimary or textMuted unless a colour is passed explicitly. Negative letter
 * spacing tightens only the two largest sizes.
 */
val Typography = Typography(
    // 大号显示：52sp, Bold
    displayLarge = TextStyle(
        fontWeight    = FontWeight.Bold,
        fontSize      = 52.sp,
        letterSpacing = (-1.5).sp,
        color         = textPrimary,
        fontFamily    = FontFamily.SansSerif,
    ),
    // 主标题：42sp, Bold
    headlineMedium = TextStyle(
        fontWeight    = FontWeight.Bold,
        fontSize      = 42.sp,
        letterSpacing = (-1.0).sp,
        color         = textPrimary,
        fontFamily    = FontFamily.SansSerif,
    ),
    // 区块标题：16sp, SemiBold
    titleMedium = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize   = 16.sp,
        color      = textPrimary,
        fontFamily = FontFamily.SansSerif,
    ),
    // 正文
    bodyMedium = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize   = 14.sp,
        color      = textPrimary,
        fontFamily = FontFamily.SansSerif,
    ),
    // 辅助说明
    labelMedium = TextStyle(
        fontWeight    = FontWeight.Medium,
        fontSize      = 12.sp,
        color         = textMuted,
        fontFamily    = FontFamily.SansSerif,
    ),
)

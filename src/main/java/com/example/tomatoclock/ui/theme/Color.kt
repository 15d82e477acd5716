package com.example.tomatoclock.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB literals; the leading FF keeps every colour fully opaque.
 */
val BackgroundOat = Color(0xFFEDE5D8)      // 大面积背景（浅燕麦米色）
val SurfaceCard  = Color(0xFFF4EDE3)       // 卡片背景
val SurfaceInner = Color(0xFFFAF6F0)       // 内层背景

/** 强调 */
val PrimaryTerracotta = Color(0xFFA64F44)  // 热陶红（主色）
val WarmRust         = Color(0xFFC76853)  // 暖橙铁锈
val ApricotOrange    = Color(0xFFDC8A5B)  // 浅杏橙
val SunAmber         = Color(0xFFEAA66E)  // 橙黄
val SageGreen        = Color(0xFF8A9E8E)  // 鼠尾草绿
val SlateBlue        = Color(0xFF5C7485)  // 石板蓝灰
val IndigoSlate      = Color(0xFF4A546D)  // 靛青深灰

/** 文字层级 */
val TextPrimary = Color(0xFF2C2D32)      // 深灰黑（主文字）
/**
 * Also the default colour of labelMedium in Typography.
 */
val TextMuted  = Color(0xFF787D85)       // 中灰（次文字）
val BorderMuted = Color(0xFFDDD3C6)      // 灰米色边框

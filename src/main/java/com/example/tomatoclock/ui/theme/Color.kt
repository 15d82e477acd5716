package com.example.tomatoclock.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB literals; the leading FF keeps every colour fully opaque.
 */
val backgroundOat = Color(0xFFEDE5D8)      // 大面积背景（浅燕麦米色）
val surfaceCard  = Color(0xFFF4EDE3)       // 卡片背景
val surfaceInner = Color(0xFFFAF6F0)       // 内层背景

/** 强调 */
val primaryTerracotta = Color(0xFFA64F44)  // 热陶红（主色）
val warmRust         = Color(0xFFC76853)  // 暖橙铁锈
val apricotOrange    = Color(0xFFDC8A5B)  // 浅杏橙
val sunAmber         = Color(0xFFEAA66E)  // 橙黄
val sageGreen        = Color(0xFF8A9E8E)  // 鼠尾草绿
val slateBlue        = Color(0xFF5C7485)  // 石板蓝灰
val indigoSlate      = Color(0xFF4A546D)  // 靛青深灰

/** 文字层级 */
val textPrimary = Color(0xFF2C2D32)      // 深灰黑（主文字）
/**
 * Also the default colour of labelMedium in Typography.
 */
val textMuted  = Color(0xFF787D85)       // 中灰（次文字）
val borderMuted = Color(0xFFDDD3C6)      // 灰米色边框

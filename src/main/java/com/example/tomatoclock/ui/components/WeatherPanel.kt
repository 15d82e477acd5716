/*
 * Draws a rounded weather card with a condition illustration, the temperature and description, a
 * tappable city chip and a connection-status line. Everything shown comes from the City and
 * WeatherData arguments. The panel holds no state of its own, so it recomposes whenever the caller
 * passes new values. Tapping the chip only calls onOpenCityPicker, which leaves the actual city
 * selection to the caller.
 */
package com.example.tomatoclock.ui.components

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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.tomatoclock.data.City
import com.example.tomatoclock.data.WeatherData
import com.example.tomatoclock.ui.theme.borderMuted
import com.example.tomatoclock.ui.theme.primaryTerracotta
import com.example.tomatoclock.ui.theme.surfaceCard
import com.example.tomatoclock.ui.theme.surfaceInner
import com.example.tomatoclock.ui.theme.textMuted
import com.example.tomatoclock.ui.theme.textPrimary

/**
 * The caller's modifier comes before the clip, background, border and padding, so any size or
 * outer padding it sets wraps the whole card.
 */
@Composable
fun WeatherPanel(
    selectedCity: City,
    weatherData: WeatherData,
    onOpenCityPicker: () -> Unit,
    modifier: Modifier = Modifier
) {
    // SpaceBetween keeps the illustration at the top and the city chip at the bottom, with the
    // spare height split around the text block. It only has an effect when the caller gives the
    // column more height than its content needs.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(surfaceCard)
            .border(1.dp, borderMuted, RoundedCornerShape(18.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 上層圖示區：獨立於文字上方
        Box(
            modifier = Modifier.padding(top = 34.dp),
            contentAlignment = Alignment.Center
        ) {
            // The chosen picture depends only on conditionType, and the 34.dp top padding above it
            // is fixed spacing.
            WeatherIllustration(
                conditionType = weatherData.conditionType
            )
        }

        // 中層文字區：上移 6.dp，緊貼於圖示之下，置中對齊
        Column(
            modifier = Modifier.offset(y = (-6).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The temperature is written in its own string form followed by a degree sign, with no
            // rounding or unit added here, so a value of 23 shows as "23°".
            Text(
                text = "${weatherData.temperature}°",
                color = textPrimary,
                fontSize = 50.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-2).sp,
                lineHeight = 50.sp // 嚴格限制行高，吃掉多餘虛空
            )

            Text(
                text = weatherData.conditionDescription,
                color = textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.5.sp
            )
        }

        // 底部區：城市選擇按鈕與連線狀態文字
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 城市選擇按鈕
            Row(
                modifier = Modifier
                    .height(38.dp)
                    .clip(RoundedCornerShape(19.dp))
                    .background(surfaceInner)
                    .border(1.dp, borderMuted, RoundedCornerShape(19.dp))
                    .clickable { onOpenCityPicker() }
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The pin glyph, in the accent colour, marks the chip as the location selector.
                Text(text = "📍", color = primaryTerracotta, fontSize = 14.sp)
                Spacer(Modifier.width(4.dp))
                // The chip has no fixed width, so it grows with the length of the city name and is
                // bounded only by the full-width column around it.
                Text(
                    text = selectedCity.name,
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.width(4.dp))
                Text(text = "▾", color = textMuted, fontSize = 11.sp)
            }

            // 連線狀態提示：固定高度，始終保留佔位空間
            Box(
                modifier = Modifier.height(17.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label switches between "live connection" and "preloaded offline weather"
                // according to isLiveUpdated, with slightly faded muted colour.
                Text(
                    text = if (weatherData.isLiveUpdated) "即時連線中" else "預載離線氣象",
                    color = textMuted.copy(alpha = 0.8f),
                    fontSize = 10.sp
                )
            }
        }
    }
}

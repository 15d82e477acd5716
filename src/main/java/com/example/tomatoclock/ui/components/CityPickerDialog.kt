/*
 * Shows defaultCities in a PanelDialog and reports a tap through onCitySelected. Recording the
 * choice, fetching and closing the dialog are left to the caller, as loadWeatherForCity does by
 * clearing isCityPickerVisible. The list scrolls once it would pass 240dp. Each row is built from
 * its City alone, with the one equal to currentCity highlighted.
 */
package com.example.tomatoclock.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.tomatoclock.data.City
import com.example.tomatoclock.data.defaultCities
import com.example.tomatoclock.ui.theme.borderMuted
import com.example.tomatoclock.ui.theme.primaryTerracotta
import com.example.tomatoclock.ui.theme.surfaceInner
import com.example.tomatoclock.ui.theme.textMuted
import com.example.tomatoclock.ui.theme.textPrimary

/** Lists defaultCities with their country; the current city is marked with ✓. */
@Composable
fun CityPickerDialog(
    currentCity: City,
    onCitySelected: (City) -> Unit,
    onDismiss: () -> Unit
) {
    PanelDialog(title = "📍 選擇城市", onDismiss = onDismiss) {
        LazyColumn(
            modifier = Modifier.heightIn(max = 240.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            items(defaultCities) { city ->
                val isCurrent = city == currentCity
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (isCurrent) surfaceInner else Color.Transparent)
                        .border(1.dp, if (isCurrent) borderMuted else Color.Transparent, RoundedCornerShape(14.dp))
                        .clickable { onCitySelected(city) }
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = city.name, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    // The weighted spacer pushes the country and the tick to the row's right end.
                    Spacer(Modifier.weight(1f))
                    Text(text = city.country, color = textMuted, fontSize = 12.sp)
                    if (isCurrent) {
                        Text(text = "  ✓", color = primaryTerracotta, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/*
 * Provides the duration dialog and the card-shaped dialog frame it shares with CityPickerDialog.
 * SettingsDialog keeps the three fields as raw strings while the user types and converts them only
 * on confirm. Closing after a good confirm is left to the caller; updateDurations does it by
 * clearing isSettingsVisible. MinutesField and DialogButton are the rows and buttons drawn inside
 * the frame.
 */
package com.example.tomatoclock.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.tomatoclock.ui.theme.borderMuted
import com.example.tomatoclock.ui.theme.primaryTerracotta
import com.example.tomatoclock.ui.theme.surfaceCard
import com.example.tomatoclock.ui.theme.surfaceInner
import com.example.tomatoclock.ui.theme.textMuted
import com.example.tomatoclock.ui.theme.textPrimary

/**
 * Edits the three lengths in minutes. Confirm reports them only when each field is a whole number
 * above 0; otherwise nothing is reported and the dialog stays open.
 */
@Composable
fun SettingsDialog(
    focusDuration: Int,
    shortBreakDuration: Int,
    longBreakDuration: Int,
    onConfirm: (Int, Int, Int) -> Unit,
    onDismiss: () -> Unit
) {
    // remember keeps typed text across recompositions. The seed is read only when the dialog
    // enters the composition, so reopening starts again from the stored minutes, and any change to
    // the parameters while the dialog is open doesn't reach the fields.
    var focus by remember { mutableStateOf(focusDuration.toString()) }
    var shortBreak by remember { mutableStateOf(shortBreakDuration.toString()) }
    var longBreak by remember { mutableStateOf(longBreakDuration.toString()) }

    PanelDialog(title = "⚙ 時長設定（分鐘）", onDismiss = onDismiss) {
        MinutesField("🍅 專注", focus) { focus = it }
        MinutesField("☕ 短休", shortBreak) { shortBreak = it }
        MinutesField("🌴 長休", longBreak) { longBreak = it }
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Cancel only asks the caller to close; the typed text is dropped with the dialog's
            // state.
            DialogButton("取消", surfaceInner, textPrimary, onDismiss)
            DialogButton("確定", primaryTerracotta, Color.White) {
                // Text that isn't a whole number becomes 0 and so fails the check: " 30 " gives
                // 30, while "" and "2.5" give 0, and "-3" gives -3, which fails as well.
                val minutes = listOf(focus, shortBreak, longBreak).map { it.trim().toIntOrNull() ?: 0 }
                // The list order, focus then short then long, matches onConfirm's parameters.
                if (minutes.all { it > 0 }) onConfirm(minutes[0], minutes[1], minutes[2])
            }
        }
    }
}

/** A Dialog drawn as a rounded card of the panels, with a title over its content. */
@Composable
internal fun PanelDialog(title: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // onDismiss runs for a back press or a tap outside the card. content runs in the column's
    // scope, so callers can use ColumnScope modifiers such as align, as the settings button row
    // does.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .width(300.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(surfaceCard)
                .border(1.dp, borderMuted, RoundedCornerShape(18.dp))
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(text = title, color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            content()
        }
    }
}

/**
 * A label and a controlled text field: the field shows only value and hands each edit to
 * onValueChange. The Number keyboard type shapes the keyboard but doesn't filter what is typed,
 * which is why confirm checks the text.
 */
@Composable
private fun MinutesField(label: String, value: String, onValueChange: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, color = textMuted, fontSize = 13.sp, modifier = Modifier.width(90.dp))
        Spacer(Modifier.weight(1f))
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = TextStyle(color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier
                .width(110.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(surfaceInner)
                .border(1.dp, borderMuted, RoundedCornerShape(16.dp))
                .padding(horizontal = 14.dp, vertical = 6.dp)
        )
    }
}

/**
 * A pill-shaped tap target: its 17dp corner radius is half the 34dp height, so the ends are fully
 * round. Because clickable comes before padding, the whole pill takes taps.
 */
@Composable
private fun DialogButton(text: String, background: Color, textColor: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(34.dp)
            .clip(RoundedCornerShape(17.dp))
            .background(background)
            .border(1.dp, borderMuted, RoundedCornerShape(17.dp))
            .clickable { onClick() }
            .padding(horizontal = 22.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

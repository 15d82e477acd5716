/*
 * Drives the whole screen under Robolectric; the compose rule launches MainActivity for each test.
 * Time passes only through passSeconds, which idles the main looper so the countdown's one-second
 * delays fire. Assertions read the visible texts, the window's keep-screen-on flag, the manifest's
 * launcher and orientation entries, and the view model's white-noise track.
 */
package com.example.tomatoclock

import android.content.pm.ActivityInfo
import android.media.AudioTrack
import android.os.Looper
import android.view.WindowManager
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.example.tomatoclock.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** One second a step: each tick's delay starts when the one before it has run. */
    private fun passSeconds(seconds: Int) {
        repeat(seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // Lets Compose recompose with the final state before the caller asserts.
        composeRule.waitForIdle()
    }

    private fun click(text: String) = composeRule.onNodeWithText(text).performClick()

    private fun assertShown(vararg texts: String) = texts.forEach { composeRule.onNodeWithText(it).assertExists() }

    /**
     * The infix and binds tighter than !=, so this reads as (flags and FLAG_KEEP_SCREEN_ON) != 0.
     */
    private fun isKeepScreenOnFlagSet() =
        composeRule.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun startShowsTheTimerAndWeatherWithTheScreenKeptOn() {
        // Before any interaction the defaults show: round 1 of 4, no tomatoes, the first city, and
        // the screen kept on.
        assertShown("🍅 番茄鐘", "🎧 白噪音", "💡 螢幕常亮", "⚙ 設定", "台北市", "專注", "25:00", "開始專注",
            "第 1 / 4 輪", "(今日累計 0 🍅)")
        assertTrue(isKeepScreenOnFlagSet())
        val activity = composeRule.activity
        val launcher = activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        assertEquals(
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            activity.packageManager.getActivityInfo(activity.componentName, 0).screenOrientation
        )
        assertEquals("番茄鐘", activity.title)
    }

    @Test
    fun countdownRunsPausesAndResumes() {
        click("開始專注")
        // Three ticks take 25:00 to 24:57 and swap the start label for the pause label.
        passSeconds(3)
        assertShown("24:57", "暫停")
        click("暫停")
        // Two paused seconds leave 24:57, showing that the cancelled job posts no more ticks.
        passSeconds(2)
        assertShown("24:57", "繼續專注")
        click("繼續專注")
        // Resuming counts on from 24:57 rather than from the full length.
        passSeconds(1)
        assertShown("24:56", "暫停")
    }

    @Test
    fun resetStopsAndPutsTheFullLengthBack() {
        click("開始專注")
        passSeconds(5)
        click("↺")
        // Two further seconds after reset leave 25:00, so the reset timer is stopped as well as
        // refilled.
        passSeconds(2)
        assertShown("25:00", "開始專注")
    }

    @Test
    fun modeTabStopsAndLoadsThatModesLength() {
        click("開始專注")
        passSeconds(2)
        // Switching tabs mid-countdown stops the timer and loads the long break's full length.
        click("🌴 長休")
        passSeconds(2)
        assertShown("長休", "15:00", "開始專注")
    }

    @Test
    fun focusThatRunsOutCountsATomatoAndLoadsTheShortBreak() {
        click("⚙ 設定")
        // Only the focus field reads exactly 25 (the breaks read 5 and 15), so hasText picks it
        // out. Setting it to 1 makes the focus last 60 ticks.
        composeRule.onNode(hasSetTextAction() and hasText("25")).performTextReplacement("1")
        click("確定")
        click("開始專注")
        // The 60th tick ends the focus: one tomato is counted and the short break loads. The round
        // stays 1, since only a short break's end raises it.
        passSeconds(60)
        assertShown("短休", "05:00", "開始專注", "第 1 / 4 輪", "(今日累計 1 🍅)")
        // Three more seconds leave 05:00: the new phase waits for a press.
        passSeconds(3)
        assertShown("05:00")
    }

    @Test
    fun skipFollowsThePhaseRuleWithoutCountingTomatoes() {
        click("⏭")
        assertShown("短休", "05:00", "第 1 / 4 輪")
        click("⏭")
        assertShown("專注", "25:00", "第 2 / 4 輪")
        // Four skips pass short 2, focus 3, short 3 and focus 4.
        repeat(4) { click("⏭") }
        assertShown("專注", "第 4 / 4 輪")
        click("⏭")
        assertShown("長休", "15:00")
        click("⏭")
        // The long break's end starts over at round 1, and no skip has counted a tomato.
        assertShown("專注", "25:00", "第 1 / 4 輪", "(今日累計 0 🍅)")
    }

    @Test
    fun settingsStoreWholeMinutesAndRefuseOthers() {
        click("⚙ 設定")
        // Clearing the short-break field makes confirm refuse, so the dialog stays open and the
        // focus time is unchanged.
        composeRule.onNode(hasSetTextAction() and hasText("5")).performTextReplacement("")
        click("確定")
        assertShown("⚙ 時長設定（分鐘）", "25:00")

        click("取消")
        composeRule.onNodeWithText("⚙ 時長設定（分鐘）").assertDoesNotExist()

        click("⚙ 設定")
        // After cancelling, the fields are seeded again from the stored minutes, so the cleared
        // field reads 5 once more.
        composeRule.onNode(hasSetTextAction() and hasText("5")).assertExists()
        composeRule.onNode(hasSetTextAction() and hasText("25")).performTextReplacement("30")
        click("確定")
        composeRule.onNodeWithText("⚙ 時長設定（分鐘）").assertDoesNotExist()
        assertShown("30:00")
    }

    @Test
    fun screenButtonClearsAndSetsTheKeepScreenOnFlag() {
        // The flag starts set, so the first click clears it and the second sets it again.
        click("💡 螢幕常亮")
        composeRule.onNodeWithText("💡 螢幕常亮").assertIsOff()
        assertFalse(isKeepScreenOnFlagSet())
        click("💡 螢幕常亮")
        composeRule.onNodeWithText("💡 螢幕常亮").assertIsOn()
        assertTrue(isKeepScreenOnFlagSet())
    }

    @Test
    fun whiteNoiseButtonPlaysAndStopsAnAudioTrack() {
        // ViewModelProvider on the activity returns the same instance the screen got from
        // viewModel(), so its player is the one the button drives.
        val player = ViewModelProvider(composeRule.activity)[MainViewModel::class.java].whiteNoisePlayer
        click("🎧 白噪音")
        composeRule.onNodeWithText("🎧 白噪音").assertIsOn()
        val track = player.track!!
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.playState)
        click("🎧 白噪音")
        composeRule.onNodeWithText("🎧 白噪音").assertIsOff()
        assertNull(player.track)
        // The kept reference shows the old track was released, not just paused.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.state)
    }
}

/*
 * Checks the weather path against the forecast stub that ForecastStubProcess starts, reached
 * through the tomatoclock.weather.url system property. UI tests set the property, launch
 * MainActivity with ActivityScenario, and poll for panel text while idling the main looper. @After
 * restores the property, so a test pointing at a dead port doesn't affect the next one. The last
 * two tests call WeatherRepository directly under runBlocking, covering how replies are mapped and
 * the offline fallback.
 */
package com.example.tomatoclock

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.example.tomatoclock.data.WeatherConditionType
import com.example.tomatoclock.data.WeatherData
import com.example.tomatoclock.data.WeatherRepository
import com.example.tomatoclock.data.defaultCities
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * Reading url starts the stub on first use and waits until it listens.
     */
    private val configuredUrl = ForecastStubProcess.url

    @After
    fun restoreWeatherSetting() {
        System.setProperty("tomatoclock.weather.url", configuredUrl)
    }

    /**
     * first throws when no default city has that name, which fails the test.
     */
    private fun city(name: String) = defaultCities.first { it.name == name }

    private fun launchWith(weatherUrl: String): ActivityScenario<MainActivity> {
        // Set before launch, since the view model starts its first fetch as soon as it is created.
        System.setProperty("tomatoclock.weather.url", weatherUrl)
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /** The fetch runs off the main thread; its result reaches the panel through the main looper. */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun liveReplyAndCityChoiceReachThePanel() {
        launchWith(configuredUrl)
        // Waits for the live-reply marker before reading the temperature and description.
        waitForText("即時連線中")
        composeRule.onNodeWithText("23°").assertExists()
        composeRule.onNodeWithText("陰天").assertExists()

        composeRule.onNodeWithText("台北市", substring = true).performClick()
        composeRule.onNodeWithText("新北市").assertExists()
        // More than one row can show the same country, so only the first match is checked.
        composeRule.onAllNodesWithText("台灣").onFirst().assertExists()
        composeRule.onNodeWithText("✓", substring = true).assertExists()
        composeRule.onNodeWithText("台中市").performClick()
        // The picker closes at once, because loadWeatherForCity clears isCityPickerVisible before
        // fetching.
        composeRule.onNodeWithText("📍 選擇城市").assertDoesNotExist()
        // The old city's weather stays until the new reply arrives, so the test waits for the new
        // temperature.
        waitForText("27°")
        composeRule.onNodeWithText("台中市", substring = true).assertExists()
        composeRule.onNodeWithText("多雲時晴").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cloudRisesToTheTopOfItsLeftLobe() {
        val scenario = launchWith(configuredUrl)
        waitForText("陰天")
        // The temperature's bounds fix the scan area: the rows above its top, within 60 pixels on
        // either side of its centre.
        val temperature = composeRule.onNodeWithText("23°").fetchSemanticsNode().boundsInWindow
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Above the temperature only the cloud is lighter than the card: its fill fades from white
            // at the lobe's top, 60dp above the base, and passes the card's blue about 30dp above it.
            val columns = temperature.center.x.toInt() - 60..temperature.center.x.toInt() + 60
            val lightRows = (0 until temperature.top.toInt()).filter { y ->
                columns.any { x -> android.graphics.Color.blue(bitmap.getPixel(x, y)) > 235 }
            }
            // The light rows must span more than 24dp in pixels, e.g. 48 pixels at density 2. If
            // no row is light, first() throws and the test fails.
            assertTrue(lightRows.last() - lightRows.first() > 24 * activity.resources.displayMetrics.density)
        }
    }

    @Test
    fun failedCallShowsTheCitysOfflineDefaults() {
        // Nothing listens on port 1, so the fetch fails and the city's offline values are shown.
        launchWith("http://127.0.0.1:1")
        shadowOf(Looper.getMainLooper()).idle()
        waitForText("預載離線氣象")
        composeRule.onNodeWithText("26°").assertExists()
        composeRule.onNodeWithText("多雲時晴").assertExists()
    }

    @Test
    fun weatherCodesAndIsDayGiveTypeAndDescription() = runBlocking {
        // Points the repository straight at the stub, with no activity involved.
        val repository = WeatherRepository(configuredUrl)
        // Each live reply here sets the last field to true; two different descriptions share the
        // CLOUDY type.
        assertEquals(
            listOf(
                WeatherData("台南市", 28, "晴朗", WeatherConditionType.SUNNY, true),
                WeatherData("高雄市", 29, "夜間晴朗", WeatherConditionType.NIGHT_CLEAR, true),
                WeatherData("花蓮縣", 22, "雷陣雨", WeatherConditionType.THUNDERSTORM, true),
                WeatherData("新竹市", 21, "起霧", WeatherConditionType.CLOUDY, true),
                WeatherData("倫敦", 0, "降雪", WeatherConditionType.CLOUDY, true)
            ),
            listOf("台南市", "高雄市", "花蓮縣", "新竹市", "倫敦").map { repository.fetchWeather(city(it)) }
        )
    }

    @Test
    fun nonOkReplyAndNoServiceFallBackToTheOfflineType() = runBlocking {
        // A path the stub doesn't serve gives a non-OK reply, and port 1 gives no connection. Both
        // must fall back the same way.
        val notFound = WeatherRepository(configuredUrl + "/missing")
        val nothingListening = WeatherRepository("http://127.0.0.1:1")
        // Offline values are kept per city and differ from live ones: 台中市 has 29 here but 27° from
        // the stub.
        assertEquals(
            listOf(
                WeatherData("台中市", 29, "晴朗", WeatherConditionType.SUNNY),
                WeatherData("新北市", 27, "晴時多雲", WeatherConditionType.PARTLY_CLOUDY),
                WeatherData("東京", 22, "陣雨", WeatherConditionType.RAINY),
                WeatherData("倫敦", 18, "陰天", WeatherConditionType.PARTLY_CLOUDY)
            ),
            listOf(
                notFound.fetchWeather(city("台中市")),
                notFound.fetchWeather(city("新北市")),
                nothingListening.fetchWeather(city("東京")),
                nothingListening.fetchWeather(city("倫敦"))
            )
        )
    }
}

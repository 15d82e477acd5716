package com.example.tomatoclock

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command of the README, left out of plain `mvn test`: Robolectric, standing in for a
 * device, launches the manifest's launcher activity with the weather setting pointed at the
 * stand-in of stubs/, lets the screen settle and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun start() {
        System.setProperty("tomatoclock.weather.url", ForecastStubProcess.url)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val scenario = ActivityScenario.launch<MainActivity>(
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        )
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasText("即時連線中")).fetchSemanticsNodes().isNotEmpty()
        }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screen written to target/screen.png")
    }
}

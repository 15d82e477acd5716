/*
 * Sets the activity's Compose content: the landscape screen inside the app theme, given the
 * MainViewModel that viewModel() scopes to this activity, so its state survives recreation such as
 * a rotation.
 */
package com.example.tomatoclock

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.tomatoclock.ui.MainLandscapeScreen
import com.example.tomatoclock.ui.MainViewModel
import com.example.tomatoclock.ui.theme.TomatoClockTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TomatoClockTheme {
                MainLandscapeScreen(viewModel = viewModel<MainViewModel>())
            }
        }
    }
}

/*
 * One city's weather; isLiveUpdated is true only when parsed from a live forecast response.
 */
package com.example.tomatoclock.data

data class WeatherData(
    val cityName: String,
    val temperature: Int,
    val conditionDescription: String,
    val conditionType: WeatherConditionType,
    val isLiveUpdated: Boolean = false
)

/*
 * Six weather categories that WeatherRepository maps forecast codes and offline descriptions onto.
 */
package com.example.tomatoclock.data

enum class WeatherConditionType {
    SUNNY, PARTLY_CLOUDY, CLOUDY, RAINY, THUNDERSTORM, NIGHT_CLEAR
}

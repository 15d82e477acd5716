/*
 * Fetches current weather for a City from an Open-Meteo style forecast endpoint and turns it into
 * WeatherData. fetchWeather builds the request from the city's coordinates and reads the JSON
 * object "current". It passes that object's weather code and day flag to parseWeatherCode to get a
 * category and a description. A non-200 status or any thrown Exception goes to fallbackData, which
 * builds the same shape from the city's stored defaults, so these failures come back as offline
 * data rather than as exceptions.
 */
package com.example.tomatoclock.data

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * baseUrl is the forecast service's address: the system property tomatoclock.weather.url when set,
 * else the real service.
 */
class WeatherRepository(
    private val baseUrl: String = System.getProperty("tomatoclock.weather.url") ?: "https://api.open-meteo.com"
) {
    
    /**
     * Runs on Dispatchers.IO so the blocking HTTP call stays off the caller's thread; it must be
     * called from a coroutine.
     */
    suspend fun fetchWeather(city: City): WeatherData = withContext(Dispatchers.IO) {
        try {
            // 使用 Open-Meteo API 取得目前天氣
            val urlString = "$baseUrl/v1/forecast?latitude=${city.latitude}&longitude=${city.longitude}&current=temperature_2m,weather_code,is_day"
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            // Connect and read are each bounded at 4000 ms; a timeout throws and lands in the
            // catch below.
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            connection.requestMethod = "GET"
            
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val response = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                val json = JSONObject(response)
                val current = json.getJSONObject("current")
                // toInt truncates toward zero, e.g. 26.8 becomes 26 and -0.6 becomes 0.
                val temp = current.getDouble("temperature_2m").toInt()
                val code = current.getInt("weather_code")
                // A missing is_day field counts as daytime, which only changes the result for code
                // 0.
                val isDay = current.optInt("is_day", 1) == 1
                
                val (type, desc) = parseWeatherCode(code, isDay)
                return@withContext WeatherData(
                    cityName = city.name,
                    temperature = temp,
                    conditionDescription = desc,
                    conditionType = type,
                    isLiveUpdated = true
                )
            } else {
                // API 呼叫失敗時改用城市預設的離線資料
                connection.disconnect()
                return@withContext fallbackData(city)
            }
        } catch (e: Exception) {
            // Bad URLs, network errors and missing or malformed JSON fields all end up here alike.
            return@withContext fallbackData(city)
        }
    }
    
    private fun fallbackData(city: City): WeatherData {
        // Checks run in order and the first match wins: 晴朗炎熱 gives SUNNY, 晴時多雲 and 多雲偶雨 give
        // PARTLY_CLOUDY, 陣雨 gives RAINY, and 陰天 or 風大轉陰 fall through to the else branch.
        val type = when {
            city.defaultCondition.contains("晴") && !city.defaultCondition.contains("多雲") -> WeatherConditionType.SUNNY
            city.defaultCondition.contains("多雲") -> WeatherConditionType.PARTLY_CLOUDY
            city.defaultCondition.contains("雨") -> WeatherConditionType.RAINY
            else -> WeatherConditionType.PARTLY_CLOUDY
        }
        return WeatherData(
            cityName = city.name,
            temperature = city.defaultTemp,
            conditionDescription = city.defaultCondition,
            conditionType = type,
            isLiveUpdated = false
        )
    }
    
    /**
     * Maps a forecast weather code to a category and a display string. Fog and snow share CLOUDY,
     * and an unlisted code such as 77 or 82 becomes PARTLY_CLOUDY with 多雲時晴.
     */
    private fun parseWeatherCode(code: Int, isDay: Boolean): Pair<WeatherConditionType, String> {
        return when (code) {
            0 -> if (isDay) WeatherConditionType.SUNNY to "晴朗" else WeatherConditionType.NIGHT_CLEAR to "夜間晴朗"
            1, 2 -> WeatherConditionType.PARTLY_CLOUDY to "多雲時晴"
            3 -> WeatherConditionType.CLOUDY to "陰天"
            45, 48 -> WeatherConditionType.CLOUDY to "起霧"
            51, 53, 55 -> WeatherConditionType.RAINY to "降雨"
            61, 63, 65 -> WeatherConditionType.RAINY to "降雨"
            71, 73, 75 -> WeatherConditionType.CLOUDY to "降雪"
            80, 81 -> WeatherConditionType.RAINY to "降雨"
            85, 86 -> WeatherConditionType.CLOUDY to "降雪"
            95, 96, 99 -> WeatherConditionType.THUNDERSTORM to "雷陣雨"
            else -> WeatherConditionType.PARTLY_CLOUDY to "多雲時晴"
        }
    }
}

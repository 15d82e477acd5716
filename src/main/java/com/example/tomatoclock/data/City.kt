/*
 * Defines a city with coordinates plus an offline temperature and condition, and a fixed list of
 * nine preset cities.
 */
package com.example.tomatoclock.data

data class City(
    val name: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val defaultTemp: Int = 26,
    val defaultCondition: String = "多雲時晴"
)

/**
 * WeatherRepository puts latitude and longitude into the forecast request, and uses defaultTemp
 * and defaultCondition only when that request fails.
 */
val defaultCities = listOf(
    City("台北市", "台灣", 25.0330, 121.5654, 26, "多雲時晴"),
    City("新北市", "台灣", 25.0169, 121.4627, 27, "晴時多雲"),
    City("台中市", "台灣", 24.1477, 120.6736, 29, "晴朗"),
    City("台南市", "台灣", 22.9997, 120.2270, 30, "晴朗炎熱"),
    City("高雄市", "台灣", 22.6273, 120.3014, 31, "晴朗"),
    City("新竹市", "台灣", 24.8138, 120.9675, 26, "風大轉陰"),
    City("花蓮縣", "台灣", 23.9871, 121.6015, 25, "多雲偶雨"),
    City("東京", "日本", 35.6762, 139.6503, 22, "陣雨"),
    City("倫敦", "英國", 51.5074, -0.1278, 18, "陰天")
)

package com.example.tomatoclock

import java.io.File
import java.io.IOException
import java.net.Socket
import java.net.URI

/**
 * Starts stubs/ForecastStub.java with stubs/observations.csv on the port of the
 * tomatoclock.weather.url setting that pom.xml gives the tests, unless it already listens there
 * (each Robolectric sandbox loads this object anew), and waits until it listens.
 */
object ForecastStubProcess {
    val url: String by lazy {
        val url = System.getProperty("tomatoclock.weather.url")
        val port = URI(url).port
        if (!isListening(port)) {
            val java = File(System.getProperty("java.home"), "bin/java").path
            val process = ProcessBuilder(java, "stubs/ForecastStub.java", "$port", "stubs/observations.csv")
                .inheritIO().start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        }
        val deadline = System.currentTimeMillis() + 60_000
        while (!isListening(port)) {
            check(System.currentTimeMillis() < deadline) { "the forecast stub did not start" }
            Thread.sleep(200)
        }
        url
    }

    private fun isListening(port: Int) = try {
        Socket("127.0.0.1", port).close()
        true
    } catch (e: IOException) {
        false
    }
}

/*
 * Tests ImageUploader against a local HttpServer on a free loopback port, which is set as
 * gateway.host before each test. The handler counts requests and reads the picture's width from
 * the Base64 imgData in each body. It answers with the current code and data "w" plus that width,
 * holding the answer for a 40 px wide picture for 300 ms so answers can arrive out of order.
 * upload runs one uploader with a retry limit and waits until either listener method has filled
 * Result.
 */
package com.weltetia.global.bundles.feedback.utils

import com.alibaba.fastjson.JSON
import com.sun.net.httpserver.HttpServer
import com.weltetia.global.bundles.feedback.interactor.FeedbackInteractor
import com.weltetia.global.bundles.feedback.picture
import com.weltetia.global.bundles.feedback.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImageUploaderTest {
    private val requests = AtomicInteger()
    /**
     * Read by the handler thread on each request, so a test sets it before upload starts.
     */
    private var code = "0"
    private lateinit var server: HttpServer

    /** A gateway whose answer names the picture's width; the answer for a 40 px wide picture comes late. */
    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A cached pool serves the delayed request and the others at the same time, where the
        // default executor would handle them one after another.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            requests.incrementAndGet()
            val imgData = JSON.parseObject(String(exchange.requestBody.readAllBytes())).getString("imgData")
            val width = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(imgData))).width
            if (width == 40) Thread.sleep(300)
            val body = """{"code":"$code","data":"w$width"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("gateway.host", "localhost:${server.address.port}")
    }

    @After
    fun tearDown() = server.stop(0)

    private class Result : ImageUploader.UploadListener {
        var success: List<String>? = null
        var failure: List<String>? = null

        override fun onSuccess(imgList: MutableList<String>) {
            success = imgList
        }

        override fun onFailure(imgList: MutableList<String>) {
            failure = imgList
        }
    }

    private fun upload(limit: Int, vararg paths: String): Result {
        val result = Result()
        ImageUploader(LinkedList(paths.toList())).setLimit(limit).setConfig(FeedbackInteractor())
            .setResultListener(result).start()
        waitFor { result.success != null || result.failure != null }
        return result
    }

    @Test
    fun keepsTheQueueOrderWhateverOrderTheAnswersCome() {
        // The 40 px picture is answered last, yet its URL comes first, so results are placed by
        // queue position, not by arrival. A limit of 0 allows no retries.
        assertEquals(listOf("w40", "w20"), upload(0, picture(40, 30).path, picture(20, 50).path).success)
    }

    @Test
    fun retriesUntilTheLimitIsUsedUpThenReportsTheFailedPaths() {
        code = "1"
        val path = picture().path
        // Code 1 counts as a failed answer: with limit 2 the picture is sent 1 + 2 = 3 times
        // before its path is reported.
        assertEquals(listOf(path), upload(2, path).failure)
        assertEquals(3, requests.get())
    }

    @Test
    fun reportsAPictureThatCannotBeReadAsFailedAndUploadsTheRest() {
        val broken = File.createTempFile("broken", ".jpg").apply { writeText("no picture") }.path
        // The unreadable file fails before any request is sent, so the single request is the good
        // picture's. The failure list still holds only the broken path.
        assertEquals(listOf(broken), upload(1, broken, picture().path).failure)
        assertEquals(1, requests.get())
    }

    @Test
    fun reportsAnEmptyQueueAsDone() {
        // An empty queue calls onSuccess with an empty list instead of leaving the listener
        // waiting.
        assertEquals(listOf<String>(), upload(0).success)
    }
}

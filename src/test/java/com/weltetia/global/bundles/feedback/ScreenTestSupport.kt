package com.weltetia.global.bundles.feedback

import android.content.Intent
import android.os.Looper
import com.weltetia.gateway.GatewayServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

fun openScreen(url: String? = null): FeedbackActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
    if (url != null) intent.putExtra("url", url)
    return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
}

/** A real JPEG file. */
fun picture(width: Int = 40, height: Int = 30): File = File.createTempFile("pic", ".jpg").also {
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it)
}

/** Each test runs against a gateway stand-in of its own on a free port. */
abstract class GatewayTest {
    lateinit var gateway: GatewayServer

    @Before
    fun startGateway() {
        gateway = GatewayServer.start(0)
        gatewayUp()
    }

    @After
    fun stopGateway() = gateway.stop()

    fun gatewayUp() = System.setProperty("gateway.host", "localhost:${gateway.port()}")
}

/** Points the screen at a port where nothing listens. */
fun gatewayDown() = System.setProperty("gateway.host", "localhost:1")

/** Runs the main looper until the condition holds: answers come from a background thread. */
fun waitFor(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

package com.weltetia.global.bundles.feedback

import android.content.Intent
import android.os.Looper
import com.weltetia.gateway.GatewayServer
import org.junit.Assert.fail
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

/** Starts the gateway stand-in on a free port and points the screen at it. */
fun startGateway(): GatewayServer = GatewayServer.start(0).also {
    System.setProperty("gateway.host", "localhost:${it.port()}")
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

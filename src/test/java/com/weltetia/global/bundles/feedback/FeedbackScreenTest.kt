package com.weltetia.global.bundles.feedback

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.weltetia.common.unification.uniwidget.draggable.DraggableGridViewPager
import com.weltetia.global.bundles.feedback.feature.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest {
    private fun open(url: String? = null): FeedbackActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
        if (url != null) intent.putExtra("url", url)
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
    }

    private fun picture(): File = File.createTempFile("pic", ".jpg").also {
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }

    @Test
    fun opensWithThePictureOfItsUrl() {
        val picture = picture()
        val activity = open(picture.path)
        val grid = activity.findViewById<DraggableGridViewPager>(R.id.k)
        assertEquals(2, grid.adapter.count)
        assertEquals(picture.path, (grid.adapter.getItem(0) as com.jd.lib.unification.album.entity.LocalMedia).path)
        assertEquals(null, grid.adapter.getItem(1))
        assertEquals("0/500", activity.findViewById<TextView>(R.id.m).text.toString())
        assertFalse(activity.findViewById<Button>(R.id.i).isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.a4).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.a6).visibility)
    }
}

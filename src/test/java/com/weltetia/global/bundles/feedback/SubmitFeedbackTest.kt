/*
 * Tests feedback submission end to end against the per-test gateway from GatewayTest, whose
 * feedbacks list holds what was posted. Each submit is awaited with waitFor until the activity
 * finishes. The single posted JSON is then checked for content, type, linked order, contact and
 * picture URLs. decrypt reverses the contact encoding, DES in ECB mode with PKCS5 padding over
 * Base64 text, so it can be compared with the number typed in.
 */
package com.weltetia.global.bundles.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.jd.lib.unification.album.entity.LocalMedia
import com.weltetia.common.unification.uniwidget.draggable.DraggableGridViewPager
import com.weltetia.global.bundles.feedback.feature.R
import com.weltetia.global.bundles.feedback.view.RelateOrderDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class SubmitFeedbackTest : GatewayTest() {
    private fun decrypt(contact: String): String {
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
            .generateSecret(DESKeySpec("DES_KEY_PLACEHOLDER".toByteArray())))
        return String(cipher.doFinal(Base64.getDecoder().decode(contact)))
    }

    @Test
    fun submitsTheFormAndCloses() {
        val activity = openScreen()
        activity.findViewById<EditText>(R.id.l).setText("The parcel came late")
        // This choice is expected to be sent as the feedbackType "Others".
        activity.findViewById<RadioGroup>(R.id.ac).check(R.id.ae)
        activity.findViewById<View>(R.id.ah).performClick()
        activity.findViewById<View>(R.id.ah).performClick()
        val list = (ShadowDialog.getLatestDialog() as RelateOrderDialog)
            .findViewById<com.handmark.pulltorefresh.library.PullToRefreshLoadMoreRecyclerView>(R.id.a5).refreshableView
        // Waits until the first order row is bound, then links it; the first order on the gateway
        // is 240001.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.findViewById<EditText>(R.id.z).setText("13800000000")
        activity.findViewById<View>(R.id.i).performClick()

        waitFor { activity.isFinishing }
        val sent = gateway.feedbacks.single()
        assertEquals("The parcel came late", sent.getString("content"))
        assertEquals("Others", sent.getString("feedbackType"))
        assertEquals("240001", sent.getString("orderId"))
        // With no picture, the image key is left out rather than sent empty.
        assertFalse(sent.containsKey("image"))
        assertEquals("13800000000", decrypt(sent.getString("contact")))
        assertEquals(activity.getString(R.string.s), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun uploadsThePicturesInTheirOrder() {
        val first = picture()
        // The two widths, 40 and 20, let the test tell the uploads apart by reading back each
        // returned URL.
        val second = picture(20, 50)
        val activity = openScreen(first.path)
        val picked = arrayListOf(LocalMedia().apply { path = first.path }, LocalMedia().apply { path = second.path })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.findViewById<DraggableGridViewPager>(R.id.k).performItemClick(null, 1, 1)
        // The album answer lists both files and replaces the one picture from the url extra, so
        // exactly two are uploaded.
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivityForResult.intent,
            Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selcteMedias", picked)
        )
        activity.findViewById<EditText>(R.id.l).setText("Two pictures")
        activity.findViewById<View>(R.id.i).performClick()

        waitFor { activity.isFinishing }
        val urls = gateway.feedbacks.single().getJSONArray("image").map { it as String }
        // Widths 40 then 20 show the URLs keep the order in which the pictures were picked.
        assertEquals(listOf(40, 20), urls.map { ImageIO.read(URL(it)).width })
    }

    @Test
    fun staysWhenTheGatewayIsDown() {
        gatewayDown()
        val activity = openScreen()
        activity.findViewById<EditText>(R.id.l).setText("Hello")
        activity.findViewById<View>(R.id.i).performClick()
        // With the gateway unreachable, the error toast is expected, the screen stays open and
        // nothing is recorded.
        waitFor { ShadowToast.getTextOfLatestToast() == "Feedback submit error!" }
        assertFalse(activity.isFinishing)
        assertTrue(gateway.feedbacks.isEmpty())
    }
}

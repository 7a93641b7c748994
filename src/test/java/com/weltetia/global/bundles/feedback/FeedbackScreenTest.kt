/*
 * Drives the feedback screen under Robolectric, opened through openScreen and worked through its
 * views by id. The activity shadow catches each activity the screen starts for a result, such as
 * the permission request, the album and the preview. Each test checks the launch intent and then
 * feeds an answer back with receiveResult. The grid and paths helpers read the grid's adapter
 * again on every call, so they always see the list as it stands after the last change.
 */
package com.weltetia.global.bundles.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.jd.lib.unification.album.activity.PhotoAlbumActivity
import com.jd.lib.unification.album.entity.AlbumParam
import com.jd.lib.unification.album.entity.LocalMedia
import com.weltetia.common.mediapreview.MediaPreviewActivity
import com.weltetia.common.ui.JDScrollView
import com.weltetia.common.unification.uniwidget.draggable.DraggableGridViewPager
import com.weltetia.global.bundles.feedback.feature.R
import com.weltetia.global.bundles.feedback.order2.OrderItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest {
    private fun grid(activity: Activity) = activity.findViewById<DraggableGridViewPager>(R.id.k)

    /**
     * Lists the path of each adapter slot in order, and a slot whose item is null gives null. With
     * one picture this reads [picture, null]; clicking that trailing null slot is what opens the
     * album in the tests below.
     */
    private fun paths(activity: Activity) =
        (0 until grid(activity).adapter.count).map { (grid(activity).adapter.getItem(it) as LocalMedia?)?.path }

    /**
     * nextStartedActivityForResult removes the entry it returns, so each pick consumes exactly one
     * album launch. It checks that the launch is the album with request code 1, then answers
     * RESULT_OK with the chosen files under "selcteMedias".
     */
    private fun pick(activity: Activity, vararg files: File) {
        val picked = ArrayList(files.map { file -> LocalMedia().apply { path = file.path } })
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PhotoAlbumActivity::class.java.name, album.intent.component!!.className)
        assertEquals(1, album.requestCode)
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("selcteMedias", picked))
    }

    /** Answers the pending permission request as Android's permission screen does. */
    private fun answerPermission(activity: Activity, result: Int) {
        // The permission request is answered as an ordinary started activity, so it is consumed
        // here like any other launch and always names READ_EXTERNAL_STORAGE.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))
    }

    @Test
    fun opensWithThePictureOfItsUrl() {
        val picture = picture()
        val activity = openScreen(picture.path)
        // A url extra pointing at a file gives one picture followed by the null add slot.
        assertEquals(listOf(picture.path, null), paths(activity))
        assertEquals("0/500", activity.findViewById<TextView>(R.id.m).text.toString())
        assertFalse(activity.findViewById<Button>(R.id.i).isEnabled)
        // With no order linked, the first of these two views is expected to be shown and the
        // second gone; LinkOrderTest expects the two swapped once an order is picked.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.a4).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.a6).visibility)
    }

    @Test
    fun typeSetsTheHint() {
        val activity = openScreen()
        val description = activity.findViewById<EditText>(R.id.l)
        val types = activity.findViewById<RadioGroup>(R.id.ac)
        assertEquals(activity.getString(R.string.f), description.hint)
        types.check(R.id.ad)
        assertEquals(activity.getString(R.string.g), description.hint)
        types.check(R.id.ae)
        assertEquals(activity.getString(R.string.e), description.hint)
        // Checking this last choice brings back the same hint the screen opened with, R.string.f.
        types.check(R.id.af)
        assertEquals(activity.getString(R.string.f), description.hint)
    }

    @Test
    fun descriptionIsCountedAndCutAt500() {
        val activity = openScreen()
        val description = activity.findViewById<EditText>(R.id.l)
        val count = activity.findViewById<TextView>(R.id.m)
        val submit = activity.findViewById<Button>(R.id.i)
        description.setText("abc")
        assertEquals("3/500", count.text.toString())
        assertTrue(submit.isEnabled)
        // 600 characters are cut to 500, and the cursor is expected right after the kept text, at
        // selectionStart 500.
        description.setText("x".repeat(600))
        assertEquals(500, description.text.length)
        assertEquals(500, description.selectionStart)
        assertEquals("500/500", count.text.toString())
        // Emptying the text disables submit again, so the enabled state follows the text both
        // ways.
        description.setText("")
        assertFalse(submit.isEnabled)
    }

    @Test
    fun addTileAsksForStorageThenOpensTheAlbum() {
        val activity = openScreen()
        // Position 0 is the add slot while the grid is empty; without the permission, the click
        // only requests READ_EXTERNAL_STORAGE.
        grid(activity).performItemClick(null, 0, 0)
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answerPermission(activity, PackageManager.PERMISSION_DENIED)
        // A denied answer must start nothing, so no further started activity is found.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        grid(activity).performItemClick(null, 0, 0)
        answerPermission(activity, PackageManager.PERMISSION_GRANTED)
        pick(activity, picture())

        // Granting on the application shadow makes later clicks skip the request and open the
        // album at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The add slot is now position 1, because the picked picture sits at 0.
        grid(activity).performItemClick(null, 1, 1)
        // peek leaves the album launch in place, so pick below can still consume it.
        val param = shadowOf(activity).peekNextStartedActivityForResult().intent.getSerializableExtra("albumParam") as AlbumParam
        // The album is offered 3 with the one grid picture already selected; its answer replaces
        // the whole selection, so picking three leaves exactly those three and no null slot.
        assertEquals(3, param.canSelectMediaCount)
        assertEquals(1, param.selectedMedia.size)
        val three = arrayOf(picture(), picture(), picture())
        pick(activity, *three)
        assertEquals(three.map { it.path }, paths(activity))
    }

    @Test
    fun picturesArePreviewedAndRemoved() {
        val (first, second, third) = listOf(picture(), picture(), picture())
        val activity = openScreen(first.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        grid(activity).performItemClick(null, 1, 1)
        pick(activity, first, second, third)

        // The long click must report itself handled, and the ordinary click after it must still
        // reach the preview.
        assertTrue(grid(activity).onItemLongClickListener.onItemLongClick(grid(activity), null, 0, 0))
        grid(activity).performItemClick(null, 1, 1)
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaPreviewActivity::class.java.name, preview.intent.component!!.className)
        // The preview uses request code 2, while the album uses 1.
        assertEquals(2, preview.requestCode)
        val uris = listOf(first, second, third).map { Uri.fromFile(it).toString() }
        assertEquals(uris, preview.intent.getStringArrayListExtra("extra_img_uri_list"))
        // Pictures go to the preview as file URI strings, together with the clicked position, 1.
        assertEquals(1, preview.intent.getIntExtra("extra_position", -1))
        // The preview answers with the URIs to drop. Removing the second gives first, third and an
        // add slot again, since the grid is no longer full.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_img_uri_list_delete", arrayListOf(uris[1])))
        assertEquals(listOf(first.path, third.path, null), paths(activity))

        // Idling the main looper lets the grid lay out its child views before getChildAt(0) is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        grid(activity).getChildAt(0).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(listOf(third.path, null), paths(activity))

        // Clicking a picture whose file is gone is expected to remove it and open nothing, leaving
        // only the add slot.
        third.delete()
        grid(activity).performItemClick(null, 0, 0)
        assertEquals(listOf<String?>(null), paths(activity))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun keyboardScrollsTheFocusedInputUpOnce() {
        val activity = openScreen()
        val scroll = activity.findViewById<JDScrollView>(R.id.aa)
        // Forty line breaks make the description tall enough that it can be scrolled.
        activity.findViewById<EditText>(R.id.l).setText("\n".repeat(40))
        shadowOf(Looper.getMainLooper()).idle()
        // Shrinking the display to 170 px stands for the keyboard showing; the global layout pass
        // then scrolls the focused input up.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(170)
        scroll.viewTreeObserver.dispatchOnGlobalLayout()
        shadowOf(Looper.getMainLooper()).idle()
        val scrolled = scroll.scrollY
        assertTrue(scrolled > 0)
        // A second layout pass at the same height must not scroll again, so the scroll happens
        // once per shrink.
        scroll.viewTreeObserver.dispatchOnGlobalLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(scrolled, scroll.scrollY)

        // A down event clears the disallow-intercept flag as dispatch starts, so the flag still
        // being set afterwards means the dispatch set it again while the display is short.
        val touchKept = {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
            ReflectionHelpers.getField<Int>(scroll, "mGroupFlags") and 0x80000 != 0 // FLAG_DISALLOW_INTERCEPT
        }
        assertTrue(touchKept())
        // Back at 470 px, the flag is expected to stay clear after a down event.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(470)
        scroll.viewTreeObserver.dispatchOnGlobalLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(touchKept())
    }

    @Test
    fun backClearsTheOrderAndCloses() {
        val activity = openScreen()
        // The order is set directly so the test can see the click clear it.
        activity.selectedOrder = OrderItem()
        activity.findViewById<ViewGroup>(R.id.ab).getChildAt(0).performClick()
        assertNull(activity.selectedOrder)
        assertTrue(activity.isFinishing)
    }
}

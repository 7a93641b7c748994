/*
 * Uploads a queue of local images and reports the remote addresses in input order. start()
 * launches one upload per path. Each upload shrinks the file to within about 1440 pixels, rotates
 * it by its EXIF degree, and sends it as Base64 JPEG text through ServiceRequest. Each finished
 * image, uploaded or out of retries, is removed from the shared path queue. When the queue
 * empties, the listener gets either all addresses sorted by index or the list of failed paths.
 * Retries come from one shared budget that setLimit sets.
 */
package com.weltetia.global.bundles.feedback.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import com.jd.framework.json.JDJSONObject
import com.weltetia.common.utils.ExifUtil
import com.weltetia.corelib.utils.Log
import com.weltetia.global.bundles.feedback.interactor.FeedbackInteractor
import com.weltetia.global.bundles.feedback.utils.request.ResponseCallback
import com.weltetia.global.bundles.feedback.utils.request.ServiceRequest
import com.weltetia.jdsdk.config.Configuration
import com.weltetia.jdsdk.secure.Base64
import com.weltetia.jdsdk.utils.cache.GlobalImageCache
import java.io.ByteArrayOutputStream
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedList

class ImageUploader constructor(imagePathQueue: LinkedList<String>) {

    /**
     * Called once the path queue has emptied: onSuccess with addresses in input order, or
     * onFailure with the paths that ran out of retries.
     */
    interface UploadListener {
        fun onSuccess(imgList: MutableList<String>)
        fun onFailure(imgList: MutableList<String>)
    }

    private var config: FeedbackInteractor? = null
    /**
     * This is the caller's list itself, since assignment does not copy it; entries are removed as
     * images finish, so it is empty after a full run.
     */
    private var pendingPaths = imagePathQueue
    private var resultsByIndex = HashMap<Int, String>()//保存索引及对应的地址，保证提交的图片顺序

    /**
     * One counter for the whole batch: with limit 2 and three images that keep failing, only two
     * retries happen in total, not two per image.
     */
    private var sent = 0          //已重发的次数
    private var limit = 0         //重发次数的上限

    /**
     * Set in start(); success requires resultsByIndex to reach this many entries.
     */
    private var total = 0

    private var imgList: MutableList<String> = mutableListOf()

    private var listener: UploadListener? = null


    fun setLimit(limit: Int): ImageUploader {
        // Negative limits become 0, which means no retries at all.
        this.limit = limit.coerceAtLeast(0)
        return this
    }

    fun setConfig(config: FeedbackInteractor?): ImageUploader {
        this.config = config
        return this
    }

    fun setResultListener(result: UploadListener): ImageUploader {
        this.listener = result
        return this
    }

    fun start() {
        total = pendingPaths.size
        if (total > 0) {
            // Iterates a copy because finishing an image removes it from pendingPaths, and that
            // can happen synchronously inside uploadImage when encoding fails and no retry is
            // left.
            pendingPaths.toList().forEachIndexed { index, path ->
                uploadImage(index,path)
            }
        } else {
            // An empty queue reports success at once with an empty list.
            listener?.onSuccess(sortedResults())
        }
    }

    private fun retryOrFinish(index: Int, imgPath: String) {
        // Once the shared budget is spent, the path is recorded as failed and counts as done;
        // otherwise the same index is sent again.
        if (sent >= limit) {
            imgList.add(imgPath)
            onImageDone(imgPath)
        } else {
            sent += 1
            uploadImage(index,imgPath)
        }
    }

    private fun storeResult(index:Int,imgPath: String, remoteUrl: String) {
        // The index is the path's position in the original queue, so results can be put back in
        // order whichever upload finishes first.
        resultsByIndex.put(index,remoteUrl)
        onImageDone(imgPath)
    }

    private class IntKeyComparator : Comparator<Int> {
        override fun compare(o1: Int?, o2: Int?): Int {
            return compareValues(o1, o2)
        }
    }

    private fun sortedResults():MutableList<String>{
        val list = mutableListOf<String>()
        if (resultsByIndex.isNotEmpty()){
            // Sorting by key restores input order: uploads finishing as 2, 0, 1 still give the
            // addresses for 0, 1, 2.
            val sortedMap = resultsByIndex.toSortedMap(IntKeyComparator())
            sortedMap.values.forEach {
                list.add(it)
            }
        }

        return list
    }

    private fun onImageDone(imgPath: String) {
        // remove drops the first entry equal to the path, so duplicate paths each need their own
        // completion before the queue empties.
        pendingPaths.remove(imgPath)
        val l = listener
        if (pendingPaths.isEmpty() && l != null) {
            // A single missing index makes the whole batch a failure, and the addresses that did
            // upload are not reported then.
            if (resultsByIndex.size < total){
                l.onFailure(imgList)
            }else {
                l.onSuccess(sortedResults())
            }
        }
    }

    private fun uploadImage(index: Int, imgPath: String) {
        var encoded: String = ""
        try {
            //根据最大高度宽度压缩大小
            val opts = BitmapFactory.Options()
            // The first pass reads only the dimensions and allocates no pixels.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imgPath, opts)
            val originalWidth = opts.outWidth
            val originalHeight = opts.outHeight
            var sampleSize = 1
            val maxWidth = 1440
            val maxHeight = 1440
            // Images within 1440 on both sides keep sampleSize 1.
            if (originalHeight <= maxHeight && originalWidth <= maxWidth) {

            } else {
                // Doubles the sample size while both sides still exceed 1440. For example,
                // 4000x3000 stops at sampleSize=4, which gives about 1000x750.
                while (originalHeight / sampleSize > maxHeight && originalWidth / sampleSize > maxWidth) {
                    sampleSize *= 2
                }
                var pixels = originalHeight / sampleSize * (originalWidth / sampleSize)
                while (pixels > maxWidth * maxHeight) {
                    sampleSize *= 2
                    pixels /= sampleSize * sampleSize
                }
            }
            opts.inSampleSize = sampleSize
            // Setting the inJustDecodeBounds back to false allows us to read
            // the
            // pixels
            opts.inJustDecodeBounds = false
            var bmp: Bitmap? = BitmapFactory.decodeFile(
                imgPath,
                opts
            )
            val degree = ExifUtil.readPictureDegree(imgPath)
            if (degree != 0) {
                val m = Matrix()
                m.setRotate(degree.toFloat())
                bmp = Bitmap.createBitmap(
                    bmp!!, 0, 0, bmp.width, bmp.height, m,
                    true
                )
            }

            //上传
            val outStream = ByteArrayOutputStream()
            // JPEG at quality 60, then Base64 text for the imgData parameter.
            bmp!!.compress(Bitmap.CompressFormat.JPEG, 60, outStream)
            encoded = Base64.encodeBytes(outStream.toByteArray())
        } catch (e: Throwable) {
            if (Log.E) {
                e.printStackTrace()
            }
            GlobalImageCache.getLruBitmapCache().cleanMost()
        }

        if (!TextUtils.isEmpty(encoded) && config != null) {
            val request = ServiceRequest(Configuration.getNgwHost(), "feedbackImageUpload")
            request.addParam("effect", 0)
            request.addParam("isNotifyUser", false)
            request.addParam("imgData", encoded)
            // Because this is a ResponseCallback, ServiceRequest posts the result to the main
            // thread.
            request.request(object : ResponseCallback {

                override fun onResult(success: Boolean, result: JDJSONObject?) {
                    if (success) {
                        var url: String? = null
                        // Only code "0" with a non-empty data string counts as uploaded. Anything
                        // else, including a failed request, uses up a retry.
                        if (result != null && "0" == result.optString("code")) {
                            val remoteUrl = result.optString("data")
                            if (!TextUtils.isEmpty(remoteUrl)) {
                                url = remoteUrl
                            }
                        }

                        if (!TextUtils.isEmpty(url)) {
                            storeResult(index, imgPath,url!!)
                        } else {
                            retryOrFinish(index, imgPath)
                        }
                    } else {
                        retryOrFinish(index, imgPath)
                    }

                }

            })
        } else {
            // A picture that could not be encoded, or no config, counts as a failed try.
            retryOrFinish(index, imgPath)
        }

    }
}

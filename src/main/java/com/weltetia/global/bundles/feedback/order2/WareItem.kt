/*
 * Builds WareItem objects from a ware JSON array, keeping each entry's image URL and a display
 * name that updateName rewrites with a regular expression. parseWareList skips null elements and,
 * like the order parser, keeps whatever it parsed before an exception.
 */
package com.weltetia.global.bundles.feedback.order2

import com.jd.framework.json.JDJSONArray
import com.jd.framework.json.JDJSONObject
import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

class WareItem : Serializable {

    companion object {
        private fun parseWare(jsonObject: JDJSONObject?): WareItem? {
            if (jsonObject == null) {
                return null
            }
            val ware = WareItem()
            ware.updateName(jsonObject.optString("wname"))
            ware.imageUrl = jsonObject.optString("imageurl")
            return ware
        }

        fun parseWareList(jsonArray: JDJSONArray): ArrayList<WareItem>? {
            val wareList = ArrayList<WareItem>()
            try {
                for (index in 0 until jsonArray.size()) {
                    val ware = parseWare(jsonArray.getJSONObject(index))
                    if (ware != null) {
                        wareList.add(ware)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return wareList
        }
    }
    var name = ""            // 商品名字
        private set

    // Separates Latin/digit runs, brackets and hyphens from neighbouring characters with a space
    fun updateName(value: String?) {
        // A null value leaves the current name untouched; if matching throws, the raw value is
        // stored instead.
        if (value == null) {
            return
        }
        try {
            val pattern: Pattern =
                Pattern.compile("([^a-zA-Z0-9（）\\(\\) ])([a-zA-Z（\\(])|([^ ])([（\\(])|([（\\(])([^ ])|([A-Z0-9])(\\-)|(\\-)([A-Z0-9])|([0-9]*[A-Z]+[0-9]*)([^a-zA-Z0-9（）\\(\\) ])")
            val m: Matcher = pattern.matcher(value)
            val sb = StringBuffer()
            // Each alternative in the pattern has exactly two groups, so the first non-null group
            // i and group i+1 are the two halves of one match, rejoined with a space. For "abc(x)"
            // the second alternative matches "c(", giving "abc (x)"; matches don't overlap, so in
            // "A-1" only "A-" is split, giving "A -1".
            while (m.find()) {
                val group = StringBuffer()
                for (index in 1..m.groupCount()) {
                    if (m.group(index) != null) {
                        group.append(m.group(index))
                        group.append(" ")
                        group.append(m.group(index + 1))
                        break
                    }
                }
                m.appendReplacement(sb, group.toString())
            }
            m.appendTail(sb)
            // Every rewritten name ends with one extra trailing space.
            name = sb.append(" ").toString()
        } catch (e: Exception) {
            name = value
        }
    }

    var imageUrl = ""        // 商品图片地址
}

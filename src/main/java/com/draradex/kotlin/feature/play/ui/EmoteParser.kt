/*
 * Fills DanmuEmote.map from the data.packages[].emote[] entries of the fetched JSON, keeping
 * text-to-url pairs with non-empty text and an "http" url. Missing nodes are skipped, and a later
 * duplicate text overwrites an earlier one.
 */
package com.draradex.kotlin.feature.play.ui

import org.json.JSONObject

internal fun parseEmotes() {
    val emojiJsonString = DanmuEmote.fetchEmoteJson() ?: return
    val packages = JSONObject(emojiJsonString).optJSONObject("data")?.optJSONArray("packages") ?: return
    for (i in 0 until packages.length()) {
        val pkg = packages.optJSONObject(i) ?: continue
        val emoteArray = pkg.optJSONArray("emote") ?: continue
        for (j in 0 until emoteArray.length()) {
            val obj = emoteArray.optJSONObject(j) ?: continue
            val key = obj.optString("text")
            val url = obj.optString("url")
            if (key.isNotEmpty() && url.startsWith("http")) {
                DanmuEmote.map[key] = url
            }
        }
    }
}

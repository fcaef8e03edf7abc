package com.draradex.kotlin.feature.home.ui

import android.view.ViewGroup
import android.widget.ImageView
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

/**
 * Video style utility: parses a style JSON such as { "ratio": 1.78, "type": "rect" }
 * and derives span counts and card sizes from it.
 *
 * Behavior:
 *   - ratio >= 1.7 and type == "rect"  → 3 columns
 *   - ratio >= 1.3 and type == "rect"  → 4 columns
 *   - type == "list"                   → 1 column
 *   - otherwise/no style               → the given default span count
 */
object VideoStyle {

    /**
     * The ratio is width over height, since card height is width / ratio. The type is matched
     * exactly against "rect" and "list".
     */
    data class Style(
        val ratio: Float,
        val type: String // "rect" | "list" | ...
    )

    /**
     * Parse the JSON style string into a Style object.
     * Returns null if json is null, empty or cannot be parsed.
     */
    fun parseStyle(json: String?): Style? {
        if (json.isNullOrEmpty()) return null
        /**
         * Catches Throwable, so a missing key, a wrong type or malformed JSON all yield null
         * instead of an exception.
         */
        return try {
            val obj = JSONObject(json)
            Style(
                ratio = obj.getDouble("ratio").toFloat(),
                type = obj.getString("type")
            )
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Calculate span count from style.
     *   ratio >= 1.7 + rect  -> 3 columns
     *   ratio >= 1.3 + rect  -> 4 columns
     *   type == "list"       -> 1 column
     *   null or otherwise    -> defaultSpanCount
     */
    fun spanCountByStyle(style: Style?, defaultSpanCount: Int): Int {
        if (style != null) {
            // The higher threshold is tested first, so 1.78 gives 3 columns and 1.5 gives 4. A
            // rect below 1.3 or an unknown type falls through to the default.
            when (style.type) {
                "rect" -> {
                    if (style.ratio >= 1.7) return 3
                    if (style.ratio >= 1.3) return 4
                }
                "list" -> return 1
            }
        }
        // Default: use the given span count
        return defaultSpanCount
    }

    /**
     * Calculate the card width for the given span count.
     * Based on an available width of 1160 with 20 spacing between items.
     */
    fun columnWidthBySpan(spanCount: Int): Int {
        // For 4 columns there are 3 gaps of 20, so (1160 - 60) / 4 = 275. For 3 columns, (1160 -
        // 40) / 3 = 373 after integer division. spanCount must be at least 1.
        val totalSpacing = (spanCount - 1) * 20
        val availableWidth = 1160 - totalSpacing
        return availableWidth / spanCount
    }

    /**
     * Returns the default card width (in mm units) for the parsed style.
     * - null                 → 280
     * - ratio < 1.0          → 214
     * - ratio > 1.7          → 3-column width
     * - otherwise            → 4-column width
     */
    fun getStyleDefaultWidth(style: Style?): Int {
        if (style == null) return 280
        // A ratio of exactly 1.7 takes the 4-column width here, since this test is strictly
        // greater.
        val widthMm = when {
            style.ratio < 1.0 -> 214
            style.ratio > 1.7 -> columnWidthBySpan(3)
            else -> columnWidthBySpan(4)
        }
        return widthMm
    }

    /**
     * Sizes the parent ViewGroup of the cover image proportionally to the style.
     *
     * @param coverImageView The cover ImageView
     * @param style Parsed style, or null for default
     */
    fun applyStyleToImage(coverImageView: ImageView, style: Style?) {
        val cardView = coverImageView.parent
        // Returns without resizing when the image has no ViewGroup parent, for example when it is
        // detached.
        if (cardView !is ViewGroup) return

        val width = if (style == null) DEFAULT_CARD_WIDTH else getStyleDefaultWidth(style)
        // For example, 275 / 1.5 gives a height of 183. A ratio of 0 gives an infinite quotient,
        // which toInt turns into Int.MAX_VALUE.
        val height = if (style != null) {
            (width / style.ratio).toInt()
        } else {
            DEFAULT_CARD_HEIGHT
        }

        val lp = cardView.layoutParams
        lp.width = AutoSizeUtils.mm2px(coverImageView.context, width.toFloat())
        lp.height = AutoSizeUtils.mm2px(coverImageView.context, height.toFloat())
        // Reassigning layoutParams requests a new layout; changing the lp fields alone does not.
        cardView.layoutParams = lp
    }

    private const val DEFAULT_CARD_WIDTH = 214
    private const val DEFAULT_CARD_HEIGHT = 280
}

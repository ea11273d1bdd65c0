/*
 * Style and placement values for a text watermark.
 */
package cn.drabetor.zone.core.data.response.collection

data class CollectionTextWatermarkParams(
    val fontColor: String,
    val fontPositionX: Float,
    val fontPositionY: Float,
    val fontSize: Float
)

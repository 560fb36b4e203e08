/*
 * Decoded result of a wish submission: id and status must be present, while message may be absent.
 */
package ev.mana.wunsch.android.data

import kotlinx.serialization.Serializable

@Serializable
data class SubmitWishResponse(
    val id: String,
    val status: String,
    val message: String = "",
)

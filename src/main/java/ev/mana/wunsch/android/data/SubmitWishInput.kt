/*
 * Serializable wish submission: only title is required, and the other three fields default to
 * null.
 */
package ev.mana.wunsch.android.data

import kotlinx.serialization.Serializable

@Serializable
data class SubmitWishInput(
    val title: String,
    val description: String? = null,
    val region: String? = null,
    val guestName: String? = null,
)

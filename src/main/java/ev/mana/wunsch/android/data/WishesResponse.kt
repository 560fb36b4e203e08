/*
 * Holds a decoded wish list. A missing "wishes" field decodes as an empty list.
 */
package ev.mana.wunsch.android.data

import kotlinx.serialization.Serializable

@Serializable
data class WishesResponse(
    val wishes: List<Wish> = emptyList(),
)

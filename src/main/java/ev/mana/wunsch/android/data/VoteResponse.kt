/*
 * Serializable result holding whether a vote was cast and the vote count.
 */
package ev.mana.wunsch.android.data

import kotlinx.serialization.Serializable

@Serializable
data class VoteResponse(
    val voted: Boolean,
    val voteCount: Int,
)

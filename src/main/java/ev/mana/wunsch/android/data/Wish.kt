package ev.mana.wunsch.android.data

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Ein Wunsch, wie ihn das Backend als JSON ausliefert.
 */
@Serializable
data class Wish(
    val id: String,
    val title: String,
    val description: String? = null,
    val region: String? = null,
    val voteCount: Int = 0,
    val status: String = "approved",
    val createdAt: Instant,
    val submittedBy: String = "",
) {
    /** Typisierter Zugriff auf den Rohstring [status]; `null` bei unbekanntem Wert. */
    val statusEnum: WishStatus? get() = WishStatus.fromWire(status)
}

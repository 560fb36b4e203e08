/*
 * Carries the HTTP status and body. A blank body is left out of the message, so a 404 gives
 * "Wunsch-API HTTP 404".
 */
package ev.mana.wunsch.android.data

class WunschException(
    val status: Int,
    val body: String,
) : Exception("Wunsch-API HTTP $status${body.takeIf { it.isNotBlank() }?.let { ": $it" } ?: ""}")

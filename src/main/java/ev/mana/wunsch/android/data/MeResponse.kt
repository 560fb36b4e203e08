/*
 * Decoded reply with one flag, isVorstand, which reads as false when the field is absent.
 */
package ev.mana.wunsch.android.data

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val isVorstand: Boolean = false,
)

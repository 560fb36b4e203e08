/*
 * Lists the top-level destinations. Each route string is a navigation key, and the label and icon
 * are its display text and image.
 */
package ev.mana.wunsch.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The three top-level destinations, each with its route, label and icon.
 */
enum class Dest(val route: String, val label: String, val icon: ImageVector) {
    /**
     * Declaration order sets the ordinals, so WISHES is 0 and ACCOUNT is 2.
     */
    WISHES("wishes", "Wünsche", Icons.Filled.Home),
    COMPOSE("compose", "Einreichen", Icons.Filled.Add),
    ACCOUNT("account", "Konto", Icons.Filled.Person),
}

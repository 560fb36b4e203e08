/*
 * Shows the wish submission form for the compose tab; the back stack entry passed in goes unused.
 */
package ev.mana.wunsch.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ev.mana.wunsch.android.ui.screens.SubmitWishScreen

@Composable
fun AnimatedContentScope.ComposeRoute(backStackEntry: NavBackStackEntry) {
    SubmitWishScreen()
}

/*
 * Navigation entry for the account destination. It shows AccountScreen and ignores the back stack
 * entry's arguments.
 */
package ev.mana.wunsch.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ev.mana.wunsch.android.ui.screens.AccountScreen

@Composable
fun AnimatedContentScope.AccountRoute(backStackEntry: NavBackStackEntry) {
    AccountScreen()
}

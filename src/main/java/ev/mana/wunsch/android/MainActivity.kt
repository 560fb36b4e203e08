/*
 * Starts the Compose UI. The application builds one AppContainer on first use, and composables
 * reach it through the application context. The activity shows a themed scaffold whose bottom bar
 * switches a NavHost between the wish list, the submit form and the account screen. Each screen
 * fetches the shared container itself, so no state passes between routes.
 */
package ev.mana.wunsch.android

import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.*
import ev.mana.wunsch.android.di.AppContainer
import ev.mana.wunsch.android.ui.*
import ev.mana.wunsch.android.ui.theme.WunschTheme

class WunschApp : Application() {
    /**
     * lazy builds the container on first access and then returns the same instance for the life of
     * this application object.
     */
    val container by lazy { AppContainer(this) }
}

/**
 * The cast throws ClassCastException unless the application object is a WunschApp, so the manifest
 * must name this class.
 */
@Composable
fun appContainer(): AppContainer = (LocalContext.current.applicationContext as WunschApp).container

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { WunschTheme { WunschNavigation() } }
    }
}

@Composable
private fun WunschNavigation() {
    val nav = rememberNavController()
    // Observing the back stack as state recomposes the bar after every navigation, so the
    // highlighted item follows the shown route.
    val entry by nav.currentBackStackEntryAsState()
    Scaffold(bottomBar = {
        NavigationBar {
            // An item is selected when its route equals the current one. Navigating pops back to
            // the wish list first, so switching tabs never piles entries on the back stack.
            // launchSingleTop stops a second copy when the shown tab is tapped again.
            Dest.entries.forEach { dest ->
                NavigationBarItem(
                    entry?.destination?.route == dest.route,
                    { nav.navigate(dest.route) { popUpTo(Dest.WISHES.route); launchSingleTop = true } },
                    { Icon(dest.icon, null) },
                    label = { Text(dest.label) },
                )
            }
        }
    }) { padding ->
        NavHost(nav, Dest.WISHES.route, Modifier.padding(padding)) {
            composable(Dest.WISHES.route) { WishesRoute(it) }
            composable(Dest.COMPOSE.route) { ComposeRoute(it) }
            composable(Dest.ACCOUNT.route) { AccountRoute(it) }
        }
    }
}

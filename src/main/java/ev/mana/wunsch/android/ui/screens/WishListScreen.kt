/*
 * Lists wishes sorted by votes or by age. It loads them on every resume and whenever the sort
 * changes. The list, the sort key and the error text live in three MutableState holders. These
 * holders are passed to WishCardClick and reload, so a vote and a reload both write results back
 * into the screen. Voting needs a stored token; without one, only a hint is shown.
 */
package ev.mana.wunsch.android.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import ev.mana.wunsch.android.appContainer
import ev.mana.wunsch.android.data.Wish
import ev.mana.wunsch.android.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun WishListScreen() {
    val container = appContainer()
    val loggedIn = container.tokenStore.accessToken.collectAsState(null).value != null
    val coroutineScope = rememberCoroutineScope()
    val wishesState = remember { mutableStateOf(emptyList<Wish>()) }
    // The keys "votes" and "new" are passed unchanged to client.list.
    val sortState = remember { mutableStateOf("votes") }
    val messageState = remember { mutableStateOf<String?>(null) }
    // Keyed on the sort, the effect runs on every resume and again after a sort change, e.g.
    // tapping "Neu" reloads with "new". Its block must end with the pause-or-dispose result.
    LifecycleResumeEffect(sortState.value) {
        coroutineScope.reload(container, sortState, wishesState, messageState)
        WishDisposeResult(this)
    }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("votes" to "Stimmen", "new" to "Neu").forEach { (sort, label) ->
                FilterChip(sortState.value == sort, { sortState.value = sort }, { Text(label) })
            }
        }
        // Shows the latest reload or vote error; the next successful reload clears it.
        messageState.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        val wishes = wishesState.value
        // The result is called as row(itemScope, index) for each position of the current list.
        val row = WishItemContent(wishes, loggedIn, coroutineScope, container, messageState, sortState, wishesState)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(wishes.size) { row(this, it) }
        }
    }
}

@Composable
fun WishCard(wish: Wish, loggedIn: Boolean, onVote: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp)) {
            Column(Modifier.weight(1f)) {
                Text(wish.title, style = MaterialTheme.typography.titleMedium)
                // Missing description or region and a blank submitter are skipped rather than
                // shown as empty lines.
                listOfNotNull(wish.description, wish.region, wish.submittedBy.ifBlank { null }).forEach { Text(it) }
                // A status that statusEnum cannot give, or one that is not notable, shows no
                // label.
                wish.statusEnum?.takeIf { it.isNotable }?.let { Text(it.label, color = MaterialTheme.colorScheme.primary) }
            }
            OutlinedButton(onVote) { Text("▲ ${wish.voteCount}") }
        }
    }
}

/**
 * Each card gets a function object holding the screen's state. Signed out, a tap only sets a
 * message and sends no request.
 */
internal class WishCardClick(
    private val coroutineScope: CoroutineScope,
    private val loggedIn: Boolean,
    private val messageState: MutableState<String?>,
    private val container: AppContainer,
    private val wish: Wish,
    private val sortState: MutableState<String>,
    private val wishesState: MutableState<List<Wish>>
) : () -> Unit {
    override fun invoke() {
        // toggleVote runs before the reload, so if it throws, the list stays as it was and the
        // error is shown. For example, tapping "▲ 5" shows "▲ 6" once the new list arrives.
        if (loggedIn) coroutineScope.reload(container, sortState, wishesState, messageState) { container.client.toggleVote(wish.id) }
        else messageState.value = "Zum Abstimmen bitte im Konto anmelden."
    }
}

/** Runs [first], then loads the list with the current sort; a failure becomes the message. */
private fun CoroutineScope.reload(
    container: AppContainer,
    sortState: MutableState<String>,
    wishesState: MutableState<List<Wish>>,
    messageState: MutableState<String?>,
    first: suspend () -> Unit = {},
) = launch {
    // The try expression yields null after a full reload and the exception message otherwise.
    // Concurrent reloads each overwrite the list, so the last to finish wins.
    messageState.value = try {
        first()
        wishesState.value = container.client.list(sortState.value)
        null
    } catch (e: Exception) {
        e.message
    }
}

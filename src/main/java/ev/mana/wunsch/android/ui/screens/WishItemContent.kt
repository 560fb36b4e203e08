/*
 * Renders one row of a lazy wish list: invoke picks the wish at the given index, remembers a
 * WishCardClick vote handler that shares the message, sort and wishes states, and passes both to
 * WishCard.
 */
package ev.mana.wunsch.android.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ev.mana.wunsch.android.data.Wish
import ev.mana.wunsch.android.di.AppContainer
import kotlinx.coroutines.CoroutineScope

internal class WishItemContent(
    private val items: List<Wish>,
    private val loggedIn: Boolean,
    private val coroutineScope: CoroutineScope,
    private val container: AppContainer,
    private val messageState: MutableState<String?>,
    private val sortState: MutableState<String>,
    private val wishesState: MutableState<List<Wish>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within bounds, otherwise the lookup throws.
        val wish = items[index]
        // The click handler is only rebuilt when one of its keys changes
        val onVote = remember(coroutineScope, loggedIn, container, wish) {
            // The three MutableState arguments are not remember keys, so passing different state
            // objects keeps the earlier handler until a key changes.
            WishCardClick(coroutineScope, loggedIn, messageState, container, wish, sortState, wishesState)
        }
        WishCard(
            wish = wish,
            loggedIn = loggedIn,
            onVote = onVote
        )
    }
}

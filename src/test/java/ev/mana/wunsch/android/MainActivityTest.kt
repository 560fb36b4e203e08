/*
 * Runs the whole activity under Robolectric against an in-memory WunschServer, driving it through
 * visible texts. The server URL goes into system properties as the fields are initialised, before
 * the compose rule launches the activity. Helpers wait up to five seconds for a text, because
 * every screen loads asynchronously. Each test starts with a fresh server holding three wishes and
 * one Vorstand member.
 */
package ev.mana.wunsch.android

import android.graphics.Bitmap
import androidx.compose.ui.test.*
import androidx.core.view.drawToBitmap
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import ev.mana.wunsch.android.data.Wish
import ev.mana.wunsch.stub.WunschServer
import java.io.File
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.datetime.Instant
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * The id equals the title. Votes 5, 2, 9 give the vote order Radweg, Spielplatz, Bücherei.
     * Creation times 0, 9, -2 seconds give the newest-first order Bücherei, Spielplatz, Radweg.
     */
    private val wishes = listOf(Triple("Spielplatz", 5, 0L), Triple("Bücherei", 2, 9L), Triple("Radweg", 9, -2L))
        .map { (title, votes, at) -> Wish(title, title, voteCount = votes, createdAt = Instant.fromEpochSeconds(at)) }
    /**
     * The properties are set here because the server field is initialised before the rule field
     * below, and so before the activity starts.
     */
    private val server = WunschServer(mapOf("vorstand@wunsch.test" to ("geheim" to true)), wishes)
        .also { System.setProperty("wunsch.apiUrl", it.url); System.setProperty("wunsch.authUrl", it.url) }

    // Effects resume on the UI thread rather than on the thread that finished the request.
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @After
    fun stop() = server.stop()

    /**
     * waitUntil throws once 5000 ms pass without a node carrying the text.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun node(text: String) = rule.onNodeWithText(text).also { waitFor(text) }

    /**
     * The selectable filter picks the bottom bar item, not the same-text submit button.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable()).performClick()

    private fun signIn(password: String) {
        tab("Konto")
        node("E-Mail").performTextInput("vorstand@wunsch.test")
        node("Passwort").performTextReplacement(password)
        node("Anmelden").performClick()
    }

    /**
     * Titles are ordered by on-screen vertical position; each title must be displayed, or
     * fetchSemanticsNode throws.
     */
    private fun shownOrder() = wishes.map { it.title }.sortedBy { rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }

    @Test
    fun startShowsEachTabAndWritesPicture() {
        // Each tab is paired with a text that only appears once that tab has loaded.
        for ((label, shown) in listOf("Einreichen" to "Titel", "Konto" to "Anmelden", "Wünsche" to "Radweg")) {
            tab(label)
            waitFor(shown)
        }
        rule.runOnIdle {
            val picture = rule.activity.window.decorView.drawToBitmap()
            // The path is relative to the working directory, and the target folder must already
            // exist.
            File("target/wunsch.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun wishesShowInVoteOrderAndNewestFirst() {
        waitFor("Radweg")
        Assert.assertEquals(listOf("Radweg", "Spielplatz", "Bücherei"), shownOrder())
        node("Neu").performClick()
        // The re-sorted list arrives asynchronously after the sort effect reloads, so the test
        // polls instead of asserting once.
        rule.waitUntil(5_000) { shownOrder() == listOf("Bücherei", "Spielplatz", "Radweg") }
    }

    @Test
    fun votingAsksToSignInThenTogglesTheVote() {
        // Signed out, the first tap only shows the sign-in hint.
        node("▲ 5").performClick()
        waitFor("Zum Abstimmen bitte im Konto anmelden.")
        signIn("geheim")
        waitFor("Abmelden")
        tab("Wünsche")
        // Tapping twice adds and then removes the vote, taking 5 to 6 and back to 5.
        node("▲ 5").performClick()
        node("▲ 6").performClick()
        waitFor("▲ 5")
    }

    @Test
    fun guestSubmitsWishThatAwaitsReview() {
        tab("Einreichen")
        // The submit button shares its text with the tab, so only the non-selectable node is
        // taken.
        val submit = rule.onNode(hasText("Einreichen") and !isSelectable())
        waitFor("Titel")
        submit.performClick()
        // An empty title gives the server's 400, which the client reports with its status prefix.
        waitFor("Wunsch-API HTTP 400: Titel fehlt")
        node("Titel").performTextInput("Trinkbrunnen")
        node("Region").performTextInput("Nord")
        node("Dein Name").performTextInput("Gast")
        submit.performClick()
        waitFor("Danke! Dein Wunsch wird gesichtet.")
        tab("Wünsche")
        waitFor("Nord")
        // The stub keeps the guest's wish, so the reloaded list shows its region and pending
        // status label.
        waitFor("wartet auf Sichtung")
    }

    @Test
    fun accountSignsInAsVorstandAndOut() {
        signIn("falsch")
        // A wrong password yields the 401 rejection, whose message the account screen shows.
        waitFor("Anmeldung abgelehnt (HTTP 401)")
        node("Passwort").performTextReplacement("geheim")
        node("Anmelden").performClick()
        waitFor("Vorstand")
        node("Abmelden").performClick()
        waitFor("Anmelden")
    }
}

/*
 * Tests the client against a bare HttpServer. The server answers every path with the current
 * status and answer fields and records each request URI. One test covers failure messages, one
 * covers which requests a signed-out client sends, and one covers JSON decoding defaults. The API
 * URL is set while the server field is initialised, before the client field builds its container.
 */
package ev.mana.wunsch.android.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import ev.mana.core.auth.AuthError
import ev.mana.wunsch.android.di.AppContainer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DataRulesTest {
    private var status = 200
    private var answer = "{}"
    private val requests = mutableListOf<String>()
    /**
     * Port 0 lets the system choose a free port, which is read back for the URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            requests += "${ex.requestURI}"
            ex.responseHeaders.add("Content-Type", "application/json")
            // A length of 0 makes HttpServer stream the body in chunks, so any answer size works.
            ex.sendResponseHeaders(status, 0)
            ex.responseBody.use { it.write(answer.encodeToByteArray()) }
        }
        start()
        System.setProperty("wunsch.apiUrl", "http://127.0.0.1:${address.port}/")
    }
    private val client = AppContainer(ApplicationProvider.getApplicationContext()).client

    @After
    fun stop() = server.stop(0)

    /**
     * Returns the message of the WunschException that list() must throw; any other outcome fails
     * the test.
     */
    private fun failure() = assertThrows(WunschException::class.java) { runBlocking { client.list() } }.message

    @Test
    fun errorsReadHttpStatusAndBodyCutTo200() {
        status = 500
        // A 300-character body appears in the message cut to its first 200 characters.
        answer = "x".repeat(300)
        assertEquals("Wunsch-API HTTP 500: " + "x".repeat(200), failure())
        // A blank body leaves only the status in the message.
        answer = " "
        assertEquals("Wunsch-API HTTP 500", failure())
    }

    @Test
    fun signedOutListSendsSortOnlyWhenNotVotes() = runBlocking {
        client.list()
        client.list("new")
        // Signed out, toggleVote throws and me() returns null without a request. The default
        // "votes" sort adds no query, so only the two list calls are recorded.
        assertThrows(AuthError.NotSignedIn::class.java) { runBlocking { client.toggleVote("1") } }
        assertNull(client.me())
        assertEquals(listOf("/api/wishes", "/api/wishes?sort=new"), requests)
    }

    @Test
    fun jsonDefaultsRequiredFieldsAndStatus() {
        val wish = Json.decodeFromString<Wish>("""{"id":"1","title":"t","createdAt":"2026-01-01T00:00:00Z"}""")
        // A missing status decodes as APPROVED, the only status that is not notable.
        assertEquals(WishStatus.APPROVED, wish.statusEnum)
        assertFalse(Json.decodeFromString<MeResponse>("{}").isVorstand)
        // VoteResponse needs more than voted, so its absent field fails decoding.
        assertThrows(SerializationException::class.java) { Json.decodeFromString<VoteResponse>("""{"voted":true}""") }
        // fromWire does not recognise "Approved", so that spelling gives null.
        assertNull(WishStatus.fromWire("Approved"))
        assertEquals(listOf(WishStatus.APPROVED), WishStatus.entries.filterNot { it.isNotable })
    }
}

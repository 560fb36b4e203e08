// Stand-in for the Wunsch API and the sign-in service, which can't be had here: an in-memory
// server on 127.0.0.1 (a free port) for exactly the calls that WunschClient and AuthClient make.
package ev.mana.wunsch.stub

import com.sun.net.httpserver.*
import ev.mana.core.auth.*
import ev.mana.wunsch.android.data.*
import java.net.InetSocketAddress
import java.util.UUID
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

/** [members] maps each e-mail to its password and whether the member is Vorstand. */
class WunschServer(private val members: Map<String, Pair<String, Boolean>>, wishes: List<Wish> = emptyList()) {
    private val wishes = wishes.toMutableList()
    private val votes = mutableSetOf<Pair<String, String>>()
    private val tokens = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().decodeToString()
        val member = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let(tokens::get)
        val (code, answer) = when {
            path == "/token" -> Json.decodeFromString<Credentials>(body).let { c ->
                if (members[c.email]?.first != c.password) 401 to "Falsches Passwort"
                else UUID.randomUUID().toString().also { tokens[it] = c.email }.let { 200 to it }
            }
            path != "/api/wishes" -> when {
                member == null -> 401 to "Nicht angemeldet"
                path == "/api/me" -> 200 to Json.encodeToString(MeResponse(members.getValue(member).second))
                else -> vote(path.removeSuffix("/vote").substringAfterLast('/'), member)
            }
            ex.requestMethod == "POST" -> submit(Json.decodeFromString(body), member)
            else -> 200 to Json.encodeToString(WishesResponse(
                if (ex.requestURI.query == "sort=new") wishes.sortedByDescending { it.createdAt }
                else wishes.sortedByDescending { it.voteCount }
            ))
        }
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, 0)
        ex.responseBody.write(answer.encodeToByteArray())
    }

    private fun submit(input: SubmitWishInput, member: String?): Pair<Int, String> {
        if (input.title.isBlank()) return 400 to "Titel fehlt"
        val wish = Wish(
            UUID.randomUUID().toString(), input.title, input.description, input.region, 0, WishStatus.PENDING_REVIEW.wire,
            Clock.System.now(), member ?: input.guestName.orEmpty(),
        )
        wishes += wish
        return 200 to Json.encodeToString(SubmitWishResponse(wish.id, wish.status, "Danke! Dein Wunsch wird gesichtet."))
    }

    private fun vote(id: String, member: String): Pair<Int, String> {
        val i = wishes.indexOfFirst { it.id == id }
        if (i < 0) return 404 to "Unbekannter Wunsch"
        val voted = votes.add(id to member) || !votes.remove(id to member)
        wishes[i] = wishes[i].copy(voteCount = wishes[i].voteCount + if (voted) 1 else -1)
        return 200 to Json.encodeToString(VoteResponse(voted, wishes[i].voteCount))
    }
}

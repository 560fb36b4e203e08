/*
 * Wraps a Ktor HTTP client for a wishes API: listing wishes, submitting one, toggling a vote and
 * fetching the current user. Each request builds its URL from a normalized base and asks for JSON.
 * Every call runs its response through ensureOk before decoding, so any status outside 2xx becomes
 * a WunschException. List and submit add a bearer token only when one is available, toggleVote
 * requires a token, and me turns any failure into null.
 */
package ev.mana.wunsch.android.data

import ev.mana.core.auth.AuthClient
import ev.mana.core.auth.AuthError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

class WunschClient(
    private val http: HttpClient,
    apiBaseUrl: String,
    private val auth: AuthClient,
) {
    /**
     * Trailing slashes are stripped so the fixed paths that start with a slash never double it,
     * e.g. "api/" becomes "api".
     */
    private val base = apiBaseUrl.trimEnd('/')

    /**
     * Any failure to get a token, including being signed out, yields null, so callers send the
     * request without an Authorization header.
     */
    private suspend fun bearerOrNull(): String? = try {
        auth.freshAccessToken()
    } catch (_: Throwable) {
        null
    }

    @Throws(WunschException::class)
    suspend fun list(sort: String = "votes"): List<Wish> {
        val resp = http.get {
            url("$base/api/wishes")
            // With the default "votes" no query parameter is added, so the request URL is the bare
            // path.
            if (sort != "votes") parameter("sort", sort)
            header(HttpHeaders.Accept, "application/json")
            bearerOrNull()?.let { header(HttpHeaders.Authorization, "Bearer $it") }
        }
        ensureOk(resp)
        // The JSON body is decoded as a WishesResponse wrapper and only its list is returned.
        return resp.body<WishesResponse>().wishes
    }

    @Throws(WunschException::class)
    suspend fun submit(input: SubmitWishInput): SubmitWishResponse {
        val resp = http.post {
            url("$base/api/wishes")
            contentType(ContentType.Application.Json)
            header(HttpHeaders.Accept, "application/json")
            bearerOrNull()?.let { header(HttpHeaders.Authorization, "Bearer $it") }
            setBody(input)
        }
        ensureOk(resp)
        return resp.body()
    }

    /** Toggles vote for [wishId]. Unlike the other calls, this one requires a signed-in user. */
    @Throws(AuthError.NotSignedIn::class, WunschException::class)
    suspend fun toggleVote(wishId: String): VoteResponse {
        // The token is fetched outside any catch, so an auth error reaches the caller and no
        // request is sent.
        val bearer = auth.freshAccessToken()
        val resp = http.post {
            url("$base/api/wishes/$wishId/vote")
            header(HttpHeaders.Accept, "application/json")
            header(HttpHeaders.Authorization, "Bearer $bearer")
        }
        ensureOk(resp)
        return resp.body()
    }

    /** Returns null when signed out or when the request fails for any reason. */
    suspend fun me(): MeResponse? {
        // When signed out this returns null without making a network call.
        val bearer = bearerOrNull() ?: return null
        return try {
            val resp = http.get {
                url("$base/api/me")
                header(HttpHeaders.Accept, "application/json")
                header(HttpHeaders.Authorization, "Bearer $bearer")
            }
            ensureOk(resp)
            resp.body<MeResponse>()
        } catch (_: Throwable) {
            null
        }
    }

    @Throws(WunschException::class)
    private suspend fun ensureOk(resp: HttpResponse) {
        val code = resp.status.value
        // Only 200 through 299 count as success; a 404, for example, throws WunschException(404,
        // body).
        if (code !in 200..299) {
            // The body text is cut to its first 200 characters.
            throw WunschException(code, resp.bodyAsText().take(200))
        }
    }
}

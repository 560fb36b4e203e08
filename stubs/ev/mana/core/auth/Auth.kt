// Stand-in for the maker's core library (ev.mana.core.auth), which no registry serves: signs in
// with e-mail and password at the sign-in service and keeps the access token (null while
// signed out) in a TokenStore.
package ev.mana.core.auth

import io.ktor.client.HttpClient
import io.ktor.client.statement.bodyAsText
import io.ktor.client.request.*
import io.ktor.http.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.Serializable

interface TokenStore {
    val accessToken: Flow<String?>
    suspend fun save(token: String?)
}

sealed class AuthError(message: String) : Exception(message) {
    class NotSignedIn : AuthError("Nicht angemeldet")
    class Rejected(status: Int) : AuthError("Anmeldung abgelehnt (HTTP $status)")
}

@Serializable
class Credentials(val email: String, val password: String)

class AuthClient(private val http: HttpClient, authUrl: String, private val store: TokenStore) {
    private val base = authUrl.trimEnd('/')

    suspend fun signIn(email: String, password: String) {
        val resp = http.post("$base/token") {
            contentType(ContentType.Application.Json)
            setBody(Credentials(email, password))
        }
        if (!resp.status.isSuccess()) throw AuthError.Rejected(resp.status.value)
        store.save(resp.bodyAsText())
    }

    suspend fun signOut() = store.save(null)

    suspend fun freshAccessToken(): String = store.accessToken.first() ?: throw AuthError.NotSignedIn()
}

/*
 * Builds one HTTP client and wires the token store, auth client and Wunsch client on top of it.
 * Each later member takes an earlier one, so the declaration order matters: the client needs auth,
 * and auth needs the token store.
 */
package ev.mana.wunsch.android.di

import android.content.Context
import ev.mana.core.auth.AuthClient
import ev.mana.core.auth.TokenStore
import ev.mana.core.net.manaHttpClient
import ev.mana.wunsch.android.data.DataStoreTokenStore
import ev.mana.wunsch.android.data.WunschClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Hand-rolled dependency container. no DI framework. Everything is one
 * OkHttp-backed HttpClient shared by auth + the Wunsch-API.
 */
class AppContainer(context: Context) {
    /**
     * Keeps the application context so the container does not hold on to an Activity.
     */
    private val appContext = context.applicationContext
    private val http: HttpClient = manaHttpClient(OkHttp.create())

    val tokenStore: TokenStore = DataStoreTokenStore(appContext)
    /**
     * A set JVM system property "wunsch.authUrl" replaces the default auth URL.
     */
    val auth: AuthClient = AuthClient(http, System.getProperty("wunsch.authUrl", AUTH_URL), tokenStore)
    /**
     * Likewise, "wunsch.apiUrl" replaces the default API URL.
     */
    val client: WunschClient = WunschClient(http, System.getProperty("wunsch.apiUrl", API_URL), auth)

    companion object {
        const val AUTH_URL = "https://auth.wishlist.example"
        const val API_URL = "https://api.wishlist.example"
    }
}

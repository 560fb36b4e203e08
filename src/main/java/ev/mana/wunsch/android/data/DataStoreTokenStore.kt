/*
 * Stores the access token in the auth preferences file; it reads as null while absent, and saving
 * null deletes it.
 */
package ev.mana.wunsch.android.data

import android.content.Context
import androidx.datastore.preferences.core.*
import androidx.datastore.preferences.preferencesDataStoreFile
import ev.mana.core.auth.TokenStore
import kotlinx.coroutines.flow.map

class DataStoreTokenStore(context: Context) : TokenStore {
    /**
     * DataStore fails if two active instances share one file, so create only one store per
     * process.
     */
    private val store = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("auth") }
    private val key = stringPreferencesKey("access_token")

    override val accessToken = store.data.map { it[key] }

    override suspend fun save(token: String?) {
        store.edit { if (token == null) it.remove(key) else it[key] = token }
    }
}

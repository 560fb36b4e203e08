/*
 * Holds two forms that talk to the server through the shared container and read the stored token
 * flow. A stored token means signed in. Signing in or out on the account screen therefore also
 * changes which fields the submit form shows. Failed calls never crash the screen; their exception
 * message is shown as text.
 */
package ev.mana.wunsch.android.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ev.mana.wunsch.android.appContainer
import ev.mana.wunsch.android.data.MeResponse
import ev.mana.wunsch.android.data.SubmitWishInput
import kotlinx.coroutines.launch

@Composable
fun SubmitWishScreen() {
    val container = appContainer()
    // Until the flow first emits, the initial null counts as signed out, so the guest name field
    // can flash briefly for a signed-in member.
    val loggedIn = container.tokenStore.accessToken.collectAsState(null).value != null
    val scope = rememberCoroutineScope()
    // The four slots hold title, description, region and guest name, in the same order as the
    // labels below.
    val fields = remember { mutableStateListOf("", "", "", "") }
    var message by remember { mutableStateOf<String?>(null) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Signed in, take(3) hides the name field, but its slot keeps any text typed earlier.
        listOf("Titel", "Beschreibung", "Region", "Dein Name").take(if (loggedIn) 3 else 4).forEachIndexed { i, label ->
            OutlinedTextField(fields[i], { fields[i] = it }, label = { Text(label) })
        }
        Button({
            // Blank optional fields become null, while the title goes out as typed, so an empty
            // title is sent as an empty string.
            val (_, description, region, guestName) = fields.map { it.ifBlank { null } }
            // A guest name is sent only while signed out. For example, a name typed before signing
            // in is dropped.
            val input = SubmitWishInput(fields[0], description, region, guestName.takeUnless { loggedIn })
            scope.launch {
                // On success the reply's message is shown and all four fields are cleared. On
                // failure the exception message is shown instead.
                message = runCatching { container.client.submit(input).message }
                    .onSuccess { fields.replaceAll { "" } }
                    .getOrElse { it.message }
            }
        }) { Text("Einreichen") }
        message?.let { Text(it) }
    }
}

@Composable
fun AccountScreen() {
    val container = appContainer()
    val token = container.tokenStore.accessToken.collectAsState(null).value
    val scope = rememberCoroutineScope()
    var message by remember { mutableStateOf<String?>(null) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (token != null) {
            // produceState is keyed on the token, so it calls me() again after each token change;
            // it shows nothing until a non-null reply arrives.
            produceState<MeResponse?>(null, token) { value = container.client.me() }.value?.let {
                Text(if (it.isVorstand) "Vorstand" else "Mitglied")
            }
            // Signing out stores null, the token flow emits null, and this screen recomposes into
            // the sign-in form.
            Button({ scope.launch { container.auth.signOut() } }) { Text("Abmelden") }
        } else {
            // These values are remembered only inside this branch, so after a sign-in and a
            // sign-out both fields start empty again.
            var email by remember { mutableStateOf("") }
            var password by remember { mutableStateOf("") }
            OutlinedTextField(email, { email = it }, label = { Text("E-Mail") })
            OutlinedTextField(password, { password = it }, label = { Text("Passwort") }, visualTransformation = PasswordVisualTransformation())
            Button({
                // A successful sign-in sets the message to null, which clears an earlier error.
                scope.launch { message = runCatching { container.auth.signIn(email, password) }.exceptionOrNull()?.message }
            }) { Text("Anmelden") }
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

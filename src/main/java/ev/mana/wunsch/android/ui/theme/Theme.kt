/*
 * Defines a light and a dark Material 3 color scheme and a composable that wraps content in
 * MaterialTheme with one of them. The darkTheme argument picks the scheme and defaults to the
 * system dark-mode setting, which is read during composition.
 */
package ev.mana.wunsch.android.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only the light scheme uses these three colors; the dark scheme sets its own primary, onPrimary
 * and error.
 */
private val Primary = Color(0xFFC8920A)
private val OnPrimary = Color(0xFFFFFFFF)
private val ErrorColor = Color(0xFFC0392B)

/**
 * Any color role not passed here keeps lightColorScheme's default.
 */
private val LightColors: ColorScheme = lightColorScheme(
    primary = Primary, onPrimary = OnPrimary,
    tertiary = Color(0xFFFFB700),
    surface = Color(0xFFFFFDFA), onSurface = Color(0xFF2E2A23), surfaceVariant = Color(0xFFF1EBE1), onSurfaceVariant = Color(0xFF7A6F5E), background = Color(0xFFFAF7F3), onBackground = Color(0xFF2E2A23),
    error = ErrorColor, onError = Color.White,
    outline = Color(0xFFE3DACB),
)

/**
 * Tertiary matches the light scheme, while primary is a lighter gold paired with a dark onPrimary.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = Color(0xFFE6A92E), onPrimary = Color(0xFF2A2008),
    tertiary = Color(0xFFFFB700),
    surface = Color(0xFF2B271F), onSurface = Color(0xFFF3EEE5), surfaceVariant = Color(0xFF3A352B), onSurfaceVariant = Color(0xFFC4B8A4), background = Color(0xFF211E18), onBackground = Color(0xFFF3EEE5),
    error = Color(0xFFE07A6E), onError = Color.White,
    outline = Color(0xFF4A4337),
)

@Composable
fun WunschTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content,
    )
}

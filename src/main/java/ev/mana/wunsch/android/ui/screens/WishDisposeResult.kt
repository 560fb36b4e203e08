package ev.mana.wunsch.android.ui.screens

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/**
 * Its method runs when the lifecycle pauses or the resume/pause effect leaves composition.
 */
internal class WishDisposeResult(
    private val scope: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {
    // Nothing is released when the screen pauses or is disposed
    override fun runPauseOrOnDisposeEffect() {
    }
}

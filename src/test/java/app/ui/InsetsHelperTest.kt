/*
 * Checks that system bar insets are added to a layout's own padding only once, even when the same
 * insets are dispatched twice. The starting padding 1, 2, 3, 4 plus insets 10, 20, 30, 40 must
 * give 11, 22, 33, 44. A result of 21, 42, 63, 84 would mean the insets had piled up.
 */
package app.ui

import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InsetsHelperTest {
    @Test
    fun insetsDispatchedAgainPadTheLayoutOnlyOnce() {
        val layout = FrameLayout(RuntimeEnvironment.getApplication()).apply { setPadding(1, 2, 3, 4) }
        InsetsHelper.instance.setupInsetsPadding(layout)
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build()
        // Rotation or the keyboard dispatches the insets again.
        repeat(2) { ViewCompat.dispatchApplyWindowInsets(layout, insets) }
        assertEquals(listOf(11, 22, 33, 44), listOf(layout.paddingLeft, layout.paddingTop, layout.paddingRight, layout.paddingBottom))
    }
}

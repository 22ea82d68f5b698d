/*
 * Shows the given text as a short toast on the given context in one call.
 */
package utils

import android.content.Context
import android.widget.Toast

/** Short messages to the user. */
object MessageUtils {
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

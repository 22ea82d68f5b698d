/*
 * Dismisses the dialog given to its constructor each time onSingleClick is called.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import listeners.OnSingleClickListener

class CancelDialogClickListener(private val dialog: Dialog) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}

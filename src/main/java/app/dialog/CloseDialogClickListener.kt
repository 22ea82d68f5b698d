/*
 * Dismisses the dialog passed in at construction whenever onSingleClick runs.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import listeners.OnSingleClickListener

class CloseDialogClickListener(private val dialog: Dialog) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}

/*
 * Calls dismiss on the dialog it was constructed with whenever onSingleClick fires.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import listeners.OnSingleClickListener

class DismissDialogClickListener(private val dialog: Dialog) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}

/*
 * Opens the shared name dialog over the palette detail screen and fills it with the palette's
 * current name. Save renames the palette through ColorRepository and updates the screen's title,
 * and Cancel just closes the dialog. showPaletteNameDialog builds and shows the window before
 * showDialog looks up the name views, so those views exist by then. onNamePress gives both buttons
 * the press animation and drops repeat taps.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.dialog.PaletteNameEditor
import app.realm.colors.ColorRepository
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteDetailActivity
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import com.thekhaeng.pushdownanim.PushDownAnim
import listeners.OnSingleClickListener

/**
 * Renames the palette shown on the detail screen (PaletteRenamer, through the repository) and
 * shows the new name there.
 */
class PaletteEditDialog(activity: PaletteDetailActivity, paletteItem: PaletteItem) {
    /**
     * Holds the activity and the palette, and receives the dialog's views in showDialog.
     */
    private val editor = PaletteNameEditor(activity, paletteItem)

    fun showDialog() {
        val activity = editor.activity
        val dialog = showPaletteNameDialog(activity)
        editor.moTvSave = dialog.findViewById(R.id.tv_save)
        editor.moTvCancel = dialog.findViewById(R.id.tv_cancle)
        editor.moEtName = dialog.findViewById(R.id.et_name)
        editor.getNameEditText().setText(editor.paletteItem.paletteName)
        // Puts the cursor at the end of the prefilled name, so typing appends to it.
        editor.getNameEditText().setSelection(editor.getNameEditText().text.length)
        editor.getNameEditText().requestFocus()
        onNamePress(editor.moTvSave) {
            // The text is passed untrimmed; ColorRepositoryTest shows renamePalette storing "
            // Cool" as "Cool".
            ColorRepository.renamePalette(editor.paletteItem.palletId, editor.getNameEditText().text.toString())
            activity.binding.textView.text = editor.paletteItem.paletteName
            dialog.dismiss()
        }
        onNamePress(editor.moTvCancel) {
            dialog.dismiss()
        }
    }
}

/** Shows the full-width dialog_palette_save dialog titled "Palette Name" (create and rename). */
fun showPaletteNameDialog(activity: Activity): Dialog {
    val dialog = Dialog(activity)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // The dialog is not cancelable, so back presses and outside taps do nothing and only its own
    // buttons close it.
    dialog.setCancelable(false)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setContentView(R.layout.dialog_palette_save)
    dialog.show()
    val layoutParams = WindowManager.LayoutParams()
    // The width is set after show(), on a copy of the current attributes, so the other window
    // settings stay and the dialog spans the screen width.
    layoutParams.copyFrom(dialog.window!!.attributes)
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
    dialog.window!!.attributes = layoutParams
    dialog.findViewById<TextView>(R.id.tv_title).text = "Palette Name"
    return dialog
}

/** Gives a name dialog's button the press animation and a single-click [action]. */
fun onNamePress(button: View, action: () -> Unit) {
    PushDownAnim.setPushDownAnimTo(button).setDurationPush(50).setScale(0.95f)
        .setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
        .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
        .setOnClickListener(object : OnSingleClickListener() {
            // Taps within 600 ms of the last accepted one are dropped, so a double tap on a button
            // runs its action once.
            override fun onSingleClick(view: View?) = action()
        })
}

/*
 * Asks the user to confirm deleting either a colour or a palette; which one depends on the
 * constructor used: mode 1 for ColorDetailActivity, mode 2 for PaletteDetailActivity. onCreate
 * sizes the window, sets the message for the mode, and gives both buttons a push-down press
 * animation. Confirming runs a Realm transaction with ColorDeleter or PaletteDeleter for id, sets
 * a result intent on the host activity, shows a toast, dismisses the dialog and then calls
 * onBackPressed. Cancelling only dismisses.
 */
package app.dialog

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorDetailActivity
import com.camera.color.picker.detection.photos.selector.art.activities.ColorListActivity
import com.camera.color.picker.detection.photos.selector.art.activities.MainActivity
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteDetailActivity
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteListActivity
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteView
import com.thekhaeng.pushdownanim.PushDownAnim
import app.realm.colors.ColorDeleter
import app.realm.colors.PaletteDeleter
import io.realm.Realm
import listeners.OnSingleClickListener
import prefs.PreferenceHelper

class DeleteConfirmDialog : Dialog {

    /**
     * Both constructors assign this, so it is always initialised before onCreate reads it.
     */
    lateinit var activity: AppCompatActivity
    /**
     * Only the ColorDetailActivity constructor assigns this. The mode 1 branch dereferences it
     * with !!, so it must be set whenever mode is 1.
     */
    var colorDetailActivity:ColorDetailActivity ?=null
    var mode = 1 // mode ==1 --> activity is ColorDetailActivity  else ==2
    /**
     * The record id handed to ColorDeleter or PaletteDeleter when the user confirms.
     */
    var id=0
    /**
     * Only the palette constructor supplies this. It must be non-null in mode 2, because the
     * confirm handler dereferences it with !!.
     */
    var paletteView: PaletteView ?=null

    constructor(
        foActivity: ColorDetailActivity,
        id:Int,
    ) : super(foActivity) {
        this.activity = foActivity
        colorDetailActivity=foActivity
        this.id=id
        mode = 1
    }

    constructor(
        foActivity: PaletteDetailActivity,
        id:Int,
        paletteView: PaletteView?
    ) : super(foActivity) {
        this.activity = foActivity
        this.id=id
        mode = 2
        this.paletteView=paletteView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request still comes before setContentView, which is the order the framework requires
        // for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_delete)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = layoutParams
        findViewById<TextView>(R.id.tv_title).text="Delete"
        if (mode == 1){
            findViewById<TextView>(R.id.tv_message).setText("Are you sure you want to delete this color?")
        }
        else{
            findViewById<TextView>(R.id.tv_message).setText("Are you sure you want to delete this Palette?")
        }

        // On press the button scales to 95% over 50 ms; on release it returns over 125 ms. Both
        // phases use the library's default interpolator.
        val save = PushDownAnim.setPushDownAnimTo(findViewById(R.id.tv_save))
        save.setDurationPush(50)
        save.setScale(0.95f)
        val interpolator = PushDownAnim.DEFAULT_INTERPOLATOR
        save.setDurationRelease(125)
        save.setInterpolatorPush(interpolator)
        save.setInterpolatorRelease(interpolator)
        save.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                if (mode == 1){

                    // Deletes the colour whose value is id.
                    ColorDeleter(id).let { Realm.getDefaultInstance().executeTransaction(it) }
                    colorDetailActivity!!.dataChanged = false
                    val intent = Intent(activity, ColorListActivity::class.java)
                    // Writes the stored colour count only when it differs from
                    // MainActivity.remoteColorCount.
                    if(MainActivity.remoteColorCount != PreferenceHelper.getInt(activity,"colorCount")){
                        PreferenceHelper.putInt(activity,"colorCount",MainActivity.remoteColorCount)
                    }
                    Log.d(ContentValues.TAG, "onSingleClick:delete count "+PreferenceHelper.getInt(activity,"colorSaveClick"))
                    Log.d(ContentValues.TAG, "onSingleClick:delete count "+PreferenceHelper.getInt(activity,"colorCount"))
                    // Passes back the caller's colorIndex extra, or -1 when the launching intent
                    // had none, together with result code 112.
                    intent.putExtra("colorIndex", activity.getIntent().getIntExtra("colorIndex", -1))
                    activity.setResult(112, intent)
                    Toast.makeText(activity,"Color is deleted successfully",Toast.LENGTH_SHORT).show()

                }
                else{
                    // The palette is detached from the view before its Realm row is deleted in the
                    // transaction on the next line.
                    paletteView!!.palette=null
                    Log.e(ContentValues.TAG, "onSingleClick: item delete" )
                    Realm.getDefaultInstance().executeTransaction(PaletteDeleter(id))
                    PaletteDetailActivity.resultChanged = false
                    val intent = Intent(activity, PaletteListActivity::class.java)
                    // Passes back the caller's paletteIndex extra, or -1 when it was absent, with
                    // result code 102.
                    intent.putExtra("paletteIndex", activity.getIntent().getIntExtra("paletteIndex", -1))
                    activity.setResult(102, intent)

                    Toast.makeText(activity,"Palette is deleted successfully",Toast.LENGTH_SHORT).show()
                }
                // The result was set above, so it is already in place when onBackPressed runs; if
                // that finishes the activity, the caller receives it.
                dismiss()
                activity.onBackPressed()
            }
        })

        // Cancel uses the same press animation and only dismisses, leaving the data and the
        // activity result untouched.
        val cancel = PushDownAnim.setPushDownAnimTo(findViewById(R.id.tv_cancle))
        cancel.setDurationPush(50)
        cancel.setScale(0.95f)
        cancel.setDurationRelease(125)
        cancel.setInterpolatorPush(interpolator)
        cancel.setInterpolatorRelease(interpolator)
        cancel.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                dismiss()
            }
        })

    }
}

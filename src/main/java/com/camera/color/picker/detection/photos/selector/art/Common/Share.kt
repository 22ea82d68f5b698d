/*
 * Holds the app's process-wide shared state and helpers in one singleton, so screens can exchange
 * flags, positions, bitmaps, paths and lists without passing them around. The helper functions
 * cover several areas: checking storage and audio permissions, relaunching the app when storage
 * access is missing, deciding whether ads should show, running the rating and exit dialogs,
 * formatting durations, clearing the work folders and probing videos for an audio track. The
 * rating, exit and ad decisions read flags held in preferences through PreferenceHelper, and some
 * of those preferences are written back here. The fields keep their values only while the process
 * lives and start from their initial values after a restart.
 */
package com.camera.color.picker.detection.photos.selector.art.Common

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import analytics.EventTracker

import com.camera.color.picker.detection.photos.selector.art.R
import com.hsalf.smilerating.SmileRating

import java.io.File
import java.net.URI
import java.net.URISyntaxException

import kotlin.jvm.JvmField

import prefs.PreferenceHelper

object Share {
    /**
     * Exposed as a plain static field so Java callers can read and write it without getters.
     */
    @JvmField
    var RunningTask: String = ""

    var default_from:String = ""

    var IsSelectFrame: Boolean = false

    var isStickerAvail: Boolean = false

    var isNeedtoRefreshVideo: Boolean = false
    var isNeedtoRefreshAudio: Boolean = false

    var isFrameAvailable: Boolean = false

    var isFromRating: Boolean = false

    var isStickerTouch:Boolean = false

    var stickerMode:Boolean = false

    var is_sticker_mode: Boolean = false

    var is_ad_show: Boolean = false

    var screenWidth:Int = 0

    var screenHeight:Int = 0

    var SPLASH_GALLERY_FLAG:Boolean = false

    var TOUCH_FLAG:Boolean = false

    var CROP_BITMAP: Bitmap? = null

    var SELECTION_FLAG:Boolean = false

    var STICKER_ADAPTER_FLAG:Boolean = false

    var STICKER_POSITION:Int = 0

    var STICKER_ADAPTER_DRAWABLE: Drawable?= null

    var STICKER_TOUCH_FLAG:Boolean = false

    var COLOR_POS:Int = 0

    var BG_GALLERY: Uri? = null

    var FONT_FLAG:Boolean = false

    var APD_FLAG:Boolean = false

    var curpos:Int = 0
    var curpos1:Int = 0

    var CAMERA_FLAG:Boolean = false

    var showDialog: String = "showDialog"

    /**
     * These three folder paths are built from the external storage root once, when the object is
     * first touched, and are the folders the delete helpers below empty.
     */
    var tempFilePath: String = Environment.getExternalStorageDirectory().toString() + "/AudioVideoMixerCutter/temp"
    var musicPath: String = Environment.getExternalStorageDirectory().toString() + "/AudioVideoMixerCutter/Music"
    var AllPath: String = Environment.getExternalStorageDirectory().toString() + "/AudioVideoMixerCutter/Video"


    var position = 0

    var al_image: ArrayList<String> = ArrayList()

    /**
     * Passing a null activity throws at the !! before any dialog is built, and the OK button has
     * no listener, so pressing it only closes the dialog.
     */
    fun showAlert(activity: Activity?, title: String?, msg: String?) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(activity!!, R.style.AppCompatAlertDialogStyle)
        builder.setTitle(title)
        builder.setMessage(msg)
        builder.setPositiveButton("OK", null)
        builder.create().show()
    }

    var filename: String? = null
    var collection: String? = null


    /**
     * Returns true when either WRITE_EXTERNAL_STORAGE or READ_EXTERNAL_STORAGE is granted; it only
     * checks and never asks the user, and code is not read.
     */
    fun checkAndRequestPermissions(act: Activity?, code: Int): Boolean {
        val flag =
            ContextCompat.checkSelfPermission(act!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                act,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

        return flag
    }


    fun checkAndRequestPermissionsAudio(act: Activity?, code: Int): Boolean {
        // This returns true when both audio permissions and either storage permission are
        // granted. The code argument is unused.
        val flag =
            (ContextCompat.checkSelfPermission(
                act!!,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
            ) == PackageManager.PERMISSION_GRANTED )&& (
                    ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED )&& ((
                    ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED )|| (
                    ContextCompat.checkSelfPermission(
                        act,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED ))

        return flag
    }

    /**
     * Evaluates the same either-of-two storage check as checkAndRequestPermissions, so both return
     * the same answer for the same activity.
     */
    fun checkAndRequestPermissionsforstorage(act: Activity?, code: Int): Boolean {
        val flag =
            ContextCompat.checkSelfPermission(act!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||  ContextCompat.checkSelfPermission(
                act,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

        return flag
    }


    /**
     * When storage access is missing, it relaunches the app's own launch intent with
     * FLAG_ACTIVITY_CLEAR_TOP and returns false so the caller can stop its work; it returns true
     * when access is present, and throws at the !! if the package has no launch intent.
     */
    fun RestartApp(activity: Activity): Boolean {
        return if (!checkAndRequestPermissions(activity, 1)) {
            val intent =
                activity.baseContext.packageManager.getLaunchIntentForPackage(activity.baseContext.packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)

            false
        } else {
            true
        }
    }

    var resume_flag:Boolean = false
    /**
     * Same relaunch path as RestartApp, but it first sets resume_flag, so the relaunched screen
     * can tell that it came back from a storage check.
     */
    fun RestartAppForOnlyStorage(activity: Activity): Boolean {
        return if (!checkAndRequestPermissionsforstorage(activity, 1)) {
            resume_flag = true
            val intent =
                activity.baseContext.packageManager.getLaunchIntentForPackage(activity.baseContext.packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)

            false
        } else {
            true
        }
    }


    /**
     * Sets resume_flag like RestartAppForOnlyStorage, but decides through
     * checkAndRequestPermissions; the two checks test the same pair of permissions.
     */
    fun RestartAppStorage(activity: Activity): Boolean {
        return if (!checkAndRequestPermissions(activity, 1)) {
            resume_flag = true
            val intent =
                activity.baseContext.packageManager.getLaunchIntentForPackage(activity.baseContext.packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)

            false
        } else {
            true
        }
    }

    var isAppInForeground = true

    /**
     * Builds a png path under the hidden sticker folder from the given name, stores it in
     * collection and returns it; for a null name it logs and returns whatever collection already
     * held, which is null until a first successful call.
     */
    fun getFirst(stcikername: String?): String? {
        if (stcikername != null) {
            collection = Environment.getExternalStorageDirectory()
                .toString() + "/.Sticker/gangster/" + stcikername + ".png"

        } else {
            Log.e("Share", "getBackgrounds: no such bg on path")
        }
        return collection

    }

    /**
     * Ads are wanted only while isAppInForeground is true and the IS_ADS_REMOVED preference reads
     * false; in the background it returns false without touching context.
     */
    fun isNeedToAdShow(context: Context?): Boolean {
        var isNeedToShow = false
        if (isAppInForeground) {
            context!!.getSharedPreferences("man_ride_suit_shared_prefs", 0).contains("IS_ADS_REMOVED")
            if (!PreferenceHelper.getBoolean(context, "IS_ADS_REMOVED")) {
                isNeedToShow = true
            }
        }
        return isNeedToShow
    }

    /**
     * Marks the rating as done both in memory through isFromRating and in preferences through two
     * committed flags.
     */
    fun isRateDone(context: Context) {
        isFromRating = true
        PreferenceHelper.setBooleanCommit(context, "BOOLEAN", true)
        PreferenceHelper.setBooleanCommit(context, "RATE_DONE", true)
    }

    /**
     * Shows only while IS_NEED_TO_SHOW_RATE_DIALOG is true, which is its default when the key is
     * absent; the dialog cannot be cancelled with back, so it closes only through the dismiss card
     * or a smiley choice.
     */
    fun show_Rate_Dialog(activity: Activity) {
        if (PreferenceHelper.getBoolean(activity, "IS_NEED_TO_SHOW_RATE_DIALOG", true)) {
            var dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.dialog_finish_alert)

            // Copies the window's current attributes before widening them, so the rest stay as
            // they were and only the size becomes full width with wrap-content height.
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = lp

            val smileRating = dialog.findViewById<SmileRating>(R.id.smile_rating)

            val dialogDismiss = dialog.findViewById<CardView>(R.id.rate_card_dismiss)

            // Dismissing this way leaves IS_NEED_TO_SHOW_RATE_DIALOG untouched, so the dialog
            // appears again on the next call.
            dialogDismiss.setOnClickListener {
                try {
                    dialog.dismiss()
                    EventTracker.logEvent(activity, "COLOR_DETECTOR_RATE_DISMISS")
                    PreferenceHelper.setBoolean(activity, "DIALOGDISMISS", false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Ratings 0 to 2 thank the user and stay in the app, ratings 3 and 4 open the store
            // page, and any other value does nothing; both handled branches clear the show flag so
            // the dialog never returns.
            smileRating.setOnSmileySelectionListener { rating, _ ->
                when (rating) {
                    // lower ratings
                    0, 1, 2 -> {
                        EventTracker.logEvent(activity, "COLOR_DETECTOR_RATE_LESS_THEN_3_STAR")
                        isRateDone(activity)
                        Toast.makeText(activity, activity.getString(R.string.thank_you_for_your_feedback), Toast.LENGTH_SHORT).show()
                        PreferenceHelper.setBooleanCommit(activity, "IS_NEED_TO_SHOW_RATE_DIALOG", false)
                        PreferenceHelper.setBoolean(activity, "DIALOGDISMISS", false)
                        dialog.dismiss()
                    }

                    // higher ratings
                    3, 4 -> {
                        EventTracker.logEvent(activity, "COLOR_DETECTOR_RATE_MORE_THEN_3_STAR")
                        isRateDone(activity)
                        PreferenceHelper.setBooleanCommit(activity, "IS_NEED_TO_SHOW_RATE_DIALOG", false)
                        PreferenceHelper.setBoolean(activity, "DIALOGDISMISS", false)
                        dialog.dismiss()
                        rate_app(activity)
                    }
                }
            }

            EventTracker.logEvent(activity, "COLOR_DETECTOR_RATE_SHOW")
            dialog.show()
        }
    }

    /**
     * Hides the ad placeholder when isNeedToAdShow says no ads are due, and sizes the window to 90
     * percent of the system display width, for example 972 pixels on a 1080-pixel-wide screen.
     */
    fun openExitDialogWithNativeAd(activity: Activity, from: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit_dialog)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnNo = dialog.findViewById<Button>(R.id.btn_no)

        var btnYes = dialog.findViewById<Button>(R.id.btn_yes)


        if (!isNeedToAdShow(activity)) {
            dialog.findViewById<View>(R.id.fl_adplaceholder).visibility = View.GONE
        }
        btnNo.setOnClickListener {
            dialog.dismiss()
        }
        btnYes.setOnClickListener(View.OnClickListener {
            Log.d("TAG", "onClick: ===== in yes\${Ma}")

            // The Yes button closes the app only when from is empty; for any other value the click
            // does nothing and the dialog stays open. On API 33 and above, the task is also
            // removed from recents.
            if (from==""){
                activity.finish()
                activity.finishAffinity()
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.finishAndRemoveTask()
                }
            }
        })
        window.setGravity(Gravity.CENTER)
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt()
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        if (!dialog.isShowing) dialog.show()

    }

    var is_start: Boolean = false

    /**
     * Integer division drops milliseconds and the hour part appears only when nonzero; for example
     * 3725000 ms gives seconds 3725, minute 62 % 60 = 2, hour 1, so "01:02:05", while 65000 ms
     * gives "01:05".
     */
    fun convertMillieToHMmSs(millie: Long): String {
        var seconds = (millie / 1000)
        var minute = (seconds / 60) % 60
        // Hours do not wrap at 24, so 90_000_000 ms (25 h) prints "25:00:00".
        var hour = (seconds / 3600)

        return if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, minute, seconds % 60)
        } else {
            String.format("%02d:%02d", minute, seconds % 60)
        }
    }

    /**
     * Empties the video folder but keeps the folder itself; listFiles returns null when the folder
     * does not exist, in which case nothing happens, and the result is true in every case.
     */
    fun deleteAFolder(): Boolean {
        val files = File(AllPath).listFiles()
        if (files != null) {
            for (file in files) {
                Log.e("deleteFolder: ", "file.isDirectory() ==> ${file.isDirectory}")
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            }
        }
        return true
    }

    /**
     * Same emptying routine as deleteAFolder, applied to musicPath.
     */
    fun deleteMusicFolder(): Boolean {
        val files = File(musicPath).listFiles()
        if (files != null) {
            for (file in files) {
                Log.e("deleteFolder: ", "file.isDirectory() ==> ${file.isDirectory}")
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            }
        }
        return true
    }

    /**
     * Same emptying routine as deleteAFolder, applied to tempFilePath.
     */
    fun deleteTempFolder(): Boolean {
        val files = File(tempFilePath).listFiles()
        if (files != null) {
            for (file in files) {
                Log.e("deleteFolder: ", "file.isDirectory() ==> ${file.isDirectory}")
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            }
        }
        return true
    }

    @SuppressLint("WrongConstant")
    @TargetApi(19)
    fun ensureUriPermission(context: Context, intent: Intent): Uri? {
        val uri = intent.data
        val takeFlags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION
        context.contentResolver.takePersistableUriPermission(uri!!, takeFlags)
        return uri
    }

    var ispause = false

    /**
     * Converts the Uri into a java.net.URI and then into a File, which needs a file-scheme uri; if
     * parsing fails, myFile stays null and the !! below throws.
     */
    fun isVideoHaveAudioTrack(VideoUri: Uri): Boolean {

        val result = VideoUri.toString()
        var myFile: File? = null
        try {
            val uri = URI(result)
            myFile = File(uri)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        val retr = MediaMetadataRetriever()
        retr.setDataSource(myFile!!.absolutePath)
        // METADATA_KEY_HAS_AUDIO yields "yes" when an audio track exists and null otherwise, so
        // the comparison below is false for silent videos.
        val hasAudio = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
        retr.release()


        return hasAudio == "yes"

    }

    /**
     * Same audio check as the Uri overload, but reads a path string directly.
     */
    fun isVideoHaveAudioTrack(pathInput: String?): Boolean {

        val retr = MediaMetadataRetriever()
        retr.setDataSource(pathInput)
        val hasAudio = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
        retr.release()


        return hasAudio == "yes"

    }

    var msg: String? = null

    /**
     * Tries the market scheme first so an installed store app opens; if no activity handles it, it
     * falls back to the web store page for the same package name.
     */
    fun rate_app(activity: Activity) {

        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())
                )
            )
        }
    }

    /**
     * Ad-related switches kept in memory only, so each one starts again from its initial value
     * when the process restarts.
     */
    var interstitialAdFlag = true

    var isopen = false

    var openAdFlag = true


    var rewardAd = true

    var rewardAdFlag = true

    /**
     * Untyped shared list held for the life of the process; nothing in this object reads or fills
     * it.
     */
    var full_ad = ArrayList<Any>()

}

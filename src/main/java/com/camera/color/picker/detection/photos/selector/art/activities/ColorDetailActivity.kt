/*
 * Shows the details of one saved color and lets the user rename, delete or share it. onCreate
 * looks up the ColorItem whose stored color equals the integer colorCode extra, tints the swatch,
 * fills the hex, RGB and HSV labels, and wires the back, edit, delete and share buttons. Sharing
 * first checks the legacy storage permissions. When both are granted it calls shareColor at once;
 * otherwise it requests them under code 1001, and onRequestPermissionsResult decides whether to
 * share or send the user towards settings. The dataChanged flag is set when the rename dialog
 * opens, and it makes onBackPressed return result 113 so the list screen reloads.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.dialogs.SaveNameClickListener
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.camera.color.picker.detection.photos.selector.art.utils.Common
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper
import com.camera.color.picker.detection.photos.selector.art.utils.isOnline
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.thekhaeng.pushdownanim.PushDownAnim
import adapters.ColorListAdapter
import app.dialog.ColorNameEditor
import app.dialog.DeleteConfirmDialog
import app.dialog.DismissDialogClickListener
import io.realm.Realm
import io.realm.RealmQuery
import listeners.OnSingleClickListener
import network.NetworkChecker
import tasks.ShareExecutor
import java.io.File
import java.io.FileOutputStream

class ColorDetailActivity : AppCompatActivity() {
    /**
     * ARGB color int read from the colorCode extra, or 0 if the extra is absent; it is both the
     * Realm lookup key and the swatch tint.
     */
    private var colorCode = 0
    /**
     * Set once in onCreate. Every later use dereferences it with !!, so it must be set before any
     * click handler or shareColor runs.
     */
    private var colorItem: ColorItem? = null
    private var instance: ColorDetailActivity? = null
    /**
     * Once true it stays true for the life of the activity; only onBackPressed reads it.
     */
    var dataChanged = false
    var progressDialog: ProgressDialog? = null
    /**
     * Name of the PNG that shareColor writes into cacheDir/images. Reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var returndata: String



    override fun onBackPressed() {
        // A result is set only when dataChanged is true: code 113, with the colorIndex extra
        // copied from the launching intent (-1 if it had none). ColorListActivity reloads its list
        // for 113 unless the index is -1. Otherwise no result is set and the caller gets the
        // default canceled result.
        if (dataChanged) {
            val intent = Intent(this@ColorDetailActivity, ColorListActivity::class.java)
            intent.putExtra("colorIndex", getIntent().getIntExtra("colorIndex", -1))
            setResult(113, intent)
        }
        super.onBackPressed()
    }

    /**
     * view_color, the tinted swatch; shareColor renders this view into the shared bitmap.
     */
    private lateinit var imageView : ImageView
    private lateinit var textview : TextView

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_detail)
        // The interstitial is loaded only when both connectivity checks pass.
        if (NetworkChecker(this)
                .isConnected && isOnline(this)
        ) {
            InterstitialAdHelper.loadAd(this)

        }
        textview = findViewById(R.id.textView)
        imageView = findViewById(R.id.view_color)
        instance = this
        Log.d("TAG", "onCreate: count===:-"+ColorListAdapter.count)
        val intent = getIntent()
        colorCode = intent.getIntExtra("colorCode", 0)
        Log.d("TAG", "onCreate: micolorCode$colorCode")
        val realmQuery: RealmQuery<ColorItem> = Realm.getDefaultInstance().where(ColorItem::class.java)
        realmQuery.equalTo("color", colorCode)
        // findAll()[0] needs at least one stored ColorItem whose color field equals colorCode,
        // otherwise indexing the empty result throws. With duplicates, the first result is used.
        colorItem = realmQuery.findAll()[0]
        Log.d("TAG", "onCreate: moColor:-${colorItem}")
        // The swatch takes the hex string as its transition name and the title takes the hex with
        // a trailing "1", so the two views get distinct names.
        findViewById<View>(R.id.view_color).setTransitionName(colorItem!!.hexString)
        // SRC_ATOP paints colorCode only over the background drawable's existing pixels, so the
        // drawable keeps its shape and alpha but shows the chosen color.
        findViewById<View>(R.id.view_color).background.setColorFilter(
            colorCode,
            PorterDuff.Mode.SRC_ATOP
        )
        val tv_hex = findViewById<TextView>(R.id.tv_hex_code)
        val tv_rgb = findViewById<TextView>(R.id.tv_rgb_code)
        val tv_hsv = findViewById<TextView>(R.id.tv_hsv_code)
        tv_hex.setText(colorItem!!.hexString)
        // RGB and HSV are wrapped in parentheses for display only; shareColor sends the raw
        // strings.
        tv_rgb.setText("(" + colorItem!!.rgbString + ")")
        tv_hsv.setText("(" + colorItem!!.hsvString + ")")
        textview.setTransitionName(colorItem!!.hexString + "1")
        // When opened from a palette's details, delete and edit are hidden, leaving back and
        // share. The comparison ignores case, and a missing extra simply fails it.
        if ("fromPaletteDetails".equals(intent.getStringExtra("fromWhere"), ignoreCase = true)) {
            findViewById<View>(R.id.cv_delete_color).setVisibility(View.GONE)
            findViewById<View>(R.id.cv_edit_color).setVisibility(View.GONE)
        }
        // name must be non-null because of the !!. An empty name falls back to the hex code as the
        // title.
        if (colorItem!!.name!!.length == 0) {
            textview.setText(colorItem!!.hexString)
        } else {
            textview.setText(colorItem!!.name)
        }
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.imgBack)).setDurationPush(50)
            .setScale(0.9f).setDurationRelease(125)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    onBackPressed()
                }
            })
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.cv_edit_color)).setDurationPush(50)
            .setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    // The editor holds the activity and the item. The dialog's save and cancel
                    // views and the name field are assigned to it below, so SaveNameClickListener
                    // can act on them.
                    val colorNameEditor =
                        ColorNameEditor(this@ColorDetailActivity, colorItem!!)
                    val dialog = Dialog(colorNameEditor.activity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(false) //back button does not dismiss the dialog
                    dialog.window!!.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )
                    dialog.setContentView(R.layout.dialog_palette_save)
                    dialog.show()

                    //to set width and height of dialog
                    val layoutParams = WindowManager.LayoutParams()
                    // Applied after show(). The current window attributes are copied so that only
                    // width and height change: full width, and height wrapping the content.
                    layoutParams.copyFrom(dialog.window!!.attributes)
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    dialog.window!!.attributes = layoutParams
                    colorNameEditor.moTvSave = dialog.findViewById(R.id.tv_save)
                    colorNameEditor.moTvCancel = dialog.findViewById(R.id.tv_cancle)
                    colorNameEditor.nameInput = dialog.findViewById(R.id.et_name)
                    colorNameEditor.nameInput.requestFocus()
                    colorNameEditor.nameInput.setText(colorNameEditor.colorItem.name) // setting initial text
                    colorNameEditor.nameInput
                        .setSelection(colorNameEditor.nameInput.text.length) // move cursor to end
                    val textView_title: TextView = dialog.findViewById(R.id.tv_title)
                    textView_title.setText("Color Name")
                    PushDownAnim.setPushDownAnimTo(colorNameEditor.moTvSave)
                        .setDurationPush(50).setScale(0.95f)
                        .setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                        .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(SaveNameClickListener(colorNameEditor, dialog))
                    PushDownAnim.setPushDownAnimTo(colorNameEditor.moTvCancel).setDurationPush(50)
                        .setScale(0.95f).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                        .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(DismissDialogClickListener(dialog))
                    // Set as soon as the dialog opens, whether the user then saves or cancels, so
                    // going back afterwards always returns result 113.
                    dataChanged = true
                }
            })

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.cv_delete_color)).setDurationPush(50)
            .setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {

                // DeleteConfirmDialog receives only the color int, the same key used for the Realm
                // lookup in onCreate.
                DeleteConfirmDialog(
                    this@ColorDetailActivity,
                    colorItem!!.color
                ).show()
            }})

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.cv_share_color)).setDurationPush(50)
            .setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    // Cleared on each click so that permissions collected by an earlier tap are
                    // not requested twice.
                    pendingPermissions.clear()
                    val read =
                        ContextCompat.checkSelfPermission(this@ColorDetailActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    val write =
                        ContextCompat.checkSelfPermission(this@ColorDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                    // Checking and adding missing permissions
                    if (read != PackageManager.PERMISSION_GRANTED) {
                        pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    if (write != PackageManager.PERMISSION_GRANTED) {
                        pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }

                    // Shares immediately only when neither permission is missing. Otherwise the
                    // missing ones go to the system request with code 1001, which is answered in
                    // onRequestPermissionsResult.
                    if (pendingPermissions.isEmpty()){
                        shareColor(this@ColorDetailActivity)
                    }else{
                        ActivityCompat.requestPermissions(
                            this@ColorDetailActivity, pendingPermissions.toTypedArray<String?>(),
                            1001
                        )
                    }
                }})

    }

    /**
     * From API 33 READ_MEDIA_IMAGES is asked through Dexter; earlier levels recheck the legacy
     * storage permissions.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the share request is handled. grantResults is never inspected; each branch below
        // rechecks permissions on its own.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= 33) {
                Dexter.withContext(this@ColorDetailActivity)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .withListener(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                            // The two checks are independent: a full grant shares, and any
                            // permanently denied permission opens the settings dialog.
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                shareColor(this@ColorDetailActivity)
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied) {
                                // show alert dialog navigating to Settings
                                showSettingsDialog(this@ColorDetailActivity)
                            }
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            list: MutableList<PermissionRequest>,
                            permissionToken: PermissionToken
                        ) {
                            // No rationale is shown to the user; the request just continues.
                            permissionToken.continuePermissionRequest()
                        }
                    }).withErrorListener(
                        PermissionErrorListener(context = this@ColorDetailActivity)
                    ).onSameThread().check()
            } else {
                // Below API 33, both legacy permissions must now be granted before sharing.
                if (
                    ContextCompat.checkSelfPermission(
                            this@ColorDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                            this@ColorDetailActivity, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareColor(this@ColorDetailActivity)
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this@ColorDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this@ColorDetailActivity, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    // Reached when neither permission reports that a rationale should be shown,
                    // which the log treats as don't ask again. The positive button is labelled
                    // Cancel and dismisses; the negative button, labelled Ok, hands the activity
                    // to OpenSettingsClickListener.
                    Common.logE("TAG", "onRequestPermissionsResult: dont ask again")
                    AlertDialog.Builder(this@ColorDetailActivity)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for Storage")
                        .setPositiveButton("Cancel", DismissClickListener)
                        .setNegativeButton("Ok", OpenSettingsClickListener(this@ColorDetailActivity))
                        .setCancelable(false).create().show()
                } else {
                    // A rationale could still be shown here, so the refusal is only logged; the
                    // user can tap share again.
                    Common.logE("TAG", "onRequestPermissionsResult: deny")
                }
            }
        }
    }

    /**
     * Declared after its use in onCreate but initialized at construction, so it is ready before
     * the first click.
     */
    private var pendingPermissions: MutableList<String?> = ArrayList()
    companion object {
        // Lives in the companion, so it takes the activity as a parameter and reaches that
        // instance's private imageView, colorItem and returndata. The work runs inside
        // ShareExecutor, with ProgressDialogAction and ShareErrorAction built around the same
        // activity.
        fun shareColor(ctx: ColorDetailActivity) {
            ShareExecutor.execute(ProgressDialogAction(ctx), ShareErrorAction(ctx)) {
                // drawToBitmap requires the swatch to have been laid out, otherwise it throws
                // IllegalStateException.
                val colorBitmap = ctx.imageView.drawToBitmap()

                val hexCode = ctx.colorItem!!.hexString
                // If any of the hex, RGB or HSV strings is null, nothing is written or shared and
                // the block ends silently.
                if (hexCode != null) {
                    val rgbCode = ctx.colorItem!!.rgbString
                    if (rgbCode != null) {
                        val hsvCode = ctx.colorItem!!.hsvString
                        if (hsvCode != null) {

                            // trimIndent strips the common indentation, leaving three lines in the
                            // order HexCode, RGB, HSV.
                            val shareBody = """
                                HexCode: $hexCode
                                RGB: $rgbCode
                                HSV: $hsvCode
                                """.trimIndent()
                            var bmpUri: Uri? = null
                            // returndata is set by the start action (ProgressDialogAction) before
                            // this block runs.
                            val finalName: String = ctx.returndata
                            // Files go into the app's cache under images, and a later share with
                            // the same name overwrites the earlier file.
                            val myDir = File(ctx.cacheDir, "images")
                            try {
                                myDir.mkdirs()
                                val file =
                                    File(myDir, finalName)
                                FileOutputStream(file).use { out ->
                                    colorBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                                    out.flush()
                                }
                                // The authority must match a FileProvider declared for this app
                                // that exposes this cache directory. Otherwise getUriForFile
                                // throws and the catch below runs.
                                bmpUri = FileProvider.getUriForFile(
                                    ctx,
                                    "com.camera.color.picker.detection.photos.selector.art.FileProvider",
                                    file
                                )
                            } catch (e: Exception) {
                                // On any failure the exception message is toasted and bmpUri stays
                                // null. The share intent is still sent, carrying only the text and
                                // subject.
                                Toast.makeText(
                                    ctx, "" + e.message,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                            shareIntent.putExtra(
                                Intent.EXTRA_SUBJECT,
                                "Camera Color Picker"
                            )
                            // The intent is typed image/png even when no stream is attached.
                            shareIntent.type = "image/png"
                            ctx.startActivity(
                                Intent.createChooser(
                                    shareIntent,
                                    "Share Via"
                                )
                            )
                        }
                    }
                }


            }




        }

        // Used after Dexter reports a permanent denial. GOTO SETTINGS passes the activity to
        // OpenSettingsClickListener, and Cancel uses DismissClickListener.
        fun showSettingsDialog(activity: ColorDetailActivity) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Need Permissions")
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
            builder.setPositiveButton("GOTO SETTINGS", OpenSettingsClickListener(activity))
            builder.setNegativeButton("Cancel", DismissClickListener)
            builder.show()
        }

    }
}

/*
 * Shows one saved palette, looked up by the "paletteId" extra, as a card with its name and a list
 * of its colors, and lets the user go back, edit, delete or share it. onCreate loads the palette
 * through a Realm transaction, wires the buttons and builds shareString, the text later attached
 * when sharing. Sharing first checks storage permissions; when they are granted it runs
 * loadAsyncTask at once, otherwise the answer to the request in onRequestPermissionsResult decides
 * whether to share, do nothing or show a settings dialog. The companion flag resultChanged is set
 * by the edit button and read on back press to return result 103 with the palette's index.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.adapters.PaletteDetailColorListAdapter
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import com.camera.color.picker.detection.photos.selector.art.utils.Common
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.thekhaeng.pushdownanim.PushDownAnim
import app.realm.colors.ColorRepository
import app.realm.colors.PaletteItemFinder
import databinding.ActivityPaletteDetailBinding
import app.dialog.DeleteConfirmDialog
import dialogs.PaletteEditDialog
import helpers.BitmapHelper
import io.realm.Realm
import listeners.OnSingleClickListener
import tasks.AsyncTaskRunner
import java.io.File
import java.io.FileOutputStream

class PaletteDetailActivity : AppCompatActivity() {
    /**
     * Filled in onCreate with one block per color and read again in loadAsyncTask as the shared
     * text, so a share must not run before onCreate has finished.
     */
    lateinit var shareString: StringBuilder
    /**
     * Reused by each share tap: cleared, then filled with the storage permissions not yet granted,
     * so it holds zero, one or two names.
     */
    val permissionsToRequest = ArrayList<String>()

    var paletteId = 0
    /**
     * Colors of the shown palette, loaded once in onCreate; both the adapter and the share text
     * are built from this list.
     */
    private lateinit var loColorList: ArrayList<ColorItem>
    lateinit var binding: ActivityPaletteDetailBinding

    companion object {
        var resultChanged: Boolean = false
    }


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        binding = ActivityPaletteDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Falls back to -1 when the launching intent has no "paletteId" extra.
        paletteId = intent.getIntExtra("paletteId", -1)

        Log.d("TAG", "onCreate: ::null")



        // the transaction stores the found palette in the holder
        val paletteHolder = arrayOfNulls<PaletteItem>(1)
        // executeTransaction runs the finder on this thread before returning, so paletteHolder[0]
        // is already set, or still null, on the next line.
        Realm.getDefaultInstance().executeTransaction(PaletteItemFinder(paletteId, paletteHolder))
        val paletteItem = paletteHolder[0]
        binding.apply {
            Log.e("TAG", "onCreate: =====color palette $paletteItem")


            // The transition names tie the card and title to the shared-element animation; for
            // palletId 5 they become "5" and "51", and a null palette gives "null" and "null1".
            viewPaletteCd.transitionName = paletteItem?.palletId.toString()
            textView.transitionName = (paletteItem?.palletId.toString() + '1')
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                binding.viewPaletteCd.transitionName = paletteItem?.palletId.toString()
            }

            binding.viewPaletteCd.palette = paletteItem
            rcvPaletteColors.isNestedScrollingEnabled = false

            viewPaletteCd.palette = paletteItem
            textView.text = paletteItem?.paletteName

            // Each button gets the same press animation, shrinking over 50 ms and returning over
            // 125 ms; only the back button sets the 0.9 scale explicitly.
            PushDownAnim.setPushDownAnimTo(findViewById<View>(R.id.imgBack))
                .setDurationPush(50L)
                .setScale(0.9f)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        onBackPressed()
                    }
                })

            PushDownAnim.setPushDownAnimTo(findViewById<View>(R.id.cv_edit_palette))
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        if (paletteItem != null) {
                            PaletteEditDialog(this@PaletteDetailActivity, paletteItem).showDialog()
                        }
                        // The flag is set on every tap of edit, even when the dialog is later
                        // dismissed without changes. It lives in the companion object, so it is
                        // shared by all instances; the back press that reports it clears it.
                        resultChanged = true
                    }
                })

            PushDownAnim.setPushDownAnimTo(findViewById<View>(R.id.cv_delete_palette))
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        // The !! throws if no palette was found; the dialog receives the palette
                        // card view along with the id.
                        DeleteConfirmDialog(this@PaletteDetailActivity, paletteItem!!.palletId,binding.viewPaletteCd).show()

                    }
                })
            PushDownAnim.setPushDownAnimTo(findViewById<View>(R.id.cv_share_palette))
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {

                        // Cleared first so names added on an earlier tap are not requested twice.
                        permissionsToRequest.clear()
                        val readPermission = ContextCompat.checkSelfPermission(
                            this@PaletteDetailActivity, READ_EXTERNAL_STORAGE
                        )
                        val writePermission = ContextCompat.checkSelfPermission(
                            this@PaletteDetailActivity, WRITE_EXTERNAL_STORAGE
                        )

                        if (readPermission != PackageManager.PERMISSION_GRANTED) {
                            permissionsToRequest.add(READ_EXTERNAL_STORAGE)
                        }
                        if (writePermission != PackageManager.PERMISSION_GRANTED) {
                            permissionsToRequest.add(WRITE_EXTERNAL_STORAGE)
                        }

                        // Example: read granted but write not gives [WRITE_EXTERNAL_STORAGE],
                        // which is requested with code 1001, and the answer arrives in
                        // onRequestPermissionsResult.
                        if (permissionsToRequest.isEmpty()) {
                            Log.e("share", "share")
                            loadAsyncTask()
                        } else {
                            ActivityCompat.requestPermissions(this@PaletteDetailActivity, permissionsToRequest.toTypedArray(),
                                1001)
                        }

                    }
                })


            // The palette is required from here on: if the finder left the holder empty, the !!
            // throws and onCreate stops before the list and share text are built.
            loColorList = ColorRepository.getPaletteColors(paletteItem!!.palletId)
            Log.e("ListSize", loColorList.size.toString())

            val colorListAdapter =
                PaletteDetailColorListAdapter(this@PaletteDetailActivity, loColorList)
            binding.rcvPaletteColors.adapter = colorListAdapter
            // Scheduled once, after the adapter is set, so the rows animate in when they are first
            // shown.
            binding.rcvPaletteColors.scheduleLayoutAnimation()

            //share string generation

            shareString = StringBuilder()
            // Each color adds a block such as "\nHexCode: #FF0000\nRGB: ...\nHSV: ...\n", so
            // blocks are separated by a blank line; an empty palette leaves the text empty.
            for (i in loColorList.indices) {
                val hexCode = loColorList[i].hexString
                val rgb = loColorList[i].rgbString
                val hsv = loColorList[i].hsvString
                shareString.append(
                    "\nHexCode: $hexCode\nRGB: $rgb\nHSV: $hsv\n"
                )
            }
            Log.e("share", shareString.toString())
        }
    }


    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // Check for READ and WRITE external storage
        if (requestCode == 1001) {
            // From API 33 the result of the storage request is not used. READ_MEDIA_IMAGES is
            // requested through Dexter instead, and a permanent denial leads to the settings
            // dialog.
            if (Build.VERSION.SDK_INT >= 33) {
                // onSameThread delivers the Dexter callbacks on the calling thread. The two checks
                // are independent: a full grant shares, a permanent denial opens
                // showSettingsDialog, and a one-time denial triggers neither.
                Dexter.withContext(this@PaletteDetailActivity)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .withListener(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                loadAsyncTask()
                            }
                            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied) {
                                showSettingsDialog()
                            }
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            list: List<PermissionRequest>,
                            permissionToken: PermissionToken,
                        ) {
                            // Continues the request without showing any explanation first, so the
                            // system prompt appears again.
                            permissionToken.continuePermissionRequest()
                        }
                    }).withErrorListener(PermissionErrorListener(this@PaletteDetailActivity))
                    .onSameThread().check()
            } else if (ContextCompat.checkSelfPermission(
                    this@PaletteDetailActivity,
                    WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this@PaletteDetailActivity,
                    READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {


                // Below API 33, the share goes ahead only when both storage permissions are
                // granted after the answer.
                loadAsyncTask()


            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@PaletteDetailActivity,
                    WRITE_EXTERNAL_STORAGE
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    this@PaletteDetailActivity,
                    READ_EXTERNAL_STORAGE
                )
            ) {
                // A rationale is still allowed, which means the user denied but can be asked
                // again; nothing is shown, and the next share tap asks again.
                Common.logE("TAG", "onRequestPermissionsResult: deny")
            } else {
                // No rationale after a denial is read as "don't ask again". The positive button is
                // labelled Cancel and uses DismissClickListener, the negative one is labelled Ok
                // and uses OpenSettingsClickListener, and setCancelable(false) forces a tap on one
                // of them.
                Common.logE("TAG", "onRequestPermissionsResult: dont ask again")
                AlertDialog.Builder(this@PaletteDetailActivity)
                    .setTitle("Permissions Required")
                    .setMessage("Please allow permission for Storage")
                    .setPositiveButton("Cancel", DismissClickListener)
                    .setNegativeButton(
                        "Ok",
                        OpenSettingsClickListener(this@PaletteDetailActivity)
                    )
                    .setCancelable(false)
                    .create().show()
            }
        }
    }

    /**
     * Reached only from the Dexter path on API 33 and above after a permanent denial; unlike the
     * dialog below API 33, it keeps the builder's default of being cancelable.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this@PaletteDetailActivity)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", OpenSettingsClickListener(this@PaletteDetailActivity))
        builder.setNegativeButton("Cancel", DismissClickListener)
        builder.show()
    }

    /**
     * The caller receives a result only when resultChanged is set: code 103, with paletteIndex
     * copied from the launching intent (-1 if absent). Clearing the flag stops a later detail
     * screen from reporting a change it did not make, and setResult has to come before
     * super.onBackPressed finishes the activity.
     */
    override fun onBackPressed() {
        if (resultChanged) {

            val resultIntent = Intent(this@PaletteDetailActivity, PaletteListActivity::class.java)
            resultIntent.putExtra("paletteIndex", intent.getIntExtra("paletteIndex", -1))
            setResult(103, resultIntent)
            resultChanged = false
        }

        super.onBackPressed()
    }


    /**
     * Saves an image of the palette card as a PNG in the app cache and opens a share chooser with
     * the image and shareString. The three lambdas go to AsyncTaskRunner, and the last one reads
     * fileName, so it depends on the second having run before it.
     */
    fun loadAsyncTask() {
        var progressDialog: ProgressDialog? = null
        lateinit var bitmapValue: Bitmap
        var fileName: String? = null

        // prepare, build the file name, then share the palette image and text
        AsyncTaskRunner.execute(
            {
                Log.d("TAG", "loadAsyncTask: ====add color")

                progressDialog = ProgressDialog(this@PaletteDetailActivity)
                progressDialog!!.setMessage("Saving...")
                progressDialog!!.setCancelable(false)
                bitmapValue = BitmapHelper.captureView(findViewById(R.id.cv_color))
            },
            {
                // A millisecond timestamp keeps names apart across taps, giving names like "<app
                // name>_1234567890123.png".
                fileName =
                    "${getString(R.string.app_name)}_${System.currentTimeMillis()}.png"
            },
            {
                // The shared bitmap is drawn here from the cv_color layout; drawToBitmap throws if
                // that view has not been laid out yet.
                val bitmap = findViewById<ConstraintLayout>(R.id.cv_color).drawToBitmap()
                // trimIndent drops the literal's blank first and last lines, leaving the color
                // blocks as the text.
                val text = """
                    $shareString
                    """.trimIndent()
                var uri: Uri? = null
                // Copied into a local val because fileName is a var captured by the lambdas, and a
                // smart cast to non-null does not work on it.
                val savedFileName = fileName

                if (null != savedFileName) {


                    // Files go under cacheDir/images; mkdirs leaves an existing folder as it is.
                    val parentFile = File(this@PaletteDetailActivity.cacheDir, "images")
                    try {
                        parentFile.mkdirs()
                        val fileToSave = File(parentFile, savedFileName)
                        // use closes the stream even if compress throws. PNG is lossless, so the
                        // quality value of 90 has no effect.
                        FileOutputStream(fileToSave).use { fileOutputStream ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
                            fileOutputStream.flush()
                        }
                        // getUriForFile throws if this authority and the images cache folder are
                        // not declared for a FileProvider; the catch turns that into a toast.
                        uri = FileProvider.getUriForFile(this@PaletteDetailActivity,
                            "com.camera.color.picker.detection.photos.selector.art.FileProvider",
                            fileToSave)
                    } catch (e: Exception) {
                        Toast.makeText(this@PaletteDetailActivity, "${e.message}", Toast.LENGTH_LONG)
                            .show()
                    }
                    // This runs even after a failure in the try, with uri still null, so
                    // EXTRA_STREAM is then null and only the text carries content.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.putExtra(Intent.EXTRA_TEXT, text)
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Camera Color Picker")
                    intent.type = "image/png"
                    this@PaletteDetailActivity.startActivity(Intent.createChooser(intent, "Share Via"))
                }
            }
        )
    }
}

/*
 * Runs the home screen of a colour-picker app. It inflates ActivityMainBinding and wires
 * press-animated tiles that open the camera picker, the Matisse gallery picker, the palette and
 * saved-colour lists, a subscription screen and a share chooser. Runtime permissions go through
 * one shared list, moPermissionList: each check method clears and refills it just before a click
 * handler passes it to ActivityCompat.requestPermissions with a request code.
 * onRequestPermissionsResult then re-checks by code and either resumes the action or points the
 * user to app settings. Gallery picks come back in onActivityResult, and the ad state from
 * NetworkChecker decides which share and subscription tiles show, on creation and again on every
 * resume.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import listeners.OnSingleClickListener
import constants.Constant
import databinding.ActivityMainBinding
import network.NetworkChecker
import prefs.PreferenceHelper

import com.camera.color.picker.detection.photos.selector.art.Common.Share
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.utils.Common
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper
import com.example.gallery.Matisse
import com.example.gallery.MimeType
import com.camera.color.picker.detection.photos.selector.art.utils.isOnline
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.thekhaeng.pushdownanim.PushDownAnim

import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.EnumSet

import kotlin.jvm.JvmField

/**
 * Entry screen activity. The activity field is set to this in onCreate, and the click handlers and
 * permission requests dereference it with !!, so they rely on onCreate having run first.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set to this in onCreate and used as the Context for intents and as the target of
     * requestPermissions, so it is null until onCreate runs.
     */
    var activity: Activity? = null
    private var openmaincount: Int = 0
    /**
     * Scratch list of permissions that are still missing. Each check method clears it first, so it
     * only ever holds the result of the latest check, and a caller must read it right after that
     * check and before any other check runs.
     */
    private val moPermissionList: java.util.ArrayList<String> = java.util.ArrayList()
    private var rotation: android.view.animation.Animation? = null
    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding
    var EXIT_URLs: Array<String> = arrayOf("https://play.google.com/store/apps/developer?id=Sample+Studio")

    /**
     * Initialised once from the first entry of EXIT_URLs when the object is constructed; later
     * changes to EXIT_URLs do not update it.
     */
    var EXIT_URL : String = EXIT_URLs[0]

    /**
     * Returns true when CAMERA is already granted; otherwise leaves exactly CAMERA in
     * moPermissionList, which the camera tile then requests with code 1003.
     */
    private fun checkPermissionsCamera(): Boolean {
        // Clearing first drops entries left by an earlier check, so a camera request never carries
        // storage permissions along.
        moPermissionList.clear()

        val camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

        if (camera != PackageManager.PERMISSION_GRANTED) moPermissionList.add(Manifest.permission.CAMERA)

        return moPermissionList.isEmpty()
    }

    /**
     * Collects whichever of read and write external storage are not granted. Example: read granted
     * and write denied gives a list holding only WRITE_EXTERNAL_STORAGE and returns false; both
     * granted gives an empty list and true. The gallery tile requests the list with code 1001.
     */
    private fun checkPermissionsStorage(): Boolean {
        moPermissionList.clear()

        val permissionRead =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val permissionWrite =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (permissionRead != PackageManager.PERMISSION_GRANTED)
            moPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)

        if (permissionWrite != PackageManager.PERMISSION_GRANTED)
            moPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        return moPermissionList.isEmpty()
    }

    /**
     * Same pattern for POST_NOTIFICATIONS, which exists only from API 33, hence the annotation;
     * onCreate requests it with code 1004 while it is missing.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun checkpermissionNotifiction(): Boolean {
        moPermissionList.clear()

        val permissionRead =
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)

        if (permissionRead != PackageManager.PERMISSION_GRANTED) moPermissionList.add(Manifest.permission.POST_NOTIFICATIONS)

        return moPermissionList.isEmpty()
    }


    private fun clickListener() {
        PushDownAnim.setPushDownAnimTo(binding.slMoreApp)
            .setDurationPush(50L)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                val title: String = getString(R.string.app_name)
                val color_code: Int = resources.getColor(R.color.colorPrimary)
            }
        })

        // Camera tile: with CAMERA granted it opens ColorPickerBaseActivity, possibly behind an
        // interstitial; without it, it requests the permission and the answer arrives under code
        // 1003.
        PushDownAnim.setPushDownAnimTo(binding.slCamera)
            .setDurationPush(50L)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                val cameraPermission = checkPermissionsCamera()

                if (cameraPermission) {
                    // The interstitial is shown only when all four conditions hold; if any of them
                    // fails, the else branch opens the picker at once without an ad.
                    if (activity != null && NetworkChecker(activity!!).isNeedToShowAds() && isOnline(this@MainActivity) && Share.interstitialAdFlag) {
                        // The picker is started from the helper's completion callback, whose two
                        // arguments are ignored, so navigation waits until the helper calls back.
                        InterstitialAdHelper.showInterstitialAd(this@MainActivity,true){_,_->
                            startActivity(Intent(activity, ColorPickerBaseActivity::class.java))
                        }
                    }else{
                        startActivity(Intent(activity, ColorPickerBaseActivity::class.java))
                    }


                } else {
                    // moPermissionList still holds the result of checkPermissionsCamera from just
                    // above, so only CAMERA is requested here.
                    ActivityCompat.requestPermissions(
                        activity!!,
                        moPermissionList.toTypedArray(),
                        1003
                    )
                }


            }
        })

        // Opens PaletteListActivity directly; this tile needs no permission.
        PushDownAnim.setPushDownAnimTo(binding.slMyPalette)
            .setDurationPush(50L)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                startActivity(Intent(activity, PaletteListActivity::class.java))
            }
        })

        // Gallery tile: opens the Matisse picker when both storage permissions are granted;
        // otherwise it requests the missing ones under code 1001, and onRequestPermissionsResult
        // resumes the launch once they are granted.
        PushDownAnim.setPushDownAnimTo(binding.slGallery)
            .setDurationPush(50L)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                val storagePermission = checkPermissionsStorage()

                if (storagePermission) {
                    Log.e("TAG", "onSingleClick: permission check")
                    launchGalleryIntent()
                } else {
                    // The list comes from checkPermissionsStorage just above, so it holds one or
                    // both storage permissions, never CAMERA.
                    ActivityCompat.requestPermissions(
                        activity!!,
                        moPermissionList.toTypedArray(),
                        1001
                    )
                }


            }
        })

        PushDownAnim.setPushDownAnimTo(binding.slSavedColors)
            .setDurationPush(50L)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(view: View?) {
                startActivity(Intent(activity, ColorListActivity::class.java))
            }
        })


        // Chooses between two tile layouts when the listeners are attached. When true, the share
        // and subscription tiles get listeners and the post-subscription share icon is hidden;
        // when false, the icon is shown and gets the share listener instead.
        if (NetworkChecker(this).isNeedToShowAds()) {


            binding.ivShareAppAfterSub.setVisibility(View.GONE)
            PushDownAnim.setPushDownAnimTo(binding.slShare)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(object : OnSingleClickListener() {
                public override fun onSingleClick(view: View?) {
                    try {
                        // Builds a plain-text ACTION_SEND with the app name as subject and a store
                        // link built from packageName as body, and shows it through a chooser. Any
                        // exception is logged so the tap does not crash the screen.
                        val sharingIntent: Intent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "text/plain"
                        val shareBody: String =
                            "Download and give review for " + getString(R.string.app_name) + " app from play store\n https://play.google.com/store/apps/details?id=" + packageName
                        val shareSubject: String = resources.getString(R.string.app_name)
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        startActivity(Intent.createChooser(sharingIntent, "choose one"))
                    } catch (e: Exception) {
                        Log.e("Exception", "Exception in Share App" + e.message)
                        e.toString()
                    }
                }
            })

            // Opens SubscriptionMonthlyActivity; an ActivityNotFoundException is caught, and the
            // tap then does nothing.
            PushDownAnim.setPushDownAnimTo(binding.slSub)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(object : OnSingleClickListener() {
                public override fun onSingleClick(view: View?) {
                    try {
                        startActivity(
                            Intent(
                                activity,
                                SubscriptionMonthlyActivity::class.java
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            })
        } else {

            // Ads are not needed here, so the subscription and share tiles are hidden and only the
            // icon variant gets a share listener.
            binding.slSub.setVisibility(View.GONE)
            binding.slShare.setVisibility(View.GONE)
            binding.ivShareAppAfterSub.setVisibility(View.VISIBLE)
            // Unlike the other tiles, this one keeps PushDownAnim's default durations and
            // interpolators.
            PushDownAnim.setPushDownAnimTo(binding.ivShareAppAfterSub).setOnClickListener(object : OnSingleClickListener() {
                public override fun onSingleClick(view: View?) {
                    try {
                        val sharingIntent: Intent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "text/plain"
                        val shareBody: String =
                            "Download and give review for " + getString(R.string.app_name) + " app from play store\n https://play.google.com/store/apps/details?id=" + packageName
                        val shareSubject: String = resources.getString(R.string.app_name)
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        startActivity(Intent.createChooser(sharingIntent, "choose one"))
                    } catch (e: Exception) {
                        Log.e("Exception", "Exception in Share App" + e.message)
                        e.toString()
                    }
                }
            })
        }
    }


    /**
     * Opens the Matisse picker limited to JPEG, PNG, BMP and WEBP images, uncounted, with no
     * practical selection limit, portrait only, 0.85 thumbnail scale and no preview. The picks
     * return to onActivityResult under REQUEST_CODE_GALLERY.
     */
    private fun launchGalleryIntent() {
        Log.e("TAG", "onSingleClick:launch gallery")
        val activity: Reference<MainActivity> = WeakReference<MainActivity>(this@MainActivity)
        // A WeakReference created with null always returns null from get(), so Matisse.from
        // receives this activity and a null fragment.
        val fragment: Reference<Fragment> = WeakReference<Fragment>(null)
        Matisse.from(activity.get(), fragment.get())
            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
            .countable(false)
            .maxSelectable(Int.MAX_VALUE)
            .showSingleMediaType(true)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .showPreview(false)
            .forResult(REQUEST_CODE_GALLERY)
    }


    /**
     * Picks the dialog for the back key. The rate dialog is shown only when
     * IS_NEED_TO_SHOW_RATE_DIALOG is true, rat_us_di_count in preferences is above 4, and
     * DIALOGDISMISS is true or unset; every other case opens the exit dialog with a native ad.
     * Example: flag true, count 5 and DIALOGDISMISS unset give the rate dialog; a count of 4 gives
     * the exit dialog.
     */
    private fun openExit() {
        Log.d("TAG", "openExit: === rat us Dilog count" + PreferenceHelper.getInt(this@MainActivity, "rat_us_di_count"))
        if (PreferenceHelper.getBoolean(this@MainActivity, "IS_NEED_TO_SHOW_RATE_DIALOG")) {
            if (PreferenceHelper.getInt(this@MainActivity, "rat_us_di_count") > 4) {
                if (PreferenceHelper.getBooleanOrDefault(this@MainActivity, "DIALOGDISMISS", true)) {
                    Share.show_Rate_Dialog(this@MainActivity)
                } else {
                    Share.openExitDialogWithNativeAd(this@MainActivity, "")
                }
            } else {
                Share.openExitDialogWithNativeAd(this@MainActivity, "")
            }
        } else {
            Share.openExitDialogWithNativeAd(this@MainActivity, "")
        }
    }

    /**
     * super.onBackPressed is not called, so pressing back never closes the screen by itself; the
     * dialog that openExit opens decides what happens next.
     */
    override fun onBackPressed() {

        openExit()
    }

    // for app permission
    private fun showSettingsDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton(
            "GOTO SETTINGS",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                // Opens this app's details page in system settings so the user can grant
                // permissions by hand; the result comes back with request code 101.
                val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri: Uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivityForResult(intent, 101)
            })
        builder.setNegativeButton(
            "Cancel",
            DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        builder.show()
    }
    // end permission dialog

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate and set the content view first, because clickListener and the visibility toggles
        // below dereference binding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be set before the notification request below, which passes activity!! to
        // requestPermissions, and before any click handler runs.
        activity = this

        // Asks for POST_NOTIFICATIONS on each creation while it is not granted; the answer arrives
        // in onRequestPermissionsResult under 1004.
        if (!checkpermissionNotifiction()){
            ActivityCompat.requestPermissions(
                activity!!,
                moPermissionList.toTypedArray(),
                1004
            )
        }
        Log.d("TAG", "onCreate:color count" + PreferenceHelper.getInt(this@MainActivity, "colorCount"))
        // Copies the stored colour count into the companion field, where it outlives this
        // instance.
        remoteColorCount =  PreferenceHelper.getInt(this@MainActivity, "colorCount")
        Log.d("TAG", "onCreate: screen count" + PreferenceHelper.getInt(this@MainActivity, "SubscriptionCount"))
        Log.d("TAG", "onCreate: palette count" + PreferenceHelper.getInt(this@MainActivity, "paletteCount"))

        // Preloads an interstitial only under the same ads, online and flag conditions that the
        // camera tile checks before showing one.
        if (NetworkChecker(this).isNeedToShowAds() && isOnline(this@MainActivity) && Share.interstitialAdFlag) {
            InterstitialAdHelper.loadAd(this@MainActivity)
        }
        // Sets tile visibility for the current ad state. onResume repeats this block after
        // onCreate, so its result is what stays on screen.
        if (!NetworkChecker(this).isNeedToShowAds()) {
            binding.slSub.setVisibility(View.GONE)
            binding.slShare.setVisibility(View.GONE)
            binding.ivShareAppAfterSub.setVisibility(View.VISIBLE)
        } else {
            binding.slSub.setVisibility(View.VISIBLE)
            binding.slShare.setVisibility(View.VISIBLE)
            binding.ivShareAppAfterSub.setVisibility(View.GONE)
            // In this branch the icon is hidden, but it still gets the same share listener as the
            // visible variants.
            PushDownAnim.setPushDownAnimTo(binding.ivShareAppAfterSub).setOnClickListener(object : OnSingleClickListener() {
                public override fun onSingleClick(view: View?) {
                    try {
                        val sharingIntent: Intent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "text/plain"
                        val shareBody: String =
                            "Download and give review for " + getString(R.string.app_name) + " app from play store\n https://play.google.com/store/apps/details?id=" + packageName
                        val shareSubject: String = resources.getString(R.string.app_name)
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        startActivity(Intent.createChooser(sharingIntent, "choose one"))
                    } catch (e: Exception) {
                        Log.e("Exception", "Exception in Share App" + e.message)
                        e.toString()
                    }
                }
            })
        }

        // Runs last, once binding exists. It attaches every tile listener and applies the
        // visibility choice for the ad state again.
        clickListener()
    }

    /**
     * Handles the answers to codes 1001 (storage, for the gallery), 1003 (camera) and 1004
     * (notifications); any other code is ignored.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> {
                // From API 33, storage access is re-checked through Dexter with READ_MEDIA_IMAGES
                // instead of the external-storage permissions that were requested; onSameThread
                // makes Dexter report back on the calling thread.
                if (Build.VERSION.SDK_INT >= 33) {
                    Dexter.withContext(this).withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                        .withListener(object : MultiplePermissionsListener {
                            // When every permission in the report is granted, the gallery opens at
                            // once. A permanent denial instead shows a non-cancelable dialog whose
                            // Ok button opens app settings.
                            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    getString(R.string.function_gallery)
                                    launchGalleryIntent()
                                }

                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied) {
                                    // show alert dialog navigating to Settings
                                    AlertDialog.Builder(this@MainActivity).setTitle("Permissions Required")
                                        .setMessage("Please allow permission for Storage ")
                                        .setPositiveButton("Cancel") { dialog: DialogInterface, which: Int -> }
                                        .setNegativeButton(
                                            "Ok"
                                        ) { dialog, which ->
                                            val intent: Intent =
                                                Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", packageName, null)
                                                )
                                            // FLAG_ACTIVITY_NEW_TASK starts the settings page in
                                            // its own task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        }
                                        .setCancelable(false)
                                        .create()
                                        .show()
                                }
                            }

                            override fun onPermissionRationaleShouldBeShown(
                                permissions: List<PermissionRequest>,
                                token: PermissionToken
                            ) {
                                // Continues the request without showing any rationale, so the
                                // system prompt appears directly.
                                token.continuePermissionRequest()
                            }
                        }).withErrorListener { error: DexterError ->
                            Toast.makeText(
                                applicationContext,
                                "Error occurred! ",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        .onSameThread()
                        .check()
                } else {
                    // Granted
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {

                        // Both storage permissions are now granted, so the gallery launch that the
                        // tile could not do earlier continues here.
                        getString(R.string.function_gallery)
                        launchGalleryIntent()
                    }
                    // Don't ask again
                    else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this@MainActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            this@MainActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        // goto setting page
                        Common.logE("TAG", "onRequestPermissionsResult: don't ask again")
                        // Neither permission asks for a rationale after the denial, which this
                        // branch treats as "don't ask again" and answers by pointing to settings.
                        // The positive button is labelled Cancel and does nothing, while the
                        // negative Ok opens settings.
                        AlertDialog.Builder(this@MainActivity).setTitle("Permissions Required")
                            .setMessage("Please allow permission for Storage")
                            .setPositiveButton("Cancel") { dialog: DialogInterface, which: Int -> }
                            .setNegativeButton(
                                "Ok"
                            ) { dialog, which ->
                                val intent: Intent =
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null)
                                    )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                            .setCancelable(false)
                            .create()
                            .show()
                    }
                    // Deny
                    else {
                        // A plain denial where a rationale is still allowed: only logged, and the
                        // user can tap the tile again to be asked again.
                        Common.logE("TAG", "onRequestPermissionsResult: deny")
                    }
                }
            }

            // Camera result: a grant opens ColorPickerBaseActivity straight away, without the
            // interstitial that the tile may show.
            1003 -> {
                // Granted
                if ((ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    startActivity(Intent(activity, ColorPickerBaseActivity::class.java))
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this@MainActivity, Manifest.permission.CAMERA)) {

                    // The system would still show a rationale, so the user can be asked again;
                    // this case is only logged.
                    Common.logE("TAG", "onRequestPermissionsResult: deny")
                } else {
                    // Not granted and no rationale is treated as a permanent denial, which leads
                    // to the settings dialog.
                    Common.logE("TAG", "onRequestPermissionsResult: don't ask again")
                    // goto setting page
                    AlertDialog.Builder(this@MainActivity).setTitle("Permissions Required")
                        .setMessage("Please allow permission for Camera")
                        .setPositiveButton("Cancel") { dialog: DialogInterface, which: Int -> }
                        .setNegativeButton(
                            "Ok"
                        ) { dialog, which ->
                            val intent: Intent =
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", packageName, null)
                                )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                        .setCancelable(false)
                        .create()
                        .show()
                }
            }
            1004 -> {
                // Runs only when the SDK is exactly 33; on any other level the 1004 result is not
                // acted on. A grant needs nothing further, and a permanent denial shows the
                // settings dialog.
                if (Build.VERSION.SDK_INT == 33) {
                    Dexter.withContext(this).withPermissions(Manifest.permission.POST_NOTIFICATIONS)
                        .withListener(object : MultiplePermissionsListener {
                            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                }

                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied) {
                                    // show alert dialog navigating to Settings
                                    AlertDialog.Builder(this@MainActivity).setTitle("Permissions Required")
                                        .setMessage("Please allow permission for Notifications ")
                                        .setPositiveButton("Cancel") { dialog: DialogInterface, which: Int -> }
                                        .setNegativeButton(
                                            "Ok"
                                        ) { dialog, which ->
                                            val intent: Intent =
                                                Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", packageName, null)
                                                )
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(intent)
                                        }
                                        .setCancelable(false)
                                        .create()
                                        .show()
                                }
                            }

                            override fun onPermissionRationaleShouldBeShown(
                                permissions: List<PermissionRequest>,
                                token: PermissionToken
                            ) {
                                token.continuePermissionRequest()
                            }
                        }).withErrorListener { error: DexterError ->
                            Toast.makeText(
                                applicationContext,
                                "Error occurred! ",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        .onSameThread()
                        .check()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Routes returned results by request code. 1002 resolves a file path and logs it, and
     * REQUEST_CODE_GALLERY forwards the first pick. Other codes and non-OK results do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.e("TAG", "onActivityResult: requestCode:" + requestCode)

        when (requestCode) {

            1002 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        activity?.let {
                            // Here it is the activity. getPathFromUri turns the returned Uri into
                            // a path, which is logged only when it is non-null.
                            data!!.data?.let {data_->
                                Common.getPathFromUri(it,data_)?.let {
                                    Common.logE("Result: ",it)
                                }
                            }
                        }
                        getString(R.string.function_gallery)
                    }
                    else -> {}
                }
            }
            REQUEST_CODE_GALLERY -> {
                when (resultCode) {
                    RESULT_OK -> {
                        Log.e("TAG", "onSingleClick:REQUEST_CODE_GALLERY")
                        // Matisse.obtainResult reads the selected Uris from the result Intent;
                        // only the first is used, even though several may be selected.
                        val selectedUri = Matisse.obtainResult(data)
                        if (!selectedUri.isEmpty()) {
                            if (selectedUri.size >= 0) {
                                // Index 0 exists because the list was checked to be non-empty just
                                // above.
                                val mSelect = selectedUri[0]
                                // Stored as a string in Constant.path before GalleryPickerActivity
                                // starts, so the value is already set when that screen is
                                // launched.
                                Constant.path = mSelect.toString()
                                Log.e("mTAG", "onActivityResult: selectedUri" + mSelect)
                                startActivity(Intent(activity, GalleryPickerActivity::class.java))

                            }
                        }
                    } else -> {}
                }
            }
            else -> {}
        }

    }



    /**
     * Re-applies tile visibility each time the screen returns to the foreground, so a change in
     * the ad state since onCreate shows up here.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkChecker(this).isNeedToShowAds()) {
            binding.slSub.setVisibility(View.GONE)
            binding.slShare.setVisibility(View.GONE)
            binding.ivShareAppAfterSub.setVisibility(View.VISIBLE)
        } else {
            binding.slSub.setVisibility(View.VISIBLE)
            binding.slShare.setVisibility(View.VISIBLE)
            binding.ivShareAppAfterSub.setVisibility(View.GONE)
            // As in onCreate, the hidden icon gets the share listener again, once on every resume.
            PushDownAnim.setPushDownAnimTo(binding.ivShareAppAfterSub).setOnClickListener(object : OnSingleClickListener() {
                public override fun onSingleClick(view: View?) {
                    try {
                        val sharingIntent: Intent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "text/plain"
                        val shareBody: String =
                            "Download and give review for " + getString(R.string.app_name) + " app from play store\n https://play.google.com/store/apps/details?id=" + packageName
                        val shareSubject: String = resources.getString(R.string.app_name)
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        startActivity(Intent.createChooser(sharingIntent, "choose one"))
                    } catch (e: Exception) {
                        Log.e("Exception", "Exception in Share App" + e.message)
                        e.toString()
                    }
                }
            })
        }
    }

    companion object {

        /**
         * Request code that launchGalleryIntent passes to forResult and that onActivityResult
         * matches against.
         */
        private val REQUEST_CODE_GALLERY = 101

        @JvmField
        var rat_us_di_count: Int = 0

        /**
         * Filled from the colorCount preference in onCreate. It lives in the companion object, so
         * every MainActivity instance shares it and it outlives any one of them.
         */
        var remoteColorCount: Int = 0
    }
}

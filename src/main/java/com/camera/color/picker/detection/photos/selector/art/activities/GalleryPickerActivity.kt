/*
 * Shows the image stored in Constant.path in a zoomable view and lets the user save the colour
 * shown in the hex text through ColorRepository. The save count is kept in two places, the
 * "colorSaveClick" preference and the shared ColorPickerBaseActivity.clickCount, and it is
 * compared with the "colorCount" limit, which defaults to 5. onCreate picks one of two save
 * listeners from the connectivity at that moment. The offline listener saves without counting. The
 * online listener counts each successful save and shows a RewardDialog once the limit is reached.
 * onResume clears the counters and dismisses that dialog whenever the device is offline.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import constants.Constant
import app.realm.colors.ColorRepository
import databinding.ActivityGalleryPickerBinding
import app.dialog.RewardDialog
import gestures.ZoomGestureHelper
import listeners.OnSingleClickListener
import listeners.SaveCallback
import com.camera.color.picker.detection.photos.selector.art.R
import com.thekhaeng.pushdownanim.PushDownAnim
import network.NetworkChecker
import prefs.PreferenceHelper

class GalleryPickerActivity : AppCompatActivity() {

    /**
     * Set to this in onCreate and used as the Context for toasts and for the ColorListActivity
     * intent, so it is null only before onCreate runs.
     */
    var activity: GalleryPickerActivity? = null
    /**
     * Passed as the slot argument to every ColorRepository.saveColor call in this class, and this
     * class never changes it from 0.
     */
    var saveSlot = 0

    /**
     * Holds the RewardDialog shown by the online listener, so that onCreate and onResume can
     * dismiss it when the device is offline.
     */
    var dialog: Dialog? = null

    lateinit var binding: ActivityGalleryPickerBinding

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        binding = ActivityGalleryPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        activity = this

        val imageUrl = Constant.path

        // A stored 0, or a missing value read as 0, is replaced by 5, so on a first launch the
        // save limit becomes 5.
        if (PreferenceHelper.getInt(this@GalleryPickerActivity, "colorCount") == 0){
            PreferenceHelper.putInt(this@GalleryPickerActivity, "colorCount", 5)
        }

        // Copies the persisted count into the shared static, so the increment in the online
        // success callback starts from the stored value and not from a stale one.
        ColorPickerBaseActivity.clickCount =
            PreferenceHelper.getInt(this@GalleryPickerActivity, "colorSaveClick")

        // With colorSaveClick 5 and colorCount 5, 5 >= 5 is true and the sub icon is shown. With
        // colorSaveClick 3 the else branch runs and the sub icon is hidden.
        if (PreferenceHelper.getInt(
                this@GalleryPickerActivity,
                "colorSaveClick"
            ) >= PreferenceHelper.getInt(this@GalleryPickerActivity, "colorCount")
        ) {
            binding.imgsubIcon.visibility = View.VISIBLE
            binding.imgSavee.setImageResource(R.drawable.ic_not_save)
        } else {
            // Offline, the count is reset to 0 and written back, so losing the network clears any
            // progress toward the limit.
            if (!NetworkChecker(this@GalleryPickerActivity).isConnected()) {
                binding.imgsubIcon.visibility = View.GONE
                binding.imgSavee.setImageResource(R.drawable.ic_not_save)
                binding.imgsubIcon.visibility = View.GONE
                binding.imgSavee.visibility = View.VISIBLE
                binding.imgSavee.setImageResource(R.drawable.ic_not_save)
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                ColorPickerBaseActivity.clickCount = 0
                PreferenceHelper.putInt(this@GalleryPickerActivity, "colorSaveClick", ColorPickerBaseActivity.clickCount)
                Log.d(
                    ContentValues.TAG,
                    "onResume: click count-------" + PreferenceHelper.getInt(
                        this@GalleryPickerActivity,
                        "colorSaveClick"
                    )
                )
            } else {
                binding.imgsubIcon.visibility = View.GONE
                binding.imgSavee.setImageResource(R.drawable.ic_not_save)
            }
        }

        // The image source is the picked image that MainActivity set as Constant.path, passed to
        // Glide unchanged.
        Glide.with(this@GalleryPickerActivity)
            .load(imageUrl)
            .into(binding.ivImage)

        // The helper is created for its effect on ivImage and is not stored. ZoomChangeListener
        // receives the activity and the binding to react to zoom changes.
        ZoomGestureHelper(
            binding.ivImage,
            ZoomChangeListener(
                this,
                binding
            )
        )

        // The save listener is chosen only once, here. If connectivity changes after onCreate, the
        // same listener stays on rlSavee.
        if (!NetworkChecker(this@GalleryPickerActivity).isConnected()) {
            Log.d(ContentValues.TAG, "onCreate: with  perches1")

            binding.rlSavee.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    Log.d(
                        ContentValues.TAG,
                        "onResume: click count !ads" + PreferenceHelper.getInt(
                            this@GalleryPickerActivity,
                            "colorSaveClick"
                        )
                    )
                    Log.d("TAG", "onSingleClick: ====")
                    Log.d("TAG", "onSingleClick: ==else")
                    // A visible tvNoColorr means no colour has been picked yet, so a toast is
                    // shown instead of saving.
                    if (binding.tvNoColorr.getVisibility() != View.VISIBLE) {
                        // Only save when the hex code text is not blank
                        val colorTxt = binding.tvColorHexCodee.getText().toString()
                        // The predicate trim strips every character up to and including the space,
                        // so text made only of spaces or control characters counts as blank and
                        // triggers the toast.
                        if (colorTxt.trim { it <= ' ' }.isNotEmpty()) {
                            ColorRepository.saveColor(
                                this@GalleryPickerActivity,
                                saveSlot,
                                object : SaveCallback {
                                    // Shows the saved icon, ic_s, then restores ic_not_save after
                                    // 1000 ms. Nothing is counted on this path.
                                    override fun onSaveSuccess() {
                                        binding.imgSavee.setImageResource(R.drawable.ic_s)
                                        val handler = Handler()
                                        handler.postDelayed(Runnable {
                                            binding.imgSavee.setImageResource(R.drawable.ic_not_save)
                                        }, 1000)
                                    }

                                    // A failed save is reported to the user as a duplicate,
                                    // "Already Saved.", with no other handling.
                                    override fun onSaveFail() {
                                        Log.d("TAG", "onFail: ")
                                        Toast.makeText(
                                            activity,
                                            "Already Saved.",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            )
                        } else {
                            Toast.makeText(
                                activity,
                                "Please pick a color first.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            getString(R.string.please_pick_a_color_forst),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            })
        } else {
            Log.d(ContentValues.TAG, "onCreate: with out perches1")

            if (NetworkChecker(this@GalleryPickerActivity).isConnected()) {
                // The online listener counts successful saves and blocks saving once the stored
                // count reaches the limit.
                binding.rlSavee.setOnClickListener(object : OnSingleClickListener() {

                    override fun onSingleClick(v: View?) {
                        Log.d(
                            ContentValues.TAG,
                            "onResume: click count ads" + PreferenceHelper.getInt(
                                this@GalleryPickerActivity,
                                "colorSaveClick"
                            )
                        )

                        var colorCount =
                            PreferenceHelper.getInt(this@GalleryPickerActivity, "colorSaveClick")
                        PreferenceHelper.putInt(this@GalleryPickerActivity, "colorSaveClick",
                            colorCount)
                        // Example with the default limit: after five counted saves colorSaveClick
                        // is 5, so the next click shows the RewardDialog and does not save.
                        if (PreferenceHelper.getInt(
                                this@GalleryPickerActivity,
                                "colorSaveClick"
                            ) >= PreferenceHelper.getInt(this@GalleryPickerActivity, "colorCount")
                        ) {
                            binding.imgsubIcon.visibility = View.VISIBLE
                            // Stored in the dialog field so that a later offline onResume can
                            // dismiss it.
                            dialog = RewardDialog(this@GalleryPickerActivity)
                            dialog!!.show()
                        } else {
                            Log.d("TAG", "onSingleClick: ==else")
                            if (binding.tvNoColorr.getVisibility() != View.VISIBLE) {

                                // Only save when the hex code text is not blank
                                val colorTxt: String = binding.tvColorHexCodee.getText().toString()
                                if (colorTxt.trim { it <= ' ' }.isNotEmpty()) {
                                    ColorRepository.saveColor(
                                        this@GalleryPickerActivity,
                                        saveSlot,
                                        object : SaveCallback {
                                            override fun onSaveSuccess() {
                                                binding.imgSavee.setImageResource(R.drawable.ic_s)
                                                // Connectivity is checked again when the save
                                                // succeeds. If the device went offline meanwhile,
                                                // the count is reset to 0 instead of being
                                                // incremented.
                                                if (!NetworkChecker(this@GalleryPickerActivity).isConnected()) {
                                                    ColorPickerBaseActivity.clickCount = 0
                                                    PreferenceHelper.putInt(this@GalleryPickerActivity, "colorSaveClick", 0)

                                                } else {
                                                    // Example: a count of 2 becomes 3 and is written to
                                                    // "colorSaveClick", so the limit check on the next
                                                    // click and the next onCreate both read 3.
                                                    ColorPickerBaseActivity.clickCount = ColorPickerBaseActivity.clickCount + 1
                                                    Log.d(
                                                        "ColorPickerBaseActivity",
                                                        "onSuccess: =====" + ColorPickerBaseActivity.clickCount
                                                    )
                                                    PreferenceHelper.putInt(
                                                        this@GalleryPickerActivity,
                                                        "colorSaveClick",
                                                        ColorPickerBaseActivity.clickCount
                                                    )
                                                }
                                                // Restoring the save icon is handed to
                                                // ResetSaveStateRunnable, which is given this
                                                // activity, the binding and NOT_RESET_STATE, and
                                                // runs 1000 ms after the success.
                                                val handler = Handler()
                                                handler.postDelayed(
                                                    ResetSaveStateRunnable(
                                                        this@GalleryPickerActivity,
                                                        binding,
                                                        NOT_RESET_STATE
                                                    ), 1000
                                                )
                                            }

                                            override fun onSaveFail() {
                                                Log.d("TAG", "onFail: ")
                                                Toast.makeText(
                                                    activity,
                                                    "Already Saved.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    )
                                } else {
                                    Toast.makeText(
                                        this@GalleryPickerActivity.activity,
                                        "Please pick a color first.",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    getString(R.string.please_pick_a_color_forst),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                    }
                })
            }
        }

        // Looked up with findViewById rather than through binding. PushDownAnim scales it to 0.9
        // over a 50 ms press and restores it over a 125 ms release before the click fires.
        val imgBackk = findViewById<ImageView>(R.id.imgBackk)

        PushDownAnim.setPushDownAnimTo(imgBackk)
            .setDurationPush(50L)
            .setScale(0.9f)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    // Uses the default back handling, which leaves this screen.
                    onBackPressed()
                }
            })

        val imgColorListt = findViewById<ImageView>(R.id.imgColorListt)

        PushDownAnim.setPushDownAnimTo(imgColorListt)
            .setDurationPush(50L)
            .setScale(0.9f)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    // Opens ColorListActivity without calling finish, so this screen stays in the
                    // back stack and runs onResume again on return.
                    val intent = Intent(
                        activity, ColorListActivity::class.java
                    )
                    startActivity(intent)
                }
            })

    }


    /**
     * Runs after onCreate and on every return to this screen. It only acts when offline, and then
     * it resets both the colour save count and the palette count "palettcount", in memory and in
     * preferences.
     */
    override fun onResume() {
        super.onResume()
        Log.d(ContentValues.TAG, "onResume: =====tasrt")
        if (!NetworkChecker(this@GalleryPickerActivity).isConnected()) {
            binding.imgsubIcon.visibility = View.GONE
            binding.imgSavee.visibility = View.VISIBLE
            binding.imgSavee.setImageResource(R.drawable.ic_not_save)
            if (dialog != null) {
                dialog!!.dismiss()
            }
            ColorPickerBaseActivity.clickCount = 0
            // PaletteListActivity.click is cleared together with its preference, so the palette
            // screen also starts from 0 after an offline resume.
            PaletteListActivity.click = 0
            PreferenceHelper.putInt(this@GalleryPickerActivity, "palettcount",PaletteListActivity.click)

            PreferenceHelper.putInt(this@GalleryPickerActivity, "colorSaveClick", ColorPickerBaseActivity.clickCount)
            Log.d(
                ContentValues.TAG,
                "onResume: click count" + PreferenceHelper.getInt(this@GalleryPickerActivity,
                    "colorSaveClick")
            )
        }
    }

    companion object {
        /**
         * The state value 0 passed to ResetSaveStateRunnable by the online save-success callback.
         */
        const val NOT_RESET_STATE = 0
    }
}

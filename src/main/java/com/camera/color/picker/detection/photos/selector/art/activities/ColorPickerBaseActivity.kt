/*
 * Runs a live back-camera preview whose frames a colour analyzer samples on one background thread,
 * posting each result to the main thread as the current colour. Tapping the preview starts a 400
 * ms property animation that flies a tinted dot from the preview to the hex label; when it ends,
 * the label shows that colour's hex. Saving stores the last tapped colour through
 * saveColorToDatabase. For free users each successful save raises a counter in shared preferences,
 * and setProIcon compares it with a stored limit to swap the save button for a locked one that
 * opens the limit dialog. The executor must exist before startCamera runs, and onResume rebinds
 * the camera and checks the lock again.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.databinding.ActivityColorPickerBinding
import com.camera.color.picker.detection.photos.selector.art.databinding.DialogColorLimitBinding
import com.camera.color.picker.detection.photos.selector.art.helper.SaveColorListener
import com.camera.color.picker.detection.photos.selector.art.helper.saveColorToDatabase
import com.camera.color.picker.detection.photos.selector.art.utils.ColorAnalyzer
import com.camera.color.picker.detection.photos.selector.art.utils.clickWithDebounce
import com.camera.color.picker.detection.photos.selector.art.utils.isAtLeastQ
import com.camera.color.picker.detection.photos.selector.art.utils.isOnline
import com.camera.color.picker.detection.photos.selector.art.utils.setOnClickIn
import com.telriro.premiumhelper.Premium
import com.telriro.premiumhelper.PremiumHelper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.pow

class ColorPickerBaseActivity : AppCompatActivity() {

    private var action: String? = null
    /**
     * Used as the log tag for camera binding errors and the dialog logs.
     */
    val mTAG: String = ColorPickerBaseActivity::class.java.simpleName
    /**
     * Latest colour reported by the analyzer; it is written only inside runOnUiThread, so the
     * click handler on the main thread reads a value set on that same thread.
     */
    private var mSelectedColor: Int = 0
    // Color applied to the hex label when the pick animation ends
    private var mLastPickedColor =
        0

    // Animates the picked color from the preview towards the hex label
    private var mPickedColorProgressAnimator: ObjectAnimator? = null
    /**
     * Offsets from the animated preview to the hex label; they stay 0 until the first layout pass,
     * so a tap before then only scales the dot in place.
     */
    private var mTranslationDeltaX: Float = 0f
    private var mTranslationDeltaY: Float = 0f
    /**
     * Single thread that runs ColorAnalyzer; created in onCreate before startCamera, because the
     * analyzer is attached to it there.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Lazy, so the layout is inflated on first access, which is the setContentView call in
     * onCreate.
     */
    private val binding: ActivityColorPickerBinding by lazy {
        ActivityColorPickerBinding.inflate(layoutInflater)
    }
    /**
     * Assigned only inside the provider future's listener, which is why the release paths check
     * isInitialized first.
     */
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * The limit dialog currently on screen, if any; openDialog replaces it and setProIcon
     * dismisses it once saving is unlocked.
     */
    private var dialog: Dialog? = null
    private var isWatchVideo: Boolean = false


    private fun initPickedColorProgressAnimator() {
        // The animator finds the target through the property name, so the constant must keep
        // matching setPickedColorProgress.
        mPickedColorProgressAnimator =
            ObjectAnimator.ofFloat(
                this@ColorPickerBaseActivity, PICKED_COLOR_PROGRESS_PROPERTY_NAME, 0f, 1f
            )
                .apply {
                    duration = 400
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            // The label takes the colour only once the dot arrives, not when the
                            // tap happens.
                            applyPreviewColor(mLastPickedColor)
                            binding.animatedPreview.visibility = View.INVISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Android also calls onAnimationEnd after a cancel, so a restarted
                            // pick still passes its colour to the label.
                            binding.animatedPreview.visibility = View.INVISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                            // The dot is tinted with mSelectedColor, which animatePickedColor has
                            // just copied into mLastPickedColor, so the dot and the label show the
                            // same colour.
                            binding.animatedPreview.visibility = View.VISIBLE
                            val previewBackground =
                                binding.animatedPreview.background
                            // BlendModeColorFilter exists only from API 29; older devices take the
                            // PorterDuff overload of setColorFilter.
                            if (isAtLeastQ()) {
                                previewBackground.setColorFilter(
                                    BlendModeColorFilter(
                                        mSelectedColor,
                                        BlendMode.SRC_ATOP
                                    )
                                )
                            } else {
                                previewBackground.setColorFilter(
                                    mSelectedColor,
                                    PorterDuff.Mode.SRC_ATOP
                                )
                            }
                        }
                    })
                }
    }

    /**
     * Once the layout is measured, stores the offset from the animated preview
     * to the hex code label.
     */
    @SuppressLint("NewApi")
    private fun initTranslationDeltas() {
        val observer = binding.pointerRing.viewTreeObserver
        // Adding a listener to an observer that is no longer alive throws, so the deltas are
        // skipped and stay 0.
        if (!observer.isAlive) {
            return
        }
        @Suppress("DEPRECATION")
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first call, so the offsets are measured once, from the first
                // complete layout.
                binding.pointerRing.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val pickColorViewPos = Rect()
                val previewColorViewPos = Rect()
                binding.animatedPreview.getGlobalVisibleRect(pickColorViewPos)
                binding.tvColorHexCode.getGlobalVisibleRect(previewColorViewPos)
                // Both rects are in window coordinates, so the difference is a direct translation.
                // Example: preview left 100 and label left 40 give mTranslationDeltaX = -60.
                mTranslationDeltaX = (previewColorViewPos.left - pickColorViewPos.left).toFloat()
                mTranslationDeltaY = (previewColorViewPos.top - pickColorViewPos.top).toFloat()

            }
        })
    }

    private fun initViews() {
        // mLastPickedColor is still 0 here, so the label starts in its "no colour selected" state.
        applyPreviewColor(mLastPickedColor)

        binding.previewContainer.setOnClickListener {
            // Reads the analyzer's colour at the moment of the tap; later frames do not affect
            // this pick.
            animatePickedColor(mSelectedColor)
        }
    }

    private fun animatePickedColor(newColor: Int) {
        mLastPickedColor = newColor

        mPickedColorProgressAnimator?.apply {
            // Cancelling first restarts the flight from progress 0 instead of ignoring a quick
            // second tap.
            if (isRunning) {
                cancel()
            }
            start()
        }
    }

    private fun onBack() {
        // Registered with the activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        onBackPressedDispatcher.addCallback(this@ColorPickerBaseActivity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                // finish() does not stop the camera by itself; unbinding here releases it before
                // onDestroy runs, and the later shutdown in onDestroy has no further effect.
                if (::cameraProvider.isInitialized) cameraProvider.unbindAll()
                cameraExecutor.shutdown()
            }
        })
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must come before startCamera, whose analyzer setup refers to this executor.
        cameraExecutor = Executors.newSingleThreadExecutor()
        startCamera()
        onBack()
        // The animator has to exist before initViews wires the tap; until then, the safe call in
        // animatePickedColor would just skip the animation.
        initPickedColorProgressAnimator()
        initTranslationDeltas()
        initViews()
        setDialog()
        action = intent?.action
        // Runs after setContentView, so the save buttons exist when their visibility is set.
        setProIcon()
        setOnClickListeners()
    }


    private fun setDialog() {
    }


    override fun onDestroy() {
        super.onDestroy()
        // onDestroy repeats the release, because finishing by other routes skips the back handler.
        // The provider is set only once its future completes, which may be after a quick close.
        if (::cameraProvider.isInitialized) cameraProvider.unbindAll()
        cameraExecutor.shutdown()
        dialog?.dismiss()
    }
    override fun onResume() {
        super.onResume()

        // Re-checks the lock on return, for instance after the premium offering; if the user is
        // now unlocked, this also closes the limit dialog.
        setProIcon()
        // On first launch this runs after the call in onCreate; each call unbinds all use cases
        // before binding, so the bindings are replaced rather than added.
        startCamera()
    }

    private fun setOnClickListeners() {
        with(binding) {
            ivBack.clickWithDebounce {
                // Goes through the dispatcher so the callback registered in onBack does the
                // finishing and camera release.
                onBackPressedDispatcher.onBackPressed()
            }

            ivColorList.clickWithDebounce {
                startActivity(Intent(this@ColorPickerBaseActivity, ColorListActivity::class.java))
            }

            // Only visible while a free user is at or over the save limit, as set by setProIcon.
            ivSavePro.setOnClickIn {
                openDialog()
            }

            ivSave.setOnClickIn {
                saveColor()
            }
        }
    }

    private fun saveColor() {
        with(binding) {
            // Compares against the exact placeholder text that applyPreviewColor writes when no
            // colour is picked.
            if (tvColorHexCode.text == getString(R.string.no_color_selected)) {
                Toast.makeText(
                    this@ColorPickerBaseActivity,
                    getString(R.string.please_pick_a_color_first),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            if (tvColorHexCode.text.toString().trim().isEmpty()) {
                Toast.makeText(
                    this@ColorPickerBaseActivity,
                    getString(R.string.please_pick_a_color_forst),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Saves mLastPickedColor, the colour shown in the label, not the analyzer's current
            // colour.
            saveColorToDatabase(this@ColorPickerBaseActivity, mLastPickedColor, object : SaveColorListener {

                override fun onSuccess() {
                    // The confirmation icon stays for 1000 ms, then the delayed post below
                    // restores the normal icon.
                    ivSave.setImageResource(R.drawable.ic_s)

                    if (Premium.isFreeUser()) {
                        val preferences = getSharedPreferences(
                            "man_ride_suit_shared_prefs", Context.MODE_PRIVATE
                        )
                        // Read and write use the same preferences file. Example: a stored 4
                        // becomes 5, which meets the default limit of 5.
                        val colorCount = preferences.getInt("colorSaveClick", 0)
                        getSharedPreferences("man_ride_suit_shared_prefs", Context.MODE_PRIVATE).edit()
                            .putInt(
                                "colorSaveClick", colorCount + 1
                            ).apply()
                        // After 1500 ms setProIcon re-checks the count, so the button switches to
                        // the locked one after the save that reaches the limit.
                        Handler(Looper.getMainLooper()).postDelayed({
                            setProIcon()
                        }, 1500)
                    } else {
                        // Premium users have their counter reset, so if they later become free
                        // users they start counting from 0 again.
                        getSharedPreferences(
                            "man_ride_suit_shared_prefs", Context.MODE_PRIVATE
                        ).edit()
                            .putInt(
                                "colorSaveClick", 0
                            ).apply()
                    }
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            ivSave.setImageResource(R.drawable.ic_save_icon)
                        }, 1000

                    )
                }

                override fun onFail() {
                    // saveColorToDatabase reports failure through onFail, and this handler treats
                    // every failure as a colour that is already saved.
                    Toast.makeText(
                        this@ColorPickerBaseActivity, getString(R.string.already_saved), Toast.LENGTH_SHORT
                    ).show()
                }

            })
        }
    }

    // Driven by the animator through the "pickedColorProgress" property; public, because the
    // animator looks up public setters only
    @Keep
    fun setPickedColorProgress(animProgress: Float) {
        // Scale grows fast early and translationY grows slowly. Example: at progress 0.5, scale ≈
        // 0.81, X is half of its delta, Y a quarter of its delta; at 1 all reach full values.
        val scale = animProgress.toDouble().pow(0.3).toFloat()
        val translationX = mTranslationDeltaX * animProgress
        val translationY = (mTranslationDeltaY * animProgress.toDouble().pow(2.0)).toFloat()
        with(binding.animatedPreview) {
            this.translationX = translationX
            this.translationY = translationY
            scaleX = scale
            scaleY = scale
        }
    }

    private fun applyPreviewColor(color: Int) {
        val colorHex: String
            colorHex = if (color != 0) {
                var hexColor = Integer.toHexString(color)
                // Drops the two alpha digits. Example: 0xFF3366CC gives "ff3366cc", then "3366cc",
                // then "#3366cc".
                hexColor = hexColor.substring(2)
                "#${hexColor}"
            } else {
                "#ffffff"
            }
            // Placeholder value: when colorHex matches it, the label shows "no colour selected"
            // instead of a hex code.
            val hexColor: String = "#ffffff"


        with(binding.tvColorHexCode) {
            // Both color 0 and opaque white 0xFFFFFFFF produce "#ffffff", so either one shows the
            // placeholder text.
            if (colorHex == hexColor) {
                // Restores the plain rectangle drawable, which replaces any tint left by an
                // earlier pick.
                background = ContextCompat.getDrawable(
                    this@ColorPickerBaseActivity, R.drawable.rectangle
                )
                text = getString(R.string.no_color_selected)
                isAllCaps = false
            } else {
                if (isAtLeastQ()) {
                    // The label's background is tinted with the picked colour, while the text is
                    // formatted the same way as colorHex above.
                    background?.setColorFilter(
                        BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                    )
                } else {
                    background?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
                text = if (color != 0) {
                    var hexColor = Integer.toHexString(color)
                    hexColor = hexColor.substring(2)
                    "#${hexColor}"
                } else {
                    "#ffffff"
                }
                // Shows the hex in capitals without changing the stored text, so later comparisons
                // against the placeholder text still work.
                isAllCaps = true
            }
        }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            // The listener runs on the main executor, so assigning the provider and using binding
            // here happens on the UI thread.
            cameraProvider = cameraProviderFuture.get()
            val preview: Preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.previewContainer.surfaceProvider)
            }
            // Requires the back lens; if none is available, the binding below fails and is only
            // logged.
            val cameraSelector: CameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

            // KEEP_ONLY_LATEST drops frames while the analyzer is busy, so the reported colour
            // follows the newest frame instead of a queue of old ones.
            val imageAnalysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build().also {
                it.setAnalyzer(
                        cameraExecutor, ColorAnalyzer { color ->
                            this.runOnUiThread {
                                mSelectedColor = color
                            }
                        })
            }

            try {
                // Clears earlier bindings first, so repeated calls from onCreate and onResume do
                // not bind the same use cases twice.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageAnalysis
                )
            } catch (exc: Exception) {
                // Errors are logged and not rethrown, so a failed binding leaves the preview blank
                // while the screen stays open.
                Log.e(mTAG, "Use case binding failed", exc)
            }

        }, ContextCompat.getMainExecutor(this))
    }

    fun setProIcon() {
        if (Premium.isFreeUser()) {
            // Counts successful saves, increased in saveColor's onSuccess.
            val colorCount = getSharedPreferences(
                "man_ride_suit_shared_prefs", Context.MODE_PRIVATE
            ).getInt("colorSaveClick", 0)
            val remoteCountColor = getSharedPreferences(
                "man_ride_suit_shared_prefs", Context.MODE_PRIVATE
            ).getInt("colorCount", 0).takeIf { it != 0 } ?: 5

            // A free user is locked once colorSaveClick reaches colorCount. With no stored
            // colorCount the limit is 5, as on the gallery screen.
            if (colorCount >= remoteCountColor) {
                binding.ivSave.isVisible = false
                binding.ivSavePro.isVisible = true
                return
            }
        }
        // Reached by premium users, and by free users under the limit.
        binding.ivSave.isVisible = true
        binding.ivSavePro.isVisible = false

        // Closes a leftover limit dialog once saving is allowed again.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }


    private fun openDialog() {
        isWatchVideo = false

        // Dismisses any earlier dialog first, so only one limit dialog is on screen at a time.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        dialog = Dialog(this)
        val dialogBinding = DialogColorLimitBinding.inflate(layoutInflater)
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogBinding.root)
            // Not cancelable by back or an outside touch, so the user leaves it only through its
            // own buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            )
            window!!.setGravity(Gravity.CENTER)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Same limit rule as setProIcon: a missing or zero "colorCount" means 5, so the message
        // shows the limit the button check uses.
        val remoteCountColor = getSharedPreferences(
            "man_ride_suit_shared_prefs", Context.MODE_PRIVATE
        ).getInt("colorCount", 0).takeIf { it != 0 } ?: 5

        dialogBinding.tvMessage.text = "Over the limit of $remoteCountColor color.\n Want to Pick more colors?"

        with(dialogBinding) {
            // Opens in a loading state, with the reward button disabled and dimmed to 0.5 alpha.
            progressAd.visibility = View.VISIBLE
            btnWatchVideo.isEnabled = false
            btnWatchVideo.alpha = 0.5f

            Log.e(
                mTAG,
                "onAdLoaded: SHOW_REWARD_ADS ====>  ${
                    getSharedPreferences(
                        "man_ride_suit_shared_prefs", Context.MODE_PRIVATE
                    ).getBoolean("rewardAd", false)
                }  "
            )
            Log.e(mTAG, "onAdLoaded: isOnline ====>  ${isOnline(this@ColorPickerBaseActivity)}")
            btnPremium.setOnClickListener {
                // Passes the source tag "color-picker-dialog-premium" and -1 to the premium
                // offering; when the user returns, onResume calls setProIcon to apply any change.
                PremiumHelper.getInstance().showPremiumOffering(
                    this@ColorPickerBaseActivity, "color-picker-dialog-premium", -1
                )
            }

            btnCancel.setOnClickListener {
                if (dialog != null) {
                    dialog?.dismiss()
                }
            }
        }

        dialog?.setOnDismissListener {
            if (dialog != null) {
                dialog?.cancel()
            }
            // Resets the flag on every way the dialog closes, including the cancel button.
            isWatchVideo = false
        }

        // Shows the dialog only if it is not already on screen.
        if (dialog?.isShowing == false && dialog != null) {
            dialog?.show()
        }
    }

    companion object {
        /**
         * ObjectAnimator turns this name into the setter setPickedColorProgress, so renaming one
         * requires renaming the other.
         */
        private const val PICKED_COLOR_PROGRESS_PROPERTY_NAME = "pickedColorProgress"
        // Save counters shared with the gallery screen and its reward dialog
        var clickCount = 0
        var saveColorCount = 0
    }

}

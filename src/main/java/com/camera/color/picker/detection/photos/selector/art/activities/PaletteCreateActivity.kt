/*
 * Screen for building a color palette: stored colors are loaded from ColorRepository into an
 * animated list, and each color selected there reaches toggleColor, which adds or removes it in
 * the PaletteMakerView. The check button opens PaletteSaveDialog with the maker view and the four
 * title fields, or shows a toast when the palette is empty. Realm is initialised right before the
 * repository query in onCreate.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.adapters.ColorListPaletteAdapter
import com.camera.color.picker.detection.photos.selector.art.dialogs.PaletteSaveDialog
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteMakerView
import com.mlsdev.animatedrv.AnimatedRecyclerView
import com.thekhaeng.pushdownanim.PushDownAnim
import app.realm.colors.ColorRepository
import databinding.PaletteCreateBinding
import io.realm.Realm
import listeners.ColorSelectListener
import listeners.OnSingleClickListener

class PaletteCreateActivity: AppCompatActivity(), ColorSelectListener {
    lateinit var binding: PaletteCreateBinding
    var colorItems: ArrayList<ColorItem>? = null
    var paletteMakerView: PaletteMakerView? = null
    var colorListView: AnimatedRecyclerView? = null
    private var activity: PaletteCreateActivity? = null
    /**
     * Handed to the list adapter and not otherwise read or changed in this activity.
     */
    private val selectedColors: ArrayList<Int> = ArrayList()
    /**
     * These four strings start empty and are passed unchanged to PaletteSaveDialog.
     */
    var paletteTitle = ""
    var subtitle = ""
    var tag = ""
    var extra = ""
    private var palView: View? = null

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaletteCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        paletteMakerView = binding.paletteMakerView
        colorListView = binding.rcvColorList
        activity = this
        // One interpolator shared by the press and release animations of both buttons.
        val interpolator = PushDownAnim.DEFAULT_INTERPOLATOR
        val btnBack = findViewById<View>(R.id.imgBack)
        PushDownAnim.setPushDownAnimTo(btnBack).apply {
            setDurationPush(50L)
            setScale(0.9f)
            setDurationRelease(125L)
            setInterpolatorPush(interpolator)
            setInterpolatorRelease(interpolator)
            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    onBackPressed()
                }
            })
        }
        val imgColorList = findViewById<View>(R.id.imgColorList)
        PushDownAnim.setPushDownAnimTo(imgColorList).apply {
            setDurationPush(50L)
            setScale(0.9f)
            setDurationRelease(125L)
            setInterpolatorPush(interpolator)
            setInterpolatorRelease(interpolator)
            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // A null colorItems makes this comparison false, so the dialog opens rather
                    // than the toast.
                    if (paletteMakerView?.colorItems?.size == 0) {
                        Toast.makeText(
                            activity,
                            "Please Select At least One Color For Create Palette.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        PaletteSaveDialog(
                            this@PaletteCreateActivity,
                            paletteMakerView!!,
                            paletteTitle,
                            subtitle,
                            tag,
                            extra
                        ).showdialog()
                    }
                }
            })
        }
        Realm.init(this)
        val allColors = ColorRepository.getAllColors()
        // colorItems and allColors are the same list object, so the in-place reverse below also
        // reverses colorItems; with repository order A, B, C the list shows C, B, A.
        colorItems = allColors
        allColors.reverse()
        val adapter = ColorListPaletteAdapter(
            this,
            allColors,
            this,
            selectedColors
        )
        colorListView?.adapter = adapter
        // Runs the RecyclerView layout animation on its next layout pass.
        colorListView?.scheduleLayoutAnimation()
    }

    override fun toggleColor(color: ColorItem?) {
        val maker = paletteMakerView
        if (maker != null) {
            // Removes the color when the palette already holds it, otherwise appends it
            val index = maker.items.indexOfFirst { it.color == color!!.color }
            if (index == -1) {
                requireNotNull(color) { "Color item can't be null." }
                // Records the size before the change, e.g. 3 when a fourth color is added or 4
                // before one of four is removed, then refresh is called.
                maker.previousSize = maker.items.size
                maker.items.add(color)
                maker.refresh()
            } else if (maker.items.isNotEmpty()) {
                maker.previousSize = maker.items.size
                maker.items.removeAt(index)
                maker.refresh()
            }
        }
        // Shows the empty label when colorItems holds nothing and hides it otherwise; a null
        // colorItems hides it.
        if (paletteMakerView?.colorItems?.size == 0) {
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            binding.tvEmpty.visibility = View.GONE
        }
    }

    /**
     * Keeps the given view in palView; passing null clears it.
     */
    fun setPal(pal: View?) {
        palView = pal
    }
}

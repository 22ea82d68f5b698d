/*
 * Lists the saved palettes from the Realm repository and limits how many new ones can be created.
 * The preference "palettcount" is compared against the limit stored under "paletteCount", which is
 * seeded to 3. When the device is online at creation and the count has reached the limit, tapping
 * add shows an AddPaletteRewardDialog instead of opening PaletteCreateActivity. When offline, the
 * count is reset to 0, both on each tap and in onResume. Activity results then remove one row or
 * reload the whole list; moPaletteList and its adapter must stay in step, because result indices
 * are positions in that reversed list.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import adapters.PaletteListAdapter
import databinding.PaletteListBinding
import app.dialog.AddPaletteRewardDialog
import listeners.OnSingleClickListener
import network.NetworkChecker
import app.realm.colors.ColorRepository.getAllColors
import app.realm.colors.ColorRepository.getPalettes
import prefs.PreferenceHelper.getInt
import prefs.PreferenceHelper.putInt
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteMakerView
import com.thekhaeng.pushdownanim.PushDownAnim
import io.realm.Realm

import java.util.ArrayList
import java.util.Collections

class PaletteListActivity : AppCompatActivity() {
    lateinit var binding: PaletteListBinding
    private var activity: PaletteListActivity? = null
    private lateinit var palette_maker_view: PaletteMakerView

    /**
     * Holds getPalettes() reversed in place, and is shared with the adapter, so an index here is
     * also an adapter position.
     */
    private var moPaletteList: ArrayList<PaletteItem>? = null
    private var moPaletteListAdapters: PaletteListAdapter? = null
    /**
     * Kept so onResume can dismiss the dialog if connectivity is lost while it is showing.
     */
    var subDilaog: Dialog? = null

    companion object {
        /**
         * Loaded from "palettcount" in onCreate and zeroed in onResume when offline; the shown
         * code otherwise only logs it.
         */
        var click = 0
    }


    @SuppressLint("ResourceType", "SuspiciousIndentation")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d("a", "onCreate: enter on create")
        binding = PaletteListBinding.inflate(layoutInflater)
        setContentView(binding.root)



        activity = this

        // "palettcount" and "paletteCount" are two different keys: the first is the running count,
        // the second the limit.
        click = getInt(this, "palettcount")

        // With no item animator, the notifyItemRemoved call in onActivityResult updates the list
        // without RecyclerView's default animations.
        binding.rcvPaletteList.itemAnimator = null
        PushDownAnim.setPushDownAnimTo(binding.imgBack)
            .setDurationPush(50)
            .setScale(0.90f)
            .setDurationRelease(125)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    onBackPressed()
                }
            })
        // A stored 0 is treated as unset, so the limit becomes 3; any nonzero limit is kept.
        if (getInt(this, "paletteCount") == 0) {
            putInt(this, "paletteCount", 3)

        }
        // Connectivity is checked only once, here, so the listener chosen stays in place even if
        // the network state changes later.
        if (NetworkChecker(this).isConnected)
        {
            binding.rladd.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {

                    Log.d("a", "onCreate: --" + getInt(this@PaletteListActivity, "palettcount"))

                    // For example, with limit 3 and count 3, 3 >= 3 shows the dialog; with count
                    // 2, PaletteCreateActivity opens with request code 201.
                    if (getInt(this@PaletteListActivity, "palettcount") >= getInt(
                            this@PaletteListActivity,
                            "paletteCount"
                        )
                    ) {
                        Log.e("TAG", "onCreate: ==on create  Oncliclk ")
                        binding.ivAddNewPalette.visibility = View.VISIBLE
                        binding.imgsubIcon.visibility = View.VISIBLE
                        subDilaog = AddPaletteRewardDialog(this@PaletteListActivity)
                        subDilaog?.show()
                    } else {
                        // A palette needs existing colors, so with none stored only a toast is
                        // shown.
                        if (getAllColors().size != 0) {
                            startActivityForResult(
                                Intent(
                                    this@PaletteListActivity,
                                    PaletteCreateActivity::class.java
                                ), 201
                            )
                        } else {
                            Toast.makeText(activity, "No color available for the palette. please add color first.", Toast.LENGTH_SHORT).show()

                        }

                    }

                }
            })

        } else {
            binding.ivAddNewPalette.visibility = View.VISIBLE
            binding.imgsubIcon.visibility = View.GONE
            binding.rladd.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {

                    Log.d("a", "onCreate: --" + getInt(this@PaletteListActivity, "palettcount"))
                    // Offline, the count is zeroed before every attempt, so the limit never blocks
                    // creation.
                    putInt(this@PaletteListActivity, "palettcount", 0)
                    if (getAllColors().size != 0) {
                        startActivityForResult(
                            Intent(
                                this@PaletteListActivity,
                                PaletteCreateActivity::class.java
                            ), 201
                        )
                    } else {
                        Toast.makeText(activity, "No color available for the palette. please add color first.", Toast.LENGTH_SHORT).show()

                    }

                }
            })
        }


        if (activity != null) {
            // activity was set to this above, so Realm is always initialised here before
            // getPalettes runs.
            Realm.init(activity!!)
        }
        moPaletteList = getPalettes()
        if (!moPaletteList!!.isEmpty()) {
            if (this.moPaletteList != null) {
                // Reversing puts the last element returned by getPalettes at position 0.
                Collections.reverse(moPaletteList)
            }
            moPaletteListAdapters = PaletteListAdapter(
                this, moPaletteList!!
            )
            binding.rcvPaletteList.adapter = moPaletteListAdapters
            binding.rcvPaletteList.scheduleLayoutAnimation()
        } else {
            // With no palettes, the empty-state card replaces the list and no adapter is attached.
            binding.rcvPaletteList.visibility = View.GONE
            binding.cvEmptyList.visibility = View.VISIBLE

        }



            // The same comparison as in the click handler decides only whether imgsubIcon shows;
            // ivAddNewPalette is visible in both branches.
            if (getInt(this, "palettcount") >= getInt(
                    this,
                    "paletteCount"
                )
            ) {
                Log.d("a", "onCreate: ==== count $click")

                Log.e("TAG", "onCreate: ====on create_if_moPaletteListA")


                binding.ivAddNewPalette.visibility = View.VISIBLE
                binding.imgsubIcon.visibility = View.VISIBLE

            } else {

                binding.ivAddNewPalette.visibility = View.VISIBLE
                binding.imgsubIcon.visibility = View.GONE
            }


    }

    override fun onResume() {
        super.onResume()
        // Offline, this hides the icon, closes any open dialog and zeroes both the field and the
        // stored count.
        if (!NetworkChecker(this).isConnected) {
            binding.ivAddNewPalette.visibility = View.VISIBLE
            binding.imgsubIcon.visibility = View.GONE
            if(subDilaog!=null)
            {
                subDilaog!!.dismiss()
            }
            click = 0
            putInt(this@PaletteListActivity, "palettcount", 0)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Request 101 is not started from this class; its result codes 102 (remove) and 103
        // (reload) both carry a "paletteIndex" extra, read as -1 when absent.
        if (requestCode == 101) {
            if (resultCode == 102) {
                // intent!! throws if the result arrives without data.
                val nPaletteIndex =
                    intent!!.getIntExtra("paletteIndex", -1)

                if (nPaletteIndex != -1) {
                    // isAnimating stays true for the 500 ms delay and the removal, and is cleared
                    // at the end of the posted block.
                    moPaletteListAdapters!!.isAnimating = true
                    Handler().postDelayed({
                        binding.rcvPaletteList.isClickable = false
                        // Removing index 1 from five rows drops the second shown row; the range
                        // change then rebinds positions 1 onward so later rows get their new
                        // indices.
                        moPaletteList!!.removeAt(nPaletteIndex)
                        moPaletteListAdapters!!.notifyItemRemoved(nPaletteIndex)
                        moPaletteListAdapters!!.notifyItemRangeChanged(
                            nPaletteIndex,
                            moPaletteListAdapters!!.itemCount
                        )
                        // Removing the last palette switches to the empty-state card, as onCreate
                        // does for an empty list.
                        if (moPaletteList!!.size == 0) {
                            binding.rcvPaletteList.visibility = View.GONE
                            findViewById<View>(R.id.cv_empty_list).visibility = View.VISIBLE
                        }

                        moPaletteListAdapters!!.isAnimating = false
                    }, 500)
                }
            } else if (resultCode == 103) {
                val nPaletteIndex =
                    intent!!.getIntExtra("paletteIndex", -1)
                if (nPaletteIndex != -1) {

                    // Instead of updating one row, this reloads and re-reverses the whole list and
                    // attaches a new adapter.
                    this.moPaletteList = getPalettes()
                    Collections.reverse(moPaletteList)
                    moPaletteListAdapters = PaletteListAdapter(
                        this, moPaletteList!!
                    )
                    binding.rcvPaletteList.adapter = moPaletteListAdapters
                }
            }
        } else if (requestCode == 201 && resultCode == 202) {

            // Result 202 for request 201 reloads the list after 500 ms; the toast below shows at
            // once, before that reload.
            Handler().postDelayed({
                moPaletteList = getPalettes()
                Collections.reverse(moPaletteList)
                moPaletteListAdapters = PaletteListAdapter(
                    this, moPaletteList!!
                )
                binding.rcvPaletteList.adapter = moPaletteListAdapters
                // The list is shown and the empty card hidden, because the list may have been
                // empty before this palette was added.
                binding.rcvPaletteList.visibility = View.VISIBLE

                findViewById<View>(R.id.cv_empty_list).visibility = View.GONE
                // The limit is checked again so imgsubIcon appears once the count reaches it; this
                // branch never hides the icon.
                if (getInt(this, "palettcount") >= getInt(
                        this,
                        "paletteCount"
                    )
                ) {

                    binding.ivAddNewPalette.visibility = View.VISIBLE
                    binding.imgsubIcon.visibility = View.VISIBLE

                }
            }, 500)
            Toast.makeText(this, "Palette is added successfully", Toast.LENGTH_SHORT).show()

        }

    }
}

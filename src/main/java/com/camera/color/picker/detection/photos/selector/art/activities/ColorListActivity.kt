/*
 * Lists every color returned by ColorRepository.getAllColors, in reverse order, through
 * ColorListAdapter; when there are none, an empty-state card is shown instead. onActivityResult
 * handles children returning under request code 111. Result 112 marks the adapter as changed and
 * scrolls to the returned index after a delay. Result 113, sent by ColorDetailActivity after its
 * rename dialog was opened, rebuilds the list and the adapter.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import adapters.ColorListAdapter
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper
import com.camera.color.picker.detection.photos.selector.art.utils.isOnline
import com.thekhaeng.pushdownanim.PushDownAnim
import io.realm.Realm
import listeners.OnSingleClickListener
import network.NetworkChecker
import app.realm.colors.ColorRepository

class ColorListActivity : AppCompatActivity(){

    private var adapter: ColorListAdapter? = null
    private lateinit var rcv_color_list: RecyclerView
    /**
     * Reassigned on each reload, and each new adapter is built over the current list.
     */
    private var colorList: ArrayList<ColorItem> = ArrayList()

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (resultCode == 112) {
                // data!! assumes an intent always comes back with these result codes; an index of
                // -1 leaves everything unchanged.
                val scrollPos = data!!.getIntExtra("colorIndex", -1)
                if (scrollPos != -1) {
                    adapter!!.dataChanged = true
                    // The Handler uses the calling thread's looper, here the main thread, and runs
                    // ScrollToColorRunnable with this activity and scrollPos 500 ms later.
                    Handler().postDelayed(
                        ScrollToColorRunnable(
                            this, scrollPos
                        ), 500
                    )
                }
            } else if (resultCode == 113) {
                val scrollPos = data!!.getIntExtra("colorIndex", -1)
                if (scrollPos != -1) {
                    // The list is re-read and reversed the same way as in onCreate, and a new
                    // adapter replaces the old one. The index is only checked for -1, not used to
                    // scroll.
                    colorList = ColorRepository.getAllColors()
                    colorList.reverse()
                    adapter = ColorListAdapter(this, colorList)
                    rcv_color_list.setAdapter(adapter)
                }
            }
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_list)
        rcv_color_list = findViewById(R.id.rcv_color_list)
        instance = this
        if (NetworkChecker(this)
                .isConnected && isOnline(this)
        ) {
            InterstitialAdHelper.loadAd(this)
        }
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.iv_back)).setDurationPush(50)
            .setScale(0.9f).setDurationRelease(125)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    onBackPressed()
                }
            })


        // Realm is initialised with this activity before the repository is read; instance was
        // assigned above, so it is non-null here.
        Realm.init(instance)
        colorList = ColorRepository.getAllColors()
        // An empty result hides the RecyclerView and shows cv_empty_list instead, and no adapter
        // is set.
        if (colorList.size != 0) {
            colorList.reverse()
            adapter = ColorListAdapter(this, colorList)
            rcv_color_list.setAdapter(adapter)
            rcv_color_list.scheduleLayoutAnimation()
        } else {
            rcv_color_list.visibility = View.GONE
            findViewById<View>(R.id.cv_empty_list).visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleared only while it still points at this activity, so destroying an older instance
        // does not wipe the reference to a newer one.
        if (instance === this) instance = null
    }

    companion object {
        /**
         * Set in onCreate so other classes can reach this activity; cleared when it is destroyed.
         */
        var instance: ColorListActivity? = null
    }
}

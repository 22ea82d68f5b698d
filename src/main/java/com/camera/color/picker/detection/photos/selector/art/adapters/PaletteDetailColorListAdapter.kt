/*
 * Lists a palette's colors as rows with a tinted swatch, a name and a hex code, and opens
 * ColorDetailActivity when a swatch is tapped. Binding tints the swatch, picks the label and
 * assigns transition names, and the click handler reuses those names to build a shared-element
 * transition. One last-click time, shared by all rows, drops taps that come within 500 ms of the
 * previous accepted one. The launch itself runs 500 ms later through a Handler.
 */
package com.camera.color.picker.detection.photos.selector.art.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import listeners.OnSingleClickListener
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorDetailActivity
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.camera.color.picker.detection.photos.selector.art.utils.Common

class PaletteDetailColorListAdapter(
    val moContext: Context,
    private val moColorList: List<ColorItem>
) : RecyclerView.Adapter<PaletteDetailColorListAdapter.DetailColorViewHolder>() {

    /**
     * Starts at construction time, so a tap within the first 500 ms after the adapter is created
     * is also ignored.
     */
    private var mLastClickTime = System.currentTimeMillis()//double click
    companion object {

        private const val CLICK_TIME_INTERVAL: Long = 500
    }

    inner class DetailColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorCodeText = view.findViewById<TextView>(R.id.tv_color_code)
        val colorView = view.findViewById<View>(R.id.v_color)
        val colorNameText = view.findViewById<TextView>(R.id.tv_color_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_color_palette_detail, parent, false)
        return DetailColorViewHolder(view)
    }

    override fun getItemCount(): Int {
        Common.logE("ColorCount: ", moColorList.size)

        return moColorList.size
    }

    override fun onBindViewHolder(holder: DetailColorViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.setIsRecyclable(true)
        // SRC_ATOP paints the item color only where the background drawable is already drawn, so
        // the swatch keeps its shape.
        holder.colorView.background.setColorFilter(moColorList[position].color, PorterDuff.Mode.SRC_ATOP)

        // Shows the name only when it is non-empty and differs from the hex code; a null name
        // throws here.
        if(moColorList[position].name!!.length != 0 && moColorList[position].name.toString() != moColorList[position].hexString) {

            holder.colorNameText.text = moColorList[position].name.toString().trim()

        } else {

            holder.colorNameText.text = " - "
        }
        holder.colorCodeText.text = moColorList[position].hexString!!.trim()

        ViewCompat.setTransitionName(holder.colorView, moColorList[position].hexString)
        ViewCompat.setTransitionName(holder.colorCodeText, moColorList[position].hexString + "1")


        holder.colorView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {

                val currentClickTime = System.currentTimeMillis()
                val elapsedTime = currentClickTime - mLastClickTime

                // Example: with the last accepted tap at 1000 ms and this one at 1300 ms, the gap
                // is 300 < 500, so the tap is dropped and the time is not updated. A tap at 1600
                // ms gives a gap of 600 and proceeds.
                if (elapsedTime < CLICK_TIME_INTERVAL) {

                    return

                }
                mLastClickTime = currentClickTime

                val intent = Intent(moContext, ColorDetailActivity::class.java)


                intent.putExtra("colorCode", moColorList[position].color)
                intent.putExtra("fromWhere", "fromPaletteDetails")


                val pairs = arrayOf(
                    android.util.Pair.create<View, String>(holder.colorView,  ViewCompat.getTransitionName(holder.colorView)),
                    android.util.Pair.create<View, String>(holder.colorCodeText,  ViewCompat.getTransitionName(holder.colorCodeText))
                )

                // The cast requires moContext to be an Activity, and the pairs match the
                // transition names set during binding.
                val options = ActivityOptions.makeSceneTransitionAnimation(moContext as Activity,*pairs)

                // Handler() with no arguments uses the looper of the current thread, here the one
                // running the click.
                Handler().postDelayed({
                    moContext.startActivity(intent, options.toBundle())

                }, 500)

            }
        })

        Common.logE("ColorCount: ", position)

    }


}

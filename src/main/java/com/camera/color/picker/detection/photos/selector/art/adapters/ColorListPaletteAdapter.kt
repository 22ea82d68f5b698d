/*
 * Shows each ColorItem as a tappable row whose background is the item's color and whose label is
 * its name or hex code. onCreateViewHolder inflates the row layout. onBindViewHolder fills the
 * row, sets shared-element transition names and attaches a push-down press animation. A tap then
 * hands the bound item to the ColorSelectListener through toggleColor.
 */
package com.camera.color.picker.detection.photos.selector.art.adapters

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import listeners.ColorSelectListener
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.thekhaeng.pushdownanim.PushDownAnim

class ColorListPaletteAdapter(
    private val moContext: Context,
    private val moColorList: List<ColorItem>,
    private val moOnClickListner: ColorSelectListener,
    private val SubColorList: ArrayList<Int>
) : RecyclerView.Adapter<ColorListPaletteAdapter.ColorViewHolder>() {


    /**
     * Caches the row's layout, label, arrow and card views so binding does not look them up again.
     */
    inner class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemLayout = view.findViewById<ConstraintLayout>(R.id.cl_item_main)
        val colorCodeText = view.findViewById<TextView>(R.id.tv_color_code)
        val arrowImage = view.findViewById<ImageView>(R.id.iv_arrow)
        val cardView = view.findViewById<CardView>(R.id.cv_main_item)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_color_palette, parent, false)
        return ColorViewHolder(view)
    }

    override fun getItemCount(): Int {
        return moColorList.size
    }

    override fun onBindViewHolder(holder: ColorViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.itemLayout.setBackgroundColor(moColorList[position].color)

        // An empty name falls back to the hex code; a missing name leaves the text unset.
        if (moColorList[position].name?.isEmpty() == true){
            holder.colorCodeText.text =
            moColorList[position].hexString?.trim()
        } else{
            holder.colorCodeText.text =
                moColorList[position].name?.trim()
        }

        Log.d("TAG", "onBindViewHolder: subColor ArryList $SubColorList")

        // Gives the row, label and arrow distinct transition names built from the hex code: for a
        // hex string H they become H, H1 and H2. A null hexString gives null for the row, and
        // Kotlin's nullable string concatenation makes the others null1 and null2.
        ViewCompat.setTransitionName(holder.itemLayout, moColorList[position].hexString)
        ViewCompat.setTransitionName(holder.colorCodeText, moColorList[position].hexString + "1")
        ViewCompat.setTransitionName(holder.arrowImage, moColorList[position].hexString + "2")

        // The press animation and the click listener set through it both belong to the card. The
        // card shrinks over 50 ms when pressed and restores over 125 ms when released.
        val anim = PushDownAnim.setPushDownAnimTo(holder.cardView)
        anim.setDurationPush(50L)
        anim.setDurationRelease(125L)
        anim.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
        anim.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
        anim.setOnClickListener {
            Log.d(ContentValues.TAG, "onSingleClick: click color")
            // Uses the position captured when this row was bound, so the item sent is the one at
            // that index in moColorList.
            moOnClickListner.toggleColor(moColorList[position])
        }


    }
}

package adapters

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorDetailActivity
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import listeners.OnSingleClickListener

/**
 * The rows of ColorListActivity; a tap opens ColorDetailActivity for result (request 111) with the
 * colour and its row, the swatch and name sharing the transition names the detail sets.
 */
class ColorListAdapter(
    private val activity: Activity,
    val list: ArrayList<ColorItem>
) : RecyclerView.Adapter<ColorListAdapter.ColorViewHolder>() {

    /**
     * Set when the detail screen reports that the shown data changed (a deletion) and not yet
     * applied to the rows.
     */
    var dataChanged = false

    /**
     * Shared across all adapter instances, so the last list measured wins.
     */
    companion object {
        // Number of colours the list holds, read by the detail screen.
        var count = 0
    }

    inner class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorView: View = view.findViewById(R.id.v_color)
        val colorNameText: TextView = view.findViewById(R.id.tv_color_name)
        val colorCodeText: TextView = view.findViewById(R.id.tv_color_code)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_color, parent, false)
        return ColorViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Refreshed whenever RecyclerView asks for the size, so it follows removals without a
        // separate update.
        count = list.size
        return list.size
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val item = list[position]
        // SRC_ATOP keeps the swatch background's shape and paints it in the item's colour.
        holder.colorView.background.setColorFilter(item.color, PorterDuff.Mode.SRC_ATOP)
        // The name label falls back to the hex code, as on the detail screen.
        holder.colorNameText.text = if (item.name.isNullOrEmpty()) item.hexString else item.name
        holder.colorCodeText.text = item.hexString
        ViewCompat.setTransitionName(holder.colorView, item.hexString)
        // The suffix keeps the label's name distinct from its own swatch's. Both names are derived
        // from the hex code, so each colour's row gets its own pair.
        ViewCompat.setTransitionName(holder.colorNameText, item.hexString + "1")
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                // The position is read at tap time, not taken from bind, so a moved row opens its
                // current item. NO_POSITION means the row is leaving, and the tap is dropped.
                val index = holder.bindingAdapterPosition
                if (index == RecyclerView.NO_POSITION) return
                val intent = Intent(activity, ColorDetailActivity::class.java)
                intent.putExtra("colorCode", list[index].color)
                intent.putExtra("colorIndex", index)
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    android.util.Pair.create(holder.colorView, list[index].hexString),
                    android.util.Pair.create(holder.colorNameText as View, list[index].hexString + "1")
                )
                activity.startActivityForResult(intent, 111, options.toBundle())
            }
        })
    }
}

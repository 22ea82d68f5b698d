package adapters

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteDetailActivity
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteView
import listeners.OnSingleClickListener

/**
 * One row per palette: its strip and its name. A tap opens the palette's detail for result
 * (request 101) with its id and its position in this list; taps are ignored while [isAnimating].
 */
class PaletteListAdapter(
    private val activity: Activity,
    private val paletteList: ArrayList<PaletteItem>
) : RecyclerView.Adapter<PaletteListAdapter.PaletteViewHolder>() {

    /** Set while a removed row is animated out, so its stale position cannot be opened. */
    var isAnimating = false

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    inner class PaletteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val paletteView: PaletteView = view.findViewById(R.id.view_palette)
        val nameText: TextView = view.findViewById(R.id.tv_palette_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_palette_list, parent, false)
        return PaletteViewHolder(view)
    }

    override fun getItemCount(): Int = paletteList.size

    override fun onBindViewHolder(holder: PaletteViewHolder, position: Int) {
        val paletteItem = paletteList[position]
        holder.paletteView.palette = paletteItem
        holder.nameText.text = paletteItem.paletteName
        // The same names as the detail screen gives its strip and title, for the shared transition.
        ViewCompat.setTransitionName(holder.paletteView, paletteItem.palletId.toString())
        ViewCompat.setTransitionName(holder.nameText, paletteItem.palletId.toString() + "1")
        holder.itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                // Checked at tap time, so a row bound before the removal started is still blocked.
                if (isAnimating) return
                val intent = Intent(activity, PaletteDetailActivity::class.java)
                // The id comes from the item captured at bind time, while the index is the
                // holder's position at tap time.
                intent.putExtra("paletteId", paletteItem.palletId)
                intent.putExtra("paletteIndex", holder.bindingAdapterPosition)
                // Names are read back from the views, so the shared-element pairs always match
                // what onBindViewHolder set.
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    Pair.create<View, String>(holder.paletteView, ViewCompat.getTransitionName(holder.paletteView)),
                    Pair.create<View, String>(holder.nameText, ViewCompat.getTransitionName(holder.nameText))
                )
                activity.startActivityForResult(intent, 101, options.toBundle())
            }
        })
    }
}

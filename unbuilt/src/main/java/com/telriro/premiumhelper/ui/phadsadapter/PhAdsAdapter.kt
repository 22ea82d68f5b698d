/*
 * Wraps another RecyclerView adapter and mixes ad rows into its list, leaving slot placement and
 * ad views to adLoader. Each position is either an ad slot of type ITEM_TYPE_ADS, bound here by
 * loading a view from adLoader off the main thread, or a content position whose calls go to the
 * wrapped adapter at adLoader.getOriginalPosition. DataObserver translates the wrapped adapter's
 * change events into positions of this adapter. In grid layouts, or when one ad per screen is
 * wanted, measured item heights feed back into adLoader's layout and the first rows are refreshed.
 * destroy() detaches the observer and the purchase subscription.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.camera.color.picker.detection.photos.selector.art.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telriro.premiumhelper.PremiumHelper
import io.reactivex.disposables.Disposable
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class PhAdsAdapter internal constructor(
    private val adLoader: AdLoader,
    adapter: RecyclerView.Adapter<*>,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListener {

    private val dataObserver: RecyclerView.AdapterDataObserver
    private val purchaseSubscription: Disposable
    /**
     * Height of one content item measured once in grid layouts; 0 means not yet measured, and ad
     * containers keep their own height until it is set.
     */
    private var gridItemLayoutHeight = 0
    /**
     * Set when the initial repeat interval of 33 is only provisional; the first bound content item
     * clears it and measures the real interval.
     */
    private var repeatIntervalUpdate = false

    // the wrapped adapter receives its own view holders back as plain ViewHolders
    @Suppress("UNCHECKED_CAST")
    private val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private fun getAdItemId(position: Int): Int {
        return position
    }

    fun getScrollViewHeight(recyclerView: RecyclerView): Int {
        val view = getScrollViewInHierarchy(recyclerView)
        return view?.height ?: recyclerView.height
    }

    /**
     * Walks up the parents until a ScrollView or NestedScrollView is found, both of which extend
     * FrameLayout. It returns null once the parent is the root view.
     */
    private fun getScrollViewInHierarchy(view: View): FrameLayout? {
        val viewParent = view.parent
        if (viewParent is ScrollView || viewParent is NestedScrollView) {
            return viewParent as FrameLayout
        }
        return if (viewParent == view.rootView) {
            null
        } else getScrollViewInHierarchy(viewParent as View)
    }


    /**
     * Must be called when the adapter is discarded, since otherwise the wrapped adapter and the
     * purchase stream keep referencing it.
     */
    fun destroy() {
        if (adapter.hasObservers()) {
            adapter.unregisterAdapterDataObserver(dataObserver)
        }
        purchaseSubscription.dispose()
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Taken at construction, while the inflated view has no parent, so rootView is the
         * inflated ad item itself.
         */
        val container = itemView.rootView as ViewGroup
    }

    inner class DataObserver : RecyclerView.AdapterDataObserver() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onChanged() {
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            try {
                // A range in the wrapped adapter maps to the span between the mapped first and
                // last items, which includes any ad rows in between. Any mapping error falls back
                // to a full refresh.
                val start = adLoader.getPhAdsPosition(positionStart)
                notifyItemRangeChanged(start, adLoader.getPhAdsPosition(positionStart + itemCount - 1) - start + 1)
            } catch (e: Exception) {
                notifyDataSetChanged()
                Timber.e(e)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            try {
                // The inserted count is the growth of this adapter: its new count minus the count
                // adLoader gives for the wrapped size before insertion, so ad rows added with the
                // items are included.
                notifyItemRangeInserted(adLoader.getPhAdsPosition(positionStart), getItemCount() - adLoader.getItemCount(adapter.itemCount - itemCount))
            } catch (e: Exception) {
                notifyDataSetChanged()
                Timber.e(e)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            try {
                // Removals reaching the end refresh everything. Otherwise adapter.itemCount +
                // itemCount rebuilds the old wrapped size, and its mapped count minus the current
                // count gives the rows to remove.
                if (positionStart + itemCount >= adapter.itemCount) {
                    notifyDataSetChanged()
                } else {
                    notifyItemRangeRemoved(adLoader.getPhAdsPosition(positionStart), adLoader.getItemCount(adapter.itemCount + itemCount) - getItemCount())
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    init {
        dataObserver = DataObserver()
        adLoader.adListener = this
        // Preloading is started only when adLoader is set to preload ads.
        if (adLoader.preloadedAdsCount != 0)
            adLoader.startPreloadingAds()
        if (adLoader.showOneAdPerScreen) {
            // 33 is a placeholder interval until the first content item is measured in
            // onBindViewHolder.
            adLoader.updateRepeatInterval(33)
            repeatIntervalUpdate = true
        }
        if (recyclerView.layoutManager is GridLayoutManager)
            adLoader.gridLayoutSpan =
                (recyclerView.layoutManager as GridLayoutManager).spanCount
        // Stable-id mode is copied from the wrapped adapter before any observer is attached,
        // because RecyclerView forbids changing it once the adapter is observed.
        super.setHasStableIds(adapter.hasStableIds())
        adapter.registerAdapterDataObserver(dataObserver)


        // Every purchase result rebinds the whole list, so ad rows can be re-evaluated.
        val observePurchaseResultRx = PremiumHelper.instance.observePurchaseResultRx()
        purchaseSubscription = observePurchaseResultRx
            .subscribe { notifyDataSetChanged() }

    }

    override fun getItemCount(): Int {
        return adLoader.getItemCount(adapter.itemCount)
    }

    override fun getItemId(position: Int): Long {
        if (!adapter.hasStableIds()) return RecyclerView.NO_ID
        // Ad slots use their position as the id. Content rows keep the wrapped adapter's id.
        return if (adLoader.isFilledPosition(position)) getAdItemId(position)
            .toLong() else adapter.getItemId(adLoader.getOriginalPosition(position))
    }

    override fun getItemViewType(position: Int): Int {
        return if (adLoader.isAdPosition(position)) ITEM_TYPE_ADS else adapter.getItemViewType(
            adLoader.getOriginalPosition(position)
        )
    }

    override fun onAdsLoaded() {
        var i = adLoader.repeatInterval
        // After preloading, the first PRELOADED_ADS_SIZE ad slots are refreshed. As in
        // isAdPosition, a slot follows every repeatInterval items (R, 2R+1, ...), so each
        // notify steps by repeatInterval + 1 to hit one slot.
        while (i < AdLoader.PRELOADED_ADS_SIZE * (adLoader.repeatInterval + 1)) {
            notifyItemChanged(i)
            i += adLoader.repeatInterval + 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder?
        if (viewType == ITEM_TYPE_ADS) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_ph_adapter_ad_view,
                    parent, false
                )
            viewHolder = AdViewHolder(view)
            return viewHolder
        }
        // Only the first content holder in a grid is measured. Once gridItemLayoutHeight is
        // nonzero, this path returns right away.
        viewHolder = adapter.onCreateViewHolder(parent, viewType)
        if (!adLoader.isGridLayout() || gridItemLayoutHeight != 0) {
            return viewHolder
        }

        viewHolder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        gridItemLayoutHeight = viewHolder.itemView.measuredHeight

        // refresh the first grid items on the next frame
        recyclerView.post {
            // The range is inclusive, so a span of 3 refreshes items 0 to 3, letting the first ad
            // slot pick up the measured height.
            for (i in 0..adLoader.gridLayoutSpan) {
                notifyItemChanged(i)
            }
        }

        return viewHolder
    }

    /**
     * Ad holders are handled by the base class. Every other holder belongs to the wrapped adapter
     * and is passed back to it.
     */
    override fun onFailedToRecycleView(viewHolder: RecyclerView.ViewHolder): Boolean {
        if (viewHolder is AdViewHolder) {
            return super.onFailedToRecycleView(viewHolder)
        }
        return adapter.onFailedToRecycleView(viewHolder)
    }

    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is AdViewHolder) {
            super.onViewAttachedToWindow(viewHolder)
        } else adapter.onViewAttachedToWindow(viewHolder)
    }

    override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is AdViewHolder) {
            super.onViewDetachedFromWindow(viewHolder)
        } else adapter.onViewDetachedFromWindow(viewHolder)
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is AdViewHolder) {
            // The ad view is always removed, so the holder comes back with an empty container.
            viewHolder.container.removeAllViews()
            super.onViewRecycled(viewHolder)
        } else {
            adapter.onViewRecycled(viewHolder)
        }
    }

    /**
     * Left empty because binding happens in the payload overload, which RecyclerView calls.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {}

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (getItemViewType(position) == ITEM_TYPE_ADS) {
            val holder = viewHolder as AdViewHolder
            val isGridLayout = adLoader.isGridLayout()
            val container = holder.container
            if (isGridLayout && gridItemLayoutHeight != 0) {
                val layoutParams = container.layoutParams
                layoutParams.height = gridItemLayoutHeight
                container.layoutParams = layoutParams
            }
            val adPosition =
                if (adLoader.isFixedPositionAds) 0 else position / adLoader.repeatInterval

            // The ad view is fetched on the IO dispatcher, and all view work is switched back to
            // Main.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val adview = adLoader.getAdView(adPosition)
                    withContext(Dispatchers.Main) {
                        if (container != null && adview != null) {
                            // A view can have only one parent, so an ad view reused from another
                            // slot is detached before addView.
                            if (adview.parent != null) (adview.parent as ViewGroup).removeView(
                                adview
                            )
                            // The width is forced to the container's width. makeMeasureSpec(0, 0)
                            // is UNSPECIFIED, so the ad view chooses its own height.
                            adview.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    container.width,
                                    View.MeasureSpec.EXACTLY
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, 0)
                            )
                            adview.layout(0, 0, container.measuredWidth, container.measuredHeight)
                            container.addView(adview)
                        }
                    }
                } catch (e: Exception) {
                    // Failures are reported and printed, and the slot stays empty.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        } else {

            if (repeatIntervalUpdate) {

                repeatIntervalUpdate = false

                // The height is read in a pre-draw listener because it is only known after layout.
                // The listener removes itself so it runs once.
                viewHolder.itemView.viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        viewHolder.itemView.viewTreeObserver.removeOnPreDrawListener(this)
                        val columnLimit = if ((adLoader.isGridLayout()))
                            adLoader.gridLayoutSpan else 1
                        val itemHeight: Int = viewHolder.itemView.height
                        val scrollViewHeight: Int = getScrollViewHeight(recyclerView)

                        // With a visible height of 1000 and items of 300, ceil(3.33) gives 4 rows.
                        // A grid span of 2 then gives an interval of 2 * 4 - 1 = 7, placing one ad
                        // after a screenful of items.
                        val rowLimit = ceil(
                            scrollViewHeight.toDouble() / itemHeight
                        ).toInt()
                        adLoader.updateRepeatInterval(columnLimit * rowLimit - 1)

                        // The refresh is posted to run after the current draw pass, so the new
                        // interval applies to the first rows.
                        recyclerView.post {
                            for (i in 0..adLoader.gridLayoutSpan) {
                                notifyItemChanged(i)
                            }
                        }
                        return true
                    }
                })
            }


            // Payloads are passed through unchanged, so the wrapped adapter's partial updates keep
            // working.
            adapter.onBindViewHolder(
                viewHolder,
                adLoader.getOriginalPosition(position),
                payloads
            )
        }
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
        // The observer is removed around the call because RecyclerView throws if setHasStableIds
        // is called on an adapter that still has observers. It is re-registered right after.
        adapter.unregisterAdapterDataObserver(dataObserver)
        adapter.setHasStableIds(hasStableIds)
        adapter.registerAdapterDataObserver(dataObserver)
    }

    companion object {
        /**
         * View type reserved for ad rows. Every other type comes from the wrapped adapter.
         */
        private const val ITEM_TYPE_ADS = 777
    }
}

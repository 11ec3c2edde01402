/*
 * Base RecyclerView adapter that owns a mutable list and forwards lifecycle to its item holders. A
 * holder goes to RESUMED when its view is attached and back to CREATED when it is detached. The
 * parent's start, stop and destroy events go to every holder currently shown. appendData,
 * updateList and itemAdded change the given ArrayList in place, so the caller's list changes too.
 */
package com.calnelor.store.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T : Any, VH : BaseItemViewHolder<T, out BaseItemViewModel<T>>>(
    parentLifecycle: Lifecycle,
    private val dataList: ArrayList<T>
) : RecyclerView.Adapter<VH>() {

    /**
     * Set only while the adapter is attached to a RecyclerView. While it is null, forEachHolder
     * does nothing.
     */
    private var recyclerView: RecyclerView? = null

    init {
        parentLifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onParentStart() = forEachHolder { onStart() }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onParentStop() = forEachHolder { onStop() }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onParentDestroy() = forEachHolder { onDestroy() }
        })
    }

    /**
     * Only child views that are currently laid out are reached, so holders that are not on screen
     * do not get these events. The cast holds because VH is bounded by BaseItemViewHolder.
     */
    private fun forEachHolder(action: BaseItemViewHolder<*, *>.() -> Unit) {
        recyclerView?.run {
            for (i in 0 until childCount) {
                getChildAt(i)?.let { (getChildViewHolder(it) as BaseItemViewHolder<*, *>).action() }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        // Moves the row's observers to active when it appears.
        holder.onStart()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.onStop()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun appendData(dataList: List<T>) {
        // Example: with 5 items, appending 3 announces rows 5 to 7 as inserted.
        val oldCount = itemCount
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldCount, dataList.size)
    }

    fun updateList(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        // Rebinds every visible row, because no finer change is reported.
        notifyDataSetChanged()
    }

    /**
     * Inserts [item] at [position]. Some callers notify the insert themselves, so the whole list
     * is refreshed here, which stays consistent either way.
     */
    fun itemAdded(position: Int, item: T) {
        dataList.add(position, item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(dataList[position])
    }
}

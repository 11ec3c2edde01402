/*
 * Adapter for Dummy rows. The list and the lifecycle forwarding come from BaseAdapter, and every
 * new holder is a DummyItemViewHolder, whatever the viewType.
 */
package com.calnelor.store.ui.dummies

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calnelor.store.data.model.Dummy
import com.calnelor.store.ui.base.BaseAdapter

class DummiesAdapter(parentLifecycle: Lifecycle, dummies: ArrayList<Dummy>) :
    BaseAdapter<Dummy, DummyItemViewHolder>(parentLifecycle, dummies) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DummyItemViewHolder(parent)
}

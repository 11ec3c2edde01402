/*
 * Row holder for a Dummy. It observes its view model's name and url, fills the text and loads the
 * image with Glide, and forwards clicks with the row's adapter position.
 */
package com.calnelor.store.ui.dummies

import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.data.model.Dummy
import com.calnelor.store.di.component.ViewHolderComponent
import com.calnelor.store.ui.base.BaseItemViewHolder

import kotlinx.android.synthetic.main.item_dummy.view.*

class DummyItemViewHolder(parent: ViewGroup) :
    BaseItemViewHolder<Dummy, DummyItemViewModel>(R.layout.item_dummy, parent) {

    override fun injectDependencies(viewHolderComponent: ViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        // The holder is the owner, so updates arrive only while the row is attached and its
        // lifecycle is RESUMED.
        viewModel.name.observe(this, { itemView.tvName.text = it })
        viewModel.url.observe(this, { Glide.with(itemView.context).load(it).into(itemView.ivDummy) })
    }

    override fun setupView(view: View) {
        // adapterPosition is read at click time. It can be RecyclerView.NO_POSITION (-1) while the
        // row is being removed.
        view.setOnClickListener { viewModel.onItemClick(adapterPosition) }
    }
}

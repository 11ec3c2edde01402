/*
 * Builds the orders screen. setupView fills a pager adapter taken from PastOrdersFragment with
 * three child fragments and their titles, then links the TabLayout to the ViewPager. The pages are
 * added through childFragmentManager, so they belong to this fragment rather than to the activity.
 */
package com.calnelor.store.ui.fragments.orders

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.orders.newOrders.NewOrdersFragment
import com.calnelor.store.ui.fragments.orders.onGoing.OnGoingFragment
import com.calnelor.store.ui.fragments.orders.pickedUp.PickedUpFragment
import com.calnelor.store.ui.fragments.past_orders.PastOrdersFragment
import com.google.android.material.tabs.TabLayout

/**
 * The Home tab: New, Ongoing and Picked up orders as pages of one ViewPager.
 */
class OnGoingOrdersFragment : BaseFragment<OnGoingOrdersViewModel>() {

    companion object {

        const val TAG = "OnGoingOrdersFragment"

        fun newInstance(): OnGoingOrdersFragment {
            // The arguments are an empty Bundle. No values are passed to the fragment.
            val args = Bundle()
            val fragment = OnGoingOrdersFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun provideLayoutId(): Int = R.layout.fragment_ongoing_orders

    override fun setupView(view: View) {
        // The order of addFragment calls is the tab order: 0 new, 1 ongoing, 2 picked up.
        val adapter = PastOrdersFragment.ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(NewOrdersFragment.newInstance(), resources.getString(R.string.tab_new_orders))
        adapter.addFragment(OnGoingFragment.newInstance(), resources.getString(R.string.tab_ongoing))
        adapter.addFragment(PickedUpFragment.newInstance(), resources.getString(R.string.tab_picked_up))
        // Views are looked up on the view given to setupView, which is the one inflated from
        // provideLayoutId.
        val pager = view.findViewById<ViewPager>(R.id.pagerOrders)
        pager.adapter = adapter
        // TabLayout builds its tabs from the pager adapter, one per page, and keeps the selected
        // tab and the page in step.
        view.findViewById<TabLayout>(R.id.tabsOrders).setupWithViewPager(pager)
    }
}

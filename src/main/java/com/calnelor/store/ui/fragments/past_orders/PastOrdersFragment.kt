/*
 * Shows past orders as three swipeable tabs (completed, cancelled and rejected), each backed by
 * its own child fragment. setupView fills a pager adapter in tab order and hands it to the
 * ViewPager. It then links the TabLayout, so the tab labels come from the adapter's titles. The
 * adapter keeps a fragment list and a title list side by side, so the same index both supplies a
 * page and names it.
 */
package com.calnelor.store.ui.fragments.past_orders

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.past_orders.cancelled.CancelOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.completed.CompletedOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.rejected.RejectedOrdersFragment
import kotlinx.android.synthetic.main.fragment_past_orders.view.*

class PastOrdersFragment : BaseFragment<PastOrdersViewModel>() {

    companion object {

        const val TAG = "PastOrdersFragment"

        fun newInstance(): PastOrdersFragment {
            val args = Bundle()
            val fragment = PastOrdersFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()

    }

    override fun setupView(view: View) {

        // The child fragment manager is used because the pages live inside this fragment; the
        // order of the addFragment calls is the tab order, from left to right.
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(CompletedOrdersFragment(), resources.getString(R.string.completed))
        adapter.addFragment(CancelOrdersFragment(), resources.getString(R.string.cancelled))
        adapter.addFragment(RejectedOrdersFragment(), resources.getString(R.string.rejected))
        requireView().pagerPast.adapter = adapter
        // Must run after the adapter is set, because the tabs are built from its page count and
        // titles.
        requireView().tabsPast.setupWithViewPager(requireView().pagerPast)
        requireView().tabsPast.isSmoothScrollingEnabled

    }

    override fun provideLayoutId(): Int = R.layout.fragment_past_orders


    class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()


        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Both lists grow together, so any index below getCount is valid for both getItem and
         * getPageTitle.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}

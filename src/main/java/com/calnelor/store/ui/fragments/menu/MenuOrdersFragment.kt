/*
 * Shows the product menu as two swipeable tabs, all items and out-of-stock items, in a ViewPager
 * tied to a TabLayout, plus a floating button that opens the add-item screen. A click on the
 * button does not start the activity itself. It calls the view model, which posts to
 * openAddItemActivity, and the observer set up in setupObservers starts AddNewItemActivity. The
 * nested adapter keeps pages and titles in two lists that grow together, so the order of
 * addFragment calls fixes both the page order and the tab order.
 */
package com.calnelor.store.ui.fragments.menu

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.activity.addNewItem.AddNewItemActivity
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.menu.allItems.AllItemsMenuFragment
import com.calnelor.store.ui.fragments.menu.outofstock.OutOfStockMenuFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import android.os.Bundle

class MenuOrdersFragment : BaseFragment<MenuOrdersViewModel>() {

    /**
     * The `!!` throws NullPointerException if a null manager is passed. The only caller here
     * passes the fragment's childFragmentManager.
     */
    class ViewPagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        /**
         * Matches mFragmentList index for index. addFragment is the only writer and adds to both
         * lists, so they always have the same length.
         */
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * Returns the title at the same index as getItem, so tab i is labelled with the title
         * passed alongside page i.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_menu_orders
    }

    override fun setupObservers() {
        super.setupObservers()
        // The posted Boolean is ignored. Each delivered value starts one AddNewItemActivity.
        viewModel.openAddItemActivity.observe(this) {
            startActivity(Intent(context, AddNewItemActivity::class.java))
        }
    }

    override fun setupView(view: View) {
        // The child FragmentManager makes the tab pages owned by this fragment rather than by the
        // activity.
        val adapter = ViewPagerAdapter(childFragmentManager)

        // The first call becomes position 0, so All items is the first tab and Out of stock the
        // second.
        adapter.addFragment(
            AllItemsMenuFragment(),
            resources.getString(R.string.all_items)
        )
        adapter.addFragment(
            OutOfStockMenuFragment(),
            resources.getString(R.string.out_of_stock)
        )


        //set adapter to view Pager so that item is added to each tab 
        requireView().findViewById<ViewPager>(R.id.pager).adapter = adapter
        //connecting view pager to tab layout
        requireView().findViewById<TabLayout>(R.id.tabs)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))
        requireView().findViewById<TabLayout>(R.id.tabs).isSmoothScrollingEnabled

        // The click goes through the view model, and the activity is started by the
        // openAddItemActivity observer.
        requireView().findViewById<FloatingActionButton>(R.id.btnFloating).setOnClickListener {
            viewModel.onOpenAddItemActivity()
        }
    }

    companion object {
        /**
         * Attaches an empty arguments bundle.
         */
        fun newInstance(): MenuOrdersFragment {
            val args = Bundle()
            val fragment = MenuOrdersFragment()
            fragment.arguments = args
            return fragment
        }

        const val TAG = "MenuOrdersFragment"
    }
}

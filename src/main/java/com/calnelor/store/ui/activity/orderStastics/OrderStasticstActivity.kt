/*
 * Shows the order statistics screen: a toolbar whose back arrow calls onBackPressed, a progress
 * bar driven by the view model's loading flag, and five counters from the business summary of the
 * fetched statistics. The activity starts no request itself; the view model's init does. LiveData
 * hands its latest value to these observers when they attach, so a result that arrives earlier is
 * still shown.
 */
package com.calnelor.store.ui.activity.orderStastics

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_order_stastics.*

class OrderStasticstActivity : BaseActivity<OrderStasticsViewModel>() {

    override fun provideLayoutId(): Int = R.layout.activity_order_stastics

    lateinit var name : String


    override fun injectDependencies(activityComponent: ActivityComponent) =
        activityComponent.inject(this)

    override fun setupView(savedInstanceState: Bundle?) {

        setSupportActionBar(my_toolbar)
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)

        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this){
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Each result also shows its message as a short toast before the counters are filled in.
        viewModel.getOrderStatisticsResponse.observe(this){
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            tv_products.text = it.data.response_data.business_summary.products.toString()
            tv_orders.text = it.data.response_data.business_summary.orders.toString()
            tv_order_amount.text = it.data.response_data.business_summary.order_amount.toString()
            tv_merchant_earnings.text = it.data.response_data.business_summary.merchant_earning.toString()
            tv_store_earnings.text = it.data.response_data.business_summary.store_earning.toString()
        }
    }

}

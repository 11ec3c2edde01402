package com.calnelor.store.ui.settings.transactionsManagement.earnings

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.data.model.earnings.ModelEarnings
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_earnings.*
import java.util.Calendar
import javax.inject.Inject

/**
 * Earnings totals and per-order earnings; picking an end date reloads them for the range, as
 * WalletTransactionsActivity does.
 */
class EarningsActivity : BaseActivity<EarningsViewModel>() {

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    var startDate = ""
    var endDate = ""

    override fun provideLayoutId(): Int = R.layout.activity_earnings

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setSupportActionBar(my_toolbar)
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener { onBackPressed() }
        rv_earnings.layoutManager = linearLayoutManager
        ll_start_date.setOnClickListener {
            showDatePicker { startDate = it; tv_start_date.text = startDate }
        }
        ll_end_date.setOnClickListener {
            showDatePicker {
                endDate = it
                tv_end_date.text = endDate
                viewModel.getEarningsAccToDate(startDate, endDate)
            }
        }
    }

    // Same date form as the wallet screen: "year-month-day", month 1-based, unpadded; no future days.
    private fun showDatePicker(onPicked: (String) -> Unit) {
        val c = Calendar.getInstance()
        val picker = DatePickerDialog(this, OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            onPicked("$year-${monthOfYear + 1}-$dayOfMonth")
        }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        picker.datePicker.maxDate = System.currentTimeMillis()
        picker.show()
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, Observer {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.getEarnings.observe(this, Observer {
            if (it.result == "1") {
                tv_total_orders.text = it.data.total_orders.toString()
                tv_total_amount.text = it.data.total_amount
                tv_total_earning.text = it.data.total_earning
                rv_earnings.adapter = EarningsAdapter(it.data.response_data)
            }
        })
    }

    class EarningsAdapter(private val earnings: List<ModelEarnings.DataBean.ResponseDataBean>) :
        RecyclerView.Adapter<EarningsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cashout_transaction, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(earnings[position])
        }

        override fun getItemCount(): Int = earnings.size

        // The cash-out row's three texts: order number, date and the store's earning.
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindItems(earning: ModelEarnings.DataBean.ResponseDataBean) {
                itemView.findViewById<TextView>(R.id.tv_status).text = "# ${earning.order_number}"
                itemView.findViewById<TextView>(R.id.tv_date).text = earning.order_date
                itemView.findViewById<TextView>(R.id.tv_amount).text = earning.earning
            }
        }
    }
}

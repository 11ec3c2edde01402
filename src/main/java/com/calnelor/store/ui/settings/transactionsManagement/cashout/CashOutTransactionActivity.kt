/*
 * Shows the wallet total and the list of cash-out transactions from CashOutTransactionViewModel,
 * and opens CashRequestActivity from the button. Each reply with result "1" sets the total,
 * toggles the empty label and installs a new CashOutAdapter over that reply's rows. Other replies
 * change nothing on screen. onRestart asks the model again each time the activity comes back from
 * being stopped.
 */
package com.calnelor.store.ui.settings.transactionsManagement.cashout

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.store.R
import com.calnelor.store.data.model.walletTransactions.ModelCashOutTransactions
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.settings.transactionsManagement.cashout.cashoutRequest.CashRequestActivity
import kotlinx.android.synthetic.main.activity_cashout_transaction.*
import javax.inject.Inject

/**
 * Lists the cash-outs; the button opens the request screen and the list reloads on return.
 */
class CashOutTransactionActivity : BaseActivity<CashOutTransactionViewModel>() {

    /**
     * Injected, then set as rv_cashout's layout manager in setupView.
     */
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun provideLayoutId(): Int = R.layout.activity_cashout_transaction

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setSupportActionBar(my_toolbar)
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener { onBackPressed() }
        rv_cashout.layoutManager = linearLayoutManager
        btnCashRequest.setOnClickListener {
            // No extras are passed; the request screen gets nothing from here.
            startActivity(Intent(this, CashRequestActivity::class.java))
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Not called on first start, only after the activity was stopped, for example while
        // CashRequestActivity was open.
        viewModel.getCashOutTransactions()
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, Observer {
            // The progress bar follows the model's loading flag: visible when true, gone
            // otherwise.
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
        // getCashOutTransactions is both the LiveData observed here and the method called in
        // onRestart.
        viewModel.getCashOutTransactions.observe(this, Observer {
            if (it.result == "1") {
                // total_amount is shown exactly as received, with no formatting.
                tv_wallet_amount.text = it.data.total_amount
                val cashOuts = it.data.response_data
                // An empty response_data shows tv_no_cashout. The adapter is still set, with no
                // rows.
                tv_no_cashout.visibility = if (cashOuts.isEmpty()) View.VISIBLE else View.GONE
                // Each reply replaces the adapter rather than updating it.
                rv_cashout.adapter = CashOutAdapter(cashOuts)
            }
        })
    }

    /**
     * Holds a fixed list for one reply; it has no click handling.
     */
    class CashOutAdapter(private val cashOuts: List<ModelCashOutTransactions.DataBean.ResponseDataBean>) :
        RecyclerView.Adapter<CashOutAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cashout_transaction, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(cashOuts[position])
        }

        override fun getItemCount(): Int = cashOuts.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * amount, status and transaction_on are written unformatted into their TextViews,
             * looked up by findViewById on each bind.
             */
            fun bindItems(cashOut: ModelCashOutTransactions.DataBean.ResponseDataBean) {
                itemView.findViewById<TextView>(R.id.tv_amount).text = cashOut.amount
                itemView.findViewById<TextView>(R.id.tv_status).text = cashOut.status
                itemView.findViewById<TextView>(R.id.tv_date).text = cashOut.transaction_on
            }
        }
    }
}

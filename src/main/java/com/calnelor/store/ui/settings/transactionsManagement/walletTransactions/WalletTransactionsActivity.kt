/*
 * Shows a wallet's total and its list of transactions, and lets the user narrow the list to a date
 * range. setupView asks the view model for the full list at once, then wires two date pickers
 * whose chosen dates are kept as text on the activity. Only choosing the end date triggers a
 * ranged fetch, which uses whatever start date is stored at that moment. setupObservers shows the
 * spinner from the loading flag and, on each response whose result is "1", sets the total and
 * builds a fresh CustomAdapter whose ViewHolder copies five text fields of each transaction into
 * its row.
 */
package com.calnelor.store.ui.settings.transactionsManagement.walletTransactions

import android.annotation.SuppressLint
import android.app.Activity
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
import com.calnelor.store.data.model.walletTransactions.ModelWalletTransactions
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_wallet_transaction.*
import java.text.DateFormatSymbols
import java.util.Calendar
import javax.inject.Inject

class WalletTransactionsActivity : BaseActivity<WalletTransactionsViewModel>() {

    /**
     * Filled in by activityComponent.inject in injectDependencies, which has to run before
     * setupObservers attaches it to rv_transactions, or the lateinit access throws.
     */
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    var formatDate=""
    /**
     * startDate keeps its value until the start picker sets it again, and the end picker sends
     * whatever it holds when the end date is chosen.
     */
    var startDate=""
    var formatDate1=""
    var endDate=""

    /**
     * DateFormatSymbols.months is indexed from 0, so month is taken as 1-based: 3 reads months[2],
     * the third month name of the default locale, and month must be 1 to 12.
     */
    private fun getMonth(month: Int): String? {
        val dfs = DateFormatSymbols()
        val months = dfs.months
        return months[month - 1]
    }

    override fun provideLayoutId(): Int = R.layout.activity_wallet_transaction

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {

        setSupportActionBar(my_toolbar)
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Loads the unfiltered list straight away; the date pickers only narrow it later.
        viewModel.getWalletTransactions()
        ll_start_date.setOnClickListener(View.OnClickListener {


            val c = Calendar.getInstance()
            val mYear = c[Calendar.YEAR] // current year
            val mMonth = c[Calendar.MONTH] // current month
            val mDay = c[Calendar.DAY_OF_MONTH] // current day


            // date picker dialog
            val picker = DatePickerDialog(this@WalletTransactionsActivity,
                OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    startDate = "$year-${monthOfYear+1}-$dayOfMonth"
                    // startDate has the month shifted to 1-based and no zero padding, e.g.
                    // monthOfYear 2 and day 7 give "<year>-3-7". Picking a start date only stores
                    // it and does not fetch.
                    tv_start_date.text=startDate
                },mYear, mMonth, mDay)
            // Capping maxDate at the current time keeps future dates from being picked, while the
            // dialog opens on today's year, month and day.
            picker.datePicker.maxDate= System.currentTimeMillis()
            picker.show()
        })
        ll_end_date.setOnClickListener(View.OnClickListener {


            val c = Calendar.getInstance()
            val mYear = c[Calendar.YEAR] // current year
            val mMonth = c[Calendar.MONTH] // current month
            val mDay = c[Calendar.DAY_OF_MONTH] // current day


            // date picker dialog
            val picker = DatePickerDialog(this@WalletTransactionsActivity,
                OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    endDate = "$year-${monthOfYear+1}-$dayOfMonth"
                    tv_end_date.text=endDate
                    // Picking the end date is the only step that fetches, pairing the new end with
                    // the stored startDate; the result comes back through the same LiveData as the
                    // unfiltered load and replaces it.
                    viewModel.getWalletTransactionsAccToDate(startDate,endDate)
                },mYear, mMonth, mDay)
            picker.datePicker.maxDate= System.currentTimeMillis()
            picker.show()
        })

    }



    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, Observer { isLoading ->
            pb_loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        })
        viewModel.getWalletTransactions.observe(this, Observer {
            // Any other result value leaves the shown total and rows as they were.
            if(it.result=="1"){
                tv_wallet_amount.text=it.data.total_amount
                rv_transactions.adapter?.notifyDataSetChanged()
                rv_transactions.layoutManager = linearLayoutManager
                // A new adapter is built for each successful response, so the rows always come
                // from the latest response; the cast holds because the injected
                // LinearLayoutManager was set on the line above.
                rv_transactions.adapter=
                    CustomAdapter(viewModel, this, it, rv_transactions.layoutManager as LinearLayoutManager)
            }
        })
    }


    /**
     * Rows map one-to-one onto transactions.data.response_data. The list is fixed when the adapter
     * is built.
     */
    class CustomAdapter(
        var viewModel: WalletTransactionsViewModel,
        var activity: Activity,
        var transactions: ModelWalletTransactions,
        val layoutManager: LinearLayoutManager
    ) :
        RecyclerView.Adapter<CustomAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_transaction, parent, false)
            return ViewHolder(v)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // position indexes response_data directly, which stays in range because getItemCount
            // returns that same list's size.
            holder.bindItems(viewModel, activity, transactions.data.response_data[position],layoutManager)
        }

        override fun getItemCount(): Int {
            return transactions.data.response_data.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @SuppressLint("SetTextI18n")
            fun bindItems(
                viewModel: WalletTransactionsViewModel,
                activity: Activity,
                transaction: ModelWalletTransactions.DataBean.ResponseDataBean,
                layoutManager: LinearLayoutManager
            ) {
                // The five views are looked up again on every bind rather than kept in the holder,
                // and each is given the transaction's string as it is, with no formatting.
                val tv_trans_type = itemView.findViewById<TextView>(R.id.tv_trans_type)
                val tv_payment_type = itemView.findViewById<TextView>(R.id.tv_payment_type)
                val tv_narration = itemView.findViewById<TextView>(R.id.tv_narration)
                val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
                val tv_amount = itemView.findViewById<TextView>(R.id.tv_amount)

                tv_narration.text = transaction.narration
                tv_date.text = transaction.transaction_on
                tv_amount.text = transaction.amount
                tv_trans_type.text = transaction.transaction_type
                tv_payment_type.text = transaction.payment_mode
            }
        }
    }

}

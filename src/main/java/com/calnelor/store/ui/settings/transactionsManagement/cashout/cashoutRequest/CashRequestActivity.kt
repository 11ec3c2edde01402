package com.calnelor.store.ui.settings.transactionsManagement.cashout.cashoutRequest

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_cash_request.*

/**
 * Asks for a cash-out of the typed amount and shows the answer's message.
 */
class CashRequestActivity : BaseActivity<CashRequestViewModel>() {

    override fun provideLayoutId(): Int = R.layout.activity_cash_request

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setSupportActionBar(my_toolbar)
        my_toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_black_24dp)
        my_toolbar.setNavigationOnClickListener { onBackPressed() }
        btnRequest.setOnClickListener {
            if (et_amount.text.toString().trim() == "")
                Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show()
            else
                viewModel.onCashRequest(et_amount.text.toString().trim())
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.loading.observe(this, Observer {
            pb_loading.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.cashRequestResponse.observe(this, Observer {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            if (it.result == "1") finish()
        })
    }
}

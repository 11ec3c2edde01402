/*
 * Collects an email address, asks the view model to request a one-time code for it, and on success
 * opens OtpVerificationActivity with the returned code and the email as the "OTP" and "EMAIL"
 * extras. The view model's loading, success and error LiveData drive the progress bar, the
 * navigation and the toasts. This instance is also stored in the companion so that the next screen
 * can finish it.
 */
package com.calnelor.store.ui.activity.forgotpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.Toast
import androidx.lifecycle.Observer

import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.activity.forgotpassword.otpVerification.OtpVerificationActivity
import com.calnelor.store.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_forgot_password2.*

class ForgotPasswordActivity : BaseActivity<ForgotPasswordViewModel>() {

    private var spinnerType: Spinner? = null
    lateinit var name: String

    companion object{
        /**
         * Set in setupView before any click can happen; OtpVerificationActivity calls finish() on
         * it after a successful password update, so both screens close together.
         */
        lateinit  var  forgotActivityNew: Activity
    }

    override fun provideLayoutId(): Int = R.layout.activity_forgot_password2

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        forgotActivityNew=this
        bt_OtpVerfiy.setOnClickListener {
            // Only an exactly empty field is rejected; whitespace-only input passes and is trimmed
            // to an empty string before the request.
            if(et_email.text.toString()==""){
                Toast.makeText(this,"Please enter email",Toast.LENGTH_SHORT).show()
            }else{
                viewModel.callForForgotPassword(et_email.text.toString().trim())
            }

        }
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.loading.observe(this, Observer { show -> pb_loading_forgot.visibility = if (show) View.VISIBLE else View.GONE })

        viewModel.getOtpVerifyResponse.observe(
            this, { otpVerify ->
                Toast.makeText(this,otpVerify.message,Toast.LENGTH_SHORT).show()
                // The email is read again from the field when the response arrives, untrimmed,
                // rather than reusing the trimmed value that was sent.
                startActivity(Intent(applicationContext, OtpVerificationActivity::class.java).putExtra("OTP",""+otpVerify.data.otp).putExtra("EMAIL",""+et_email.text))
            })

        viewModel.getOtpResponseError.observe(
            this, { otpVerify ->
                Toast.makeText(this,otpVerify.message,Toast.LENGTH_SHORT).show()
            })
    }
}

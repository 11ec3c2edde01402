/*
 * Runs a two-stage screen. First the typed code is compared on the device with the "OTP" extra
 * from ForgotPasswordActivity. On a match the same button switches the screen to a password form,
 * and submitting that form asks the view model to update the password for the "EMAIL" extra. The
 * button's label decides which stage a click handles. A successful update finishes both this
 * screen and the stored forgot-password screen, while failures only show a toast.
 */
package com.calnelor.store.ui.activity.forgotpassword.otpVerification

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.calnelor.store.R
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.activity.forgotpassword.ForgotPasswordActivity
import com.calnelor.store.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_otp_verification.*

class OtpVerificationActivity : BaseActivity<OtpVerificatonViewModel>() {

    override fun provideLayoutId(): Int =R.layout.activity_otp_verification

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    lateinit var strOtp : String
    lateinit var strEmail : String

    override fun setupView(savedInstanceState: Bundle?) {
        // Calling toString() on a missing extra gives the text "null" instead of throwing, so both
        // lateinit fields are always initialised here.
        strOtp=intent?.getStringExtra("OTP").toString()
        strEmail=intent?.getStringExtra("EMAIL").toString()
        tv_phone.text=strEmail
        btn_confirm.setOnClickListener {
            // The label is the stage flag: "Confirm" means code entry, and anything else (set to
            // "Submit" below) means password entry.
            if (btn_confirm.text.toString()=="Confirm"){

                if(edt_reg_otp.text.toString()==""){
                    Toast.makeText(this,"Please enter otp",Toast.LENGTH_SHORT).show()
                }else if(edt_reg_otp.text.toString()!=strOtp){
                    Toast.makeText(this,"Otp not match",Toast.LENGTH_SHORT).show()
                }else{
                    tvOtpHeading.text="Change Password"
                    btn_confirm.text="Submit"
                    llOtpText.visibility=View.GONE
                    edt_reg_otp.visibility=View.GONE
                    ll_password_layout.visibility=View.VISIBLE
                }
            }else{
                if(et_password.text.toString()==""){
                    Toast.makeText(this,"Please enter new password",Toast.LENGTH_SHORT).show()
                }else if(et_password.text.toString()!=et_confirm_password.text.toString()){
                    Toast.makeText(this,"Password doesn't match",Toast.LENGTH_SHORT).show()
                }
                else{
                    // "EMAIL" is passed literally as strFor, together with the address taken from
                    // the extra.
                    viewModel.callForUpdatePassword(et_password.text.toString(),"EMAIL",strEmail)
                }
            }

        }
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.loading.observe(this, androidx.lifecycle.Observer { show -> progressBarOtp.visibility = if (show) View.VISIBLE else View.GONE })

        viewModel.getUpdatePasswordResponse.observe(
            this, { updatePassword ->
                Toast.makeText(this,updatePassword.message,Toast.LENGTH_SHORT).show()
                // This needs forgotActivityNew to have been assigned, which holds when this screen
                // was opened from ForgotPasswordActivity; otherwise reading the lateinit throws.
                ForgotPasswordActivity.forgotActivityNew.finish()
                finish()
            })

        viewModel.getUpdatePasswordError.observe(
            this, { updatePassword ->
                Toast.makeText(this,updatePassword.message,Toast.LENGTH_SHORT).show()
            })
    }
}

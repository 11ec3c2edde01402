/*
 * Declares the Dagger graph that fills the @Inject fields of the listed activities. It depends on
 * ApplicationComponent, so an activity can receive only what that component exposes through its
 * provision methods plus ActivityModule's own bindings. Each activity calls the inject overload
 * for its own class from injectDependencies, as AddInventoryActivity and AddMappingActivity do,
 * which sets fields such as their linearLayoutManager.
 */
package com.calnelor.store.di.component

import com.calnelor.store.di.ActivityScope
import com.calnelor.store.di.module.ActivityModule
import com.calnelor.store.ui.activity.AllDrivers.AllDriversActivity
import com.calnelor.store.ui.activity.addInventory.AddInventoryActivity
import com.calnelor.store.ui.activity.addNewItem.AddNewItemActivity
import com.calnelor.store.ui.activity.addVariant.AddVariantActivity
import com.calnelor.store.ui.activity.forgotpassword.ForgotPasswordActivity
import com.calnelor.store.ui.activity.forgotpassword.otpVerification.OtpVerificationActivity
import com.calnelor.store.ui.activity.mappingOptions.AddMappingActivity
import com.calnelor.store.ui.activity.orderStastics.OrderStasticstActivity
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsActivity
import com.calnelor.store.ui.activity.searchProduct.SearchProductActivity
import com.calnelor.store.ui.activity.showStyles.ShowStylesActivity
import com.calnelor.store.ui.fragments.chat.ChatDetailsActivity
import com.calnelor.store.ui.login.LoginActivity
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.ui.profile.ProfileActivity
import com.calnelor.store.ui.settings.otherSection.OthersSectionListing
import com.calnelor.store.ui.settings.otherSection.addOptions.AddOptionsActivity
import com.calnelor.store.ui.settings.transactionsManagement.cashout.CashOutTransactionActivity
import com.calnelor.store.ui.settings.transactionsManagement.cashout.cashoutRequest.CashRequestActivity
import com.calnelor.store.ui.settings.transactionsManagement.earnings.EarningsActivity
import com.calnelor.store.ui.settings.transactionsManagement.walletTransactions.WalletTransactionsActivity
import com.calnelor.store.ui.splash.SplashActivity
import dagger.Component

/**
 * A binding in ActivityModule may be unscoped or marked ActivityScope; one marked with any other
 * scope stops Dagger from compiling this component.
 */
@ActivityScope
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [ActivityModule::class]
)
/**
 * Dagger picks the overload by the argument's static type, so each activity needs its own inject;
 * passing a supertype such as BaseActivity would fill only the supertype's fields.
 */
interface ActivityComponent {

    fun inject(activity: SplashActivity)

    fun inject(activity: LoginActivity)

    fun inject(activity: MainActivity)

    fun inject(activity: ProfileActivity)

    fun inject(activity: AddOptionsActivity)

    fun inject(activity: OthersSectionListing)

    fun inject(activity: WalletTransactionsActivity)

    fun inject(activity: CashOutTransactionActivity)

    fun inject(activity: CashRequestActivity)

    fun inject(activity: EarningsActivity)

    fun inject(activity: AllDriversActivity)

    fun inject(activity: AddInventoryActivity)

    fun inject(activity: AddNewItemActivity)

    fun inject(activity: AddVariantActivity)

    fun inject(activity: ForgotPasswordActivity)

    fun inject(activity: OtpVerificationActivity)

    fun inject(activity: AddMappingActivity)

    fun inject(activity: OrderStasticstActivity)

    fun inject(activity: OrderDetailsActivity)

    fun inject(activity: SearchProductActivity)

    fun inject(activity: ShowStylesActivity)

    /**
     * ChatDetailsActivity lives in a fragments package but is injected here through the activity
     * graph.
     */
    fun inject(activity: ChatDetailsActivity)
}

/*
 * Builds the profile menu screen, where each row opens its own activity, and a language row is
 * shown only for some build flavors. That row opens a dialog with two index-aligned lists, one of
 * language names and one of locale codes. Picking an entry saves both values to preferences, sets
 * the static AppUitls.lang, applies the locale to the fragment's resources and relaunches
 * MainActivity in a cleared task. The view model's segment value hides the "others" row when it is
 * not "FOOD". ctx is captured in onAttach and is needed by the dialog and the restart, so both
 * require an attached fragment.
 */
package com.calnelor.store.ui.profile

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calnelor.store.BuildConfig
import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.adapters.LanguageAdapter
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.main.MainActivity
import com.calnelor.store.ui.settings.otherSection.OthersSectionListing
import com.calnelor.store.ui.settings.transactionsManagement.cashout.CashOutTransactionActivity
import com.calnelor.store.ui.settings.transactionsManagement.earnings.EarningsActivity
import com.calnelor.store.ui.settings.transactionsManagement.walletTransactions.WalletTransactionsActivity
import com.calnelor.store.utils.common.AppUitls
import java.util.Locale

class ProfileFragment : BaseFragment<ProfileViewModel>() {

    companion object {

        const val TAG = "ProfileFragment"

        /**
         * The arguments bundle is empty, and nothing in this fragment reads its arguments.
         */
        fun newInstance(): ProfileFragment {
            val args = Bundle()
            val fragment = ProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onAttach, so reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ctx: Context

    override fun provideLayoutId(): Int = R.layout.fragment_profile

    private var activeFragment: Fragment? = null

    /**
     * Here it is used only for the two preference writes when a language is picked, while the
     * current language lives in the companion-level AppUitls.lang.
     */
    private var appUtils = AppUitls()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * Uses requireView(), so it must run once the view exists. Each row starts its activity from
     * the host activity without extras.
     */
    override fun setupView(view: View) {

        requireView().findViewById<LinearLayout>(R.id.ll_profile).setOnClickListener {
            startActivity(Intent(activity, ProfileActivity::class.java))
        }


        requireView().findViewById<LinearLayout>(R.id.ll_others).setOnClickListener {
            startActivity(Intent(activity, OthersSectionListing::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_wallet_transactions).setOnClickListener {
            startActivity(Intent(activity, WalletTransactionsActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_cashout).setOnClickListener {
            startActivity(Intent(activity, CashOutTransactionActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_earnings).setOnClickListener {
            startActivity(Intent(activity, EarningsActivity::class.java))
        }

        // Language switching is only offered for some app builds
        if (BuildConfig.FLAVOR == "trem" || BuildConfig.FLAVOR == "tezgo" || BuildConfig.FLAVOR == "talabati"
                || BuildConfig.FLAVOR == "tezgo" || BuildConfig.FLAVOR == "GovaStore" || BuildConfig.FLAVOR == "Restro") {
            requireView().findViewById<LinearLayout>(R.id.ll_change_language).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_change_language).visibility = View.GONE
        }
        // The listener is set even when the row is GONE. Each branch passes names and codes at
        // matching positions, so with the Russian list, position 1 selects "Russian" and "ru". A
        // flavor with no branch does nothing on click.
        requireView().findViewById<LinearLayout>(R.id.ll_change_language).setOnClickListener {
            if (BuildConfig.FLAVOR == "trem") {
                showDialogForLanguage(arrayListOf("English", "Portuguese"), arrayListOf("en", "pt"))
            } else if (BuildConfig.FLAVOR == "tezgo") {
                showDialogForLanguage(arrayListOf("English", "Russian", "Kyrgyzstan"), arrayListOf("en", "ru", "ky"))
            } else if (BuildConfig.FLAVOR == "talabati") {
                showDialogForLanguage(arrayListOf("English", "Arabic", "French"), arrayListOf("en", "ar", "fr"))
            } else if (BuildConfig.FLAVOR == "GovaStore") {
                showDialogForLanguage(arrayListOf("English", "Spanish"), arrayListOf("en", "es"))
            } else if (BuildConfig.FLAVOR == "Restro") {
                showDialogForLanguage(arrayListOf("English", "French"), arrayListOf("en", "fr"))
            }
        }
    }

    override fun setupObservers() {

        // Only hides the row and never makes it visible again, so for "FOOD" the row keeps its
        // layout visibility. A null segment also differs from "FOOD" and hides it.
        viewModel.segment.observe(this, Observer {
            if (it != "FOOD") {
                requireView().findViewById<LinearLayout>(R.id.ll_others).visibility = View.GONE

            }
        })
    }


    /**
     * Builds a Locale from the language code alone, with no country, and makes it the JVM default.
     * Views that are already inflated keep their old strings until they are recreated, which is
     * why a restart follows.
     */
    private fun setLang(language: String) {
        val configuration: Configuration = this.resources.configuration
        val locale = Locale(language)
        Locale.setDefault(locale)

        // API 17 and newer use setLocale, while older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            context!!.createConfigurationContext(configuration)
        }
        // Changes the fragment's shared resources in place, so the activity's other users of these
        // resources see the new locale too.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * Both lists must be the same length, because the clicked position indexes each of them. The
     * dialog cannot be cancelled, so only the close icon or a selection dismisses it.
     */
    fun showDialogForLanguage(language: ArrayList<String>, langCode: ArrayList<String>) {
        val dialog = Dialog(ctx)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window?.setGravity(Gravity.CENTER)
        dialog.setContentView(R.layout.layout_choose_language)
        val listViewLanguage = dialog.findViewById<ListView>(R.id.lang_list)
        dialog.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }
        listViewLanguage.adapter = LanguageAdapter(ctx, language)
        listViewLanguage.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            dialog.dismiss()
            // "language" receives the code, for example "fr", and "country" receives the display
            // name, for example "French".
            appUtils.addToSharedPrefrences("language", langCode[position])
            appUtils.addToSharedPrefrences("country", language[position])
            // The static value is set before setLang so that any later read in the process sees
            // the new code.
            AppUitls.lang = langCode[position]
            setLang(AppUitls.lang)

            dialog.dismiss()
            restartActivity()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

    }

    // Relaunches the main screen in a fresh task so the new locale is applied
    private fun restartActivity() {
        val refresh = Intent(ctx, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the whole current task, including this
        // fragment's host, so MainActivity starts fresh with the new locale.
        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
        refresh.putExtra("EXIT", true);
        ctx.startActivity(refresh)
    }


    private fun reDrawScreen() {

    }

    private fun updateLanguage() {

    }

}

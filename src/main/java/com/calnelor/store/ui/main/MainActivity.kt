/*
 * Hosts the main screen: bottom navigation selections go to MainViewModel, whose navigation events
 * this activity observes to reset the toolbar and swap fragments in a single container. Each show
 * method reuses the fragment found under its tag or adds a new one, then hides the fragment in
 * activeFragment and records the new one, so hidden fragments keep their state. A separate path
 * requests a token status and may show a dialog that cannot be cancelled. From that dialog it
 * fetches a web view address and dismisses the dialog once the web view returns a matching
 * redirect. setupView creates the progress dialog before that path can make its request.
 */
package com.calnelor.store.ui.main

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.calnelor.store.R
import com.calnelor.store.data.model.MercadoStatusModel
import com.calnelor.store.data.model.mercado.MercadoTokenModel
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.WebViewActivity
import com.calnelor.store.ui.activity.orderStastics.OrderStasticstActivity
import com.calnelor.store.ui.activity.searchProduct.SearchProductActivity
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.fragments.chat.ChatFragment
import com.calnelor.store.ui.fragments.menu.MenuOrdersFragment
import com.calnelor.store.ui.fragments.orders.OnGoingOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.PastOrdersFragment
import com.calnelor.store.ui.photo.PhotoFragment
import com.calnelor.store.ui.profile.ProfileFragment
import com.calnelor.store.utils.common.AppUitls
import com.calnelor.store.utils.display.ProgressDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject

class MainActivity : BaseActivity<MainViewModel>() {
    @Inject
    lateinit var mainSharedViewModel: MainSharedViewModel
    /**
     * The fragment now visible in containerFragment. It is null until the first show call; after
     * that, each show method hides it before storing its replacement.
     */
    private var activeFragment: Fragment? = null
    /**
     * Assigned only in showMercadoDialog. onActivityResult dismisses it, and reading it before
     * assignment throws, which that method's catch handles.
     */
    private lateinit var dialog:AlertDialog
    private lateinit var progress: Dialog
    /**
     * The last token response, kept so onActivityResult can compare the returned redirect against
     * data.redirect_url.
     */
    private var model: MercadoTokenModel? = null
    override fun provideLayoutId(): Int = R.layout.activity_main
    /**
     * The string form of the latest viewModel.segment value. It stays empty until the observer
     * first fires.
     */
    var segment: String = ""
    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }
    /**
     * These lifecycle overrides only log, each under a tag equal to its method name.
     */
    override fun onResume() {
        super.onResume()
        Log.i("onResumeActivity", "onResumeActivity")
    }
    override fun onStart() {
        super.onStart()
        Log.i("onStartActivity", "onStartActivity")
    }
    override fun onStop() {
        super.onStop()
        Log.i("onStopActivity", "onStopActivity")
    }
    override fun onPause() {
        super.onPause()
        Log.i("onPauseActivity", "onPauseActivity")
    }
    override fun onDestroy() {
        super.onDestroy()
        Log.i("onDestroyActivity", "onDestroyActivity")
    }
    override fun setupView(savedInstanceState: Bundle?) {
        try {
            // For any segment other than "FOOD", the home item's icon becomes the profile
            // selector. "FOOD" keeps the icon from the menu resource.
            viewModel.segment.observe(this, Observer { it ->
                segment = it.toString()
                Log.d("segmentaamain", "a" + segment)
                if(segment == "FOOD"){

                }else{
                    val menu = findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
                    val menuItem = menu.findItem(R.id.itemHome)
                    menuItem.setIcon(R.drawable.selector_profile)
                }
            })
            // Created before any token request so that getMercadoToken's callbacks and the
            // dialog's button can use it.
            progress = ProgressDialog.progressDialog(this)
            Log.d("segmentaamain", "a" + segment+ "a")
            if ("QuickCart" == "lumo") {
                getMercadoTokenStatus()
            }
        }catch (e: Exception){}
        val navigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // A null tint list lets each icon keep its own drawable colors, so selector drawables show
        // instead of the bar's tint.
        navigationView.itemIconTintList = null
        // Each known item calls the view model and returns true so the bar marks it selected. The
        // actual fragment switch happens in the matching observer in setupObservers.
        navigationView.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.itemHome -> {
                    viewModel.onHomeSelected()
                    true
                }
                R.id.itemMenu -> {
                    viewModel.onMenuSelected()
                    true
                }
                R.id.itemPast -> {
                    viewModel.onPastOrdersSelected()
                    true
                }
                R.id.itemChat -> {
                    viewModel.onChatSelected()
                    true
                }
                R.id.itemProfile -> {
                    viewModel.onProfileSelected()
                    true
                }
                else -> false
            }
        }
        findViewById<Toolbar>(R.id.my_toolbar)
            .setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_search -> {
                        startActivity(Intent(this, SearchProductActivity::class.java))
                    }
                    R.id.action_settingfffs -> {
                        startActivity(Intent(this, OrderStasticstActivity::class.java))
                    }
                }
                // Returns false, so the click is reported as not consumed, both for the two
                // handled items and for any other item.
                return@setOnMenuItemClickListener false
            }
    }
    override fun setupObservers() {
        super.setupObservers()
        // Clears every key in the "Images" preferences each time observers are set up. apply()
        // writes the change asynchronously.
        removeSharedPreferencesForImages()
        // The toolbar is reset on every emission, but the fragment swap runs only when
        // ifNotHandled yields a value.
        viewModel.homeNavigation.observe(this, Observer {
            findViewById<Toolbar>(R.id.my_toolbar).apply {
                visibility = View.VISIBLE
                menu.clear()
                title = resources.getString(R.string.welcome)
            }
            it.ifNotHandled?.let { showHome() }
        })
        viewModel.menuNavigation.observe(this, Observer {
            findViewById<Toolbar>(R.id.my_toolbar).apply {
                visibility = View.VISIBLE
                menu.clear()
                setTitle(resources.getString(R.string.menu))
                inflateMenu(R.menu.top_app_bar_menu)
            }
            it.ifNotHandled?.let { showMenuFragment() }
        })
        // Unlike the other observers, this one does not clear the menu, so items inflated for a
        // previous tab stay in the toolbar.
        viewModel.businessNavigation.observe(this, Observer {
            findViewById<Toolbar>(R.id.my_toolbar).apply {
                visibility = View.VISIBLE
                setTitle(resources.getString(R.string.business))
            }
            it.ifNotHandled?.let { showBusinessFragment() }
        })
        viewModel.pastOrdersNavigation.observe(this, Observer {
            findViewById<Toolbar>(R.id.my_toolbar).apply {
                visibility = View.VISIBLE
                menu.clear()
                title = resources.getString(R.string.past_orders)
                inflateMenu(R.menu.top_bar_past)
            }
            it.ifNotHandled?.let { showPastOrdersFragment() }
        })
        viewModel.chatNavigation.observe(this, Observer {
            findViewById<Toolbar>(R.id.my_toolbar).apply {
                visibility = View.VISIBLE
                menu.clear()
                title = "Chats"
            }
            it.ifNotHandled?.let { showChatFragment() }
        })
        viewModel.profileNavigation.observe(this, Observer {
            findViewById<Toolbar>(R.id.my_toolbar).apply {
                visibility = View.VISIBLE
                menu.clear()
                title = resources.getString(R.string.settings)
            }
            it.ifNotHandled?.let {
                showProfileFragment()
            }
        })
    }
    private fun removeSharedPreferencesForImages() {
        val preferences = getSharedPreferences("Images", MODE_PRIVATE)
        val editor = preferences.edit()
        editor.clear()
        editor.apply()
    }
    private fun showHome() {
        // The early return stops a repeated selection from hiding and re-showing the same fragment
        // in one transaction.
        if (activeFragment is OnGoingOrdersFragment) return
        // Example trace: on the first home selection, nothing has the tag and activeFragment is
        // null, so a new fragment is added and nothing is hidden. Choosing menu then adds
        // MenuOrdersFragment and hides home. Choosing home again finds it by tag, shows it and
        // hides the menu fragment.
        val ft = supportFragmentManager.beginTransaction()
        val fragment =
            (supportFragmentManager.findFragmentByTag("OnGoingOrdersFragment")
                    as OnGoingOrdersFragment?)?.also { ft.show(it) }
                ?: OnGoingOrdersFragment.newInstance().also {
                ft.add(
                    R.id.containerFragment, it,
                    "OnGoingOrdersFragment"
                )
            }
        // Hide and show/add are committed together, so only one fragment is visible after commit.
        activeFragment?.let { ft.hide(it) }
        ft.commit()
        activeFragment = fragment
    }
    private fun showChatFragment() {
        if (activeFragment is ChatFragment) return
        val ft = supportFragmentManager.beginTransaction()
        // The tag "ChatViewModel" is used both for the lookup and for the add. The two must stay
        // equal, or every selection would add another ChatFragment.
        val fragment =
            (supportFragmentManager.findFragmentByTag("ChatViewModel")
                    as ChatFragment?)?.also { ft.show(it) }
                ?: ChatFragment.newInstance().also {
                ft.add(
                    R.id.containerFragment, it,
                    "ChatViewModel"
                )
            }
        activeFragment?.let { ft.hide(it) }
        ft.commit()
        activeFragment = fragment
    }
    private fun showPastOrdersFragment() {
        if (activeFragment is PastOrdersFragment) return
        val ft = supportFragmentManager.beginTransaction()
        val fragment =
            (supportFragmentManager.findFragmentByTag("PastOrdersFragment")
                    as PastOrdersFragment?)?.also { ft.show(it) }
                ?: PastOrdersFragment.newInstance().also {
                ft.add(
                    R.id.containerFragment, it,
                    "PastOrdersFragment"
                )
            }
        activeFragment?.let { ft.hide(it) }
        ft.commit()
        activeFragment = fragment
    }
    private fun showBusinessFragment() {
        // The business event shows PhotoFragment, stored under the tag "PhotoFragment".
        if (activeFragment is PhotoFragment) return
        val ft = supportFragmentManager.beginTransaction()
        val fragment =
            (supportFragmentManager.findFragmentByTag("PhotoFragment")
                    as PhotoFragment?)?.also { ft.show(it) }
                ?: PhotoFragment.newInstance().also {
                ft.add(
                    R.id.containerFragment, it,
                    "PhotoFragment"
                )
            }
        activeFragment?.let { ft.hide(it) }
        ft.commit()
        activeFragment = fragment
    }

    private fun showMenuFragment() {
        if (activeFragment is MenuOrdersFragment) return
        val ft = supportFragmentManager.beginTransaction()
        val fragment =
            (supportFragmentManager.findFragmentByTag("MenuOrdersFragment")
                    as MenuOrdersFragment?)?.also { ft.show(it) }
                ?: MenuOrdersFragment.newInstance().also {
                ft.add(
                    R.id.containerFragment, it,
                    "MenuOrdersFragment"
                )
            }
        activeFragment?.let { ft.hide(it) }
        ft.commit()
        activeFragment = fragment
    }
    private fun showProfileFragment() {
        if (activeFragment is ProfileFragment) return
        val ft = supportFragmentManager.beginTransaction()
        // Uses the same find-or-add, hide, commit, record order as the other show methods.
        val fragment = (supportFragmentManager
            .findFragmentByTag("ProfileFragment") as ProfileFragment?)?.also { ft.show(it) }
            ?: ProfileFragment.newInstance().also {
                ft.add(R.id.containerFragment, it, "ProfileFragment")
            }
        activeFragment?.let { ft.hide(it) }
        ft.commit()
        activeFragment = fragment
    }
    /**
     * Sends the stored "token" preference as the raw Authorization header. If result is "1" and
     * data.mercado_token_required is true, it opens the token dialog; on any network error it
     * shows the default error message.
     */
    private fun getMercadoTokenStatus() {
        val mAppUitls = AppUitls(this)
        AndroidNetworking
            .post("https://lumo.example/ms-lumo/public/api/business-segment/main-screen")
            .addHeaders("Authorization", "${mAppUitls.getValueFromSharedPrefrences("token")}")
            .setPriority(Priority.MEDIUM)
            .setPriority(Priority.LOW)
            .build()
            .getAsObject(MercadoStatusModel::class.java, object :
                ParsedRequestListener<MercadoStatusModel> {
                override fun onResponse(response: MercadoStatusModel) {
                    print(response.toString())
                    if(response.result == "1" && response.data.mercado_token_required){
                        showMercadoDialog()
                    }
                }
                override fun onError(anError: ANError) {
                    showMessage(R.string.network_default_error)
                    print(anError.message)
                }
            })
    }
    private fun showMercadoDialog(){
        val builder = AlertDialog.Builder(this)
            .setMessage(R.string.mercado_token)
        // The positive button gets a null listener here and its real listener in the show
        // listener. The button only exists once the dialog is shown, and a listener set this way
        // does not dismiss the dialog, so it stays up while the token is fetched.
        dialog = builder.setPositiveButton(R.string.get_token, null)
            .create()
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
                // Both callbacks in getMercadoToken dismiss this progress dialog.
                progress.show()
                getMercadoToken()
            }
        }
        dialog.show()
        // Back presses and outside taps cannot close the dialog; only the dismiss in
        // onActivityResult does.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

    }
    private fun getMercadoToken(){
        val mAppUitls = AppUitls(this)
        AndroidNetworking
            .post("https://lumo.example/ms-lumo/public/api/business-segment/mercado/auth-code")
            .addHeaders("Authorization", "${mAppUitls.getValueFromSharedPrefrences("token")}")
            .addBodyParameter("calling_from", "BUSINESS_SEGMENT")
            .setPriority(Priority.HIGH)
            .build()
            .getAsObject(MercadoTokenModel::class.java, object :
                ParsedRequestListener<MercadoTokenModel> {
                override fun onResponse(response: MercadoTokenModel) {
                    // Dismissed first, so the spinner goes away whether or not the web view is
                    // launched.
                    progress.dismiss()
                    print(response.toString())
                    // Stored before the status check so onActivityResult can read its redirect_url
                    // later.
                    model = response
                    if (response.result == "1" && response.data.status == "NEED_TO_OPEN_WEBVIEW") {
                        // Request code 121 is the value onActivityResult checks. The "url" extra
                        // is the page to load and "red_url" is the expected redirect. For any
                        // other status, only the progress dialog closes and the token dialog stays
                        // up.
                        startActivityForResult(Intent(this@MainActivity,WebViewActivity::class.java)
                            .putExtra("url",response.data.url)
                            .putExtra("red_url", response.data.redirect_url),121)
                    }
                }
                override fun onError(anError: ANError) {
                    progress.dismiss()
                    showMessage(R.string.network_default_error)
                    print(anError.message)
                }
            })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The dialog closes only on RESULT_OK with a returned red_url that contains model's
        // redirect_url. For example, a returned "a/cb?code=x" contains "a/cb" and matches;
        // "a/other" does not, and the dialog stays open.
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // If the intent, extras, red_url, model or dialog is missing, the code throws
                    // and lands in the catch, which shows the network error message and leaves the
                    // dialog open.
                    val extras = data!!.extras
                    val red_url = extras!!.getString("red_url")
                   if (red_url!!.contains(model!!.data.redirect_url)){
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    showMessage(R.string.network_default_error)
                }
            }
        }
    }
    companion object {
        const val TAG = "MainActivity"
    }
}

/*
 * Shows the signed-in user's profile, the store's opening hours and a logout flow. setupView reads
 * a JSON list of timings from the "STORE" preferences, parses it with Gson and shows it through
 * the nested AdapterForItems. It also wires the styles and logout buttons. setupObservers copies
 * each view model LiveData value into its view. Logout is two-step: the dialog calls
 * viewModel.onLogout, and the later showLogoutValue emission restarts the app at SplashActivity.
 */
package com.calnelor.store.ui.profile

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calnelor.store.R
import com.calnelor.store.data.model.login.Arr_time
import com.calnelor.store.di.component.ActivityComponent
import com.calnelor.store.ui.activity.showStyles.ShowStylesActivity
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.splash.SplashActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProfileActivity : BaseActivity<ProfileViewModel>() {
    /**
     * These lateinit fields are filled only by the observers in setupObservers; reading one before
     * its LiveData has emitted throws UninitializedPropertyAccessException.
     */
    lateinit var email: String
    lateinit var phone: String
    lateinit var openTiming: String
    lateinit var merchantEmail: String
    lateinit var merchantPhone: String

    override fun provideLayoutId(): Int = R.layout.activity_profile

    override fun injectDependencies(activityComponent: ActivityComponent) =
        activityComponent.inject(this)

    override fun setupView(savedInstanceState: Bundle?) {
        // The same string "STORE" names both the preferences file and the key read below.
        val sharedPreferences = getSharedPreferences("STORE", Context.MODE_PRIVATE)
        openTiming = resources.getString(R.string.open_time)
        // Store timings are kept as a JSON list under the "STORE" key
        val timingsJson = sharedPreferences.getString("STORE", null)
        if (timingsJson != null) {
            val gson = Gson()
            // The TypeToken keeps the generic element type, so Gson builds Arr_time objects rather
            // than untyped maps.
            val type = object : TypeToken<List<Arr_time?>?>() {}.type
            val timings: List<Arr_time> = gson.fromJson(timingsJson, type)
            // For an empty list the RecyclerView gets no layout manager or adapter and shows
            // nothing.
            if (timings.isNotEmpty()) {
                val rvStoreTimings = findViewById<RecyclerView>(R.id.rvStoreTimings)
                rvStoreTimings.layoutManager = LinearLayoutManager(rvStoreTimings.context)
                    // This later assignment replaces the vertical manager set just above, so the
                    // timings scroll horizontally.
                    findViewById<RecyclerView>(R.id.rvStoreTimings).layoutManager = LinearLayoutManager(
                        rvStoreTimings.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    findViewById<RecyclerView>(R.id.rvStoreTimings).adapter = AdapterForItems(timings)
            }
        }

        findViewById<Button>(R.id.btnShowStyles).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ShowStylesActivity::class.java
                )
            )
        }
        findViewById<Button>(R.id.btnLogout).setOnClickListener {
            val builder = AlertDialog.Builder(this)
            // With cancel disabled, Back or a tap outside does not close the dialog; the user must
            // pick Ok or Cancel.
            builder.setCancelable(false)
            builder.setTitle("Logout")
            builder.setMessage("Are you sure you want to logout")
                .setPositiveButton(
                    "Ok",
                    DialogInterface.OnClickListener { dialog, id ->
                        try {
                            // onLogout only starts the logout; leaving this screen happens in the
                            // showLogoutValue observer.
                            this@ProfileActivity.viewModel.onLogout()
                        } catch (e: java.lang.Exception) {
                            // The "" prefix turns a null exception message into the text "null"
                            // instead of failing.
                            Toast.makeText(this, "" + e.message, Toast.LENGTH_SHORT).show()
                        }
                    }).setNegativeButton(R.string.cancel,
                    DialogInterface.OnClickListener { dialog, id ->
                    })
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        this@ProfileActivity.viewModel.name.observe(this) {
            findViewById<TextView>(R.id.tvName).text = it
        }
        this@ProfileActivity.viewModel.email.observe(this) {
            email = it
            findViewById<TextView>(R.id.tvEmail).text = it
        }
        this@ProfileActivity.viewModel.merchantEmail.observe(this) {
            merchantEmail = it
        }
        // The merchant views are filled only here, using merchantEmail kept by the earlier
        // observer, so merchantEmail must have emitted before merchantPhone.
        this@ProfileActivity.viewModel.merchantPhone.observe(this) {
            merchantPhone = it
            findViewById<TextView>(R.id.tvBottomLayoutE).text = merchantEmail
            findViewById<TextView>(R.id.tvBottomLayoutn).text = merchantPhone
        }
        this@ProfileActivity.viewModel.phone.observe(this) {
            phone = it
            findViewById<TextView>(R.id.tvPhone).text = it
        }
        this@ProfileActivity.viewModel.address.observe(this) {
            findViewById<TextView>(R.id.tvAddress).text = it
        }
        this@ProfileActivity.viewModel.joinedDate.observe(this) {
            findViewById<TextView>(R.id.tvJoinedDate).text = it
        }
        this@ProfileActivity.viewModel.loading.observe(this) {
            // GONE, rather than INVISIBLE, also frees the bar's space in the layout.
            findViewById<ProgressBar>(R.id.progressBar).visibility = if (it) View.VISIBLE else View.GONE
        }
        this@ProfileActivity.viewModel.showLogoutValue.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            val intent = Intent(this, SplashActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the splash screen
            // cannot return to this profile.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
        this@ProfileActivity.viewModel.image.observe(this) {
            // A null image skips Glide and leaves whatever the ImageView already shows.
            if (it != null) {
                // Using applicationContext ties the Glide request to the application rather than
                // to this activity's lifecycle.
                Glide.with(applicationContext).load(it)
                    .into(findViewById<AppCompatImageView>(R.id.ivImage))
            }
        }
    }

    /**
     * Shows one row per entry in timings, with the day, opening time and closing time.
     */
    class AdapterForItems(var timings: List<Arr_time>) :
        RecyclerView.Adapter<AdapterForItems.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_store_timings, parent,
                false
            )
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItems(timings[position])
        }

        override fun getItemCount(): Int {
            return timings.size
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bindItems(timing: Arr_time) {

                val tvDay = itemView.findViewById<TextView>(R.id.tvDay)
                val tvOpenTime = itemView.findViewById<TextView>(R.id.tvOpenTime)
                val tvCloseTime = itemView.findViewById<TextView>(R.id.tvCloseTime)
                // Every dot is removed before the first letter is raised, so "mon." becomes "Mon".
                tvDay.text = capital(timing.day.replace(".", ""))
                tvOpenTime.text = "Open time:- ${timing.open_time}"
                tvCloseTime.text = "Close time:- ${timing.close_time}"
            }
        }
    }
}

/**
 * Upper-cases only the first character and leaves the rest as is: "tuesday" gives "Tuesday" and
 * "tUESDAY" gives "TUESDAY". The empty check runs first because substring(0, 1) would throw on "".
 * toUpperCase follows the device's default locale.
 */
fun capital(str: String): String {
    if (str.isEmpty()) {
        return str
    }
    return str.substring(0, 1).toUpperCase() + str.substring(1)
}

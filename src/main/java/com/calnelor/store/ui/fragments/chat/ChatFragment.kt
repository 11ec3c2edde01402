/*
 * Shows chats in a RecyclerView and drives paging on the chat view model. It asks for page 1 on
 * resume and after a pull to refresh. It asks for the next page when the last row becomes visible
 * while loading is false. Rows from posts are appended only when loadRequested is 1, rows from
 * refreshPosts replace the adapter's list, and a fetchLatestPost result is inserted at the top.
 * Because loadRequested lives in the companion object, every ChatFragment instance shares it.
 */
package com.calnelor.store.ui.fragments.chat

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnelor.store.R
import com.calnelor.store.di.component.FragmentComponent
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.fragments.chat.adapter.AllChatsAdapter
import com.calnelor.store.utils.common.AppUitls

import javax.inject.Inject

class ChatFragment : BaseFragment<ChatViewModel>() {
    private var appUtils: AppUitls = AppUitls()

    @Inject
    lateinit var chatAdapter: AllChatsAdapter
    
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Page to request next; it is reset to 1 on resume and on refresh and grows by one each time
     * the scroll trigger fires.
     */
    var pageNumber: Int = 1

    private var activeFragment: Fragment? = null

    lateinit var ctx: Context

    companion object {


        const val TAG = "ChatViewModel"
        /**
         * Holds only 0 or 1 in this code: it is set to 1 before each request and back to 0 when a
         * posts or refreshPosts result is handled.
         */
        var loadRequested = 0

        fun newInstance(): ChatFragment {
            val args = Bundle()
            val fragment = ChatFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun setupObservers() {
        super.setupObservers()
        // isLoading is used as a non-null Boolean, so the progress bar is shown only for true.
        viewModel.loading.observe(this, Observer { isLoading->
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = if (isLoading) View.VISIBLE else View.GONE
        })

        viewModel.posts.observe(this, Observer {
            it?.data?.let { chats ->


                // loadRequested is 1 while a page was asked for and not yet shown, so a late first
                // page after the list was replaced is dropped.
                if (loadRequested == 1) chatAdapter.appendData(chats)
                loadRequested = 0


            }
        })
        viewModel.refreshPosts.observe(this, Observer {
            it?.data?.let { chats ->
                chatAdapter.updateList(chats)
                // After the list is replaced, the view jumps to the first row so the new list is
                // shown from its top.
                view!!.findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
                loadRequested = 0
            }
        })
        viewModel.fetchLatestPost.observe(this, Observer {
            try {
                if(it?.data!= null && !it.data.isEmpty()){
                    // Only the first element of the result is inserted, at adapter position 0.
                    chatAdapter.itemAdded(0, it.data[0])
                    view!!.findViewById<RecyclerView>(R.id.rvPosts).scrollToPosition(0)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        })
        


    }

    override fun setupView(view: View) {
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // The reload runs 3000 ms after the gesture, and the refresh spinner stays visible
            // until then.
            refreshHandler.postDelayed({
                this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                loadRequested = 1
                pageNumber = 1
                viewModel.onNewPost(pageNumber, "")
            }, 3000L)
        }

        val rvPosts = this.view!!.findViewById<RecyclerView>(R.id.rvPosts)


        rvPosts.apply {

            // The scroll listener reads this manager back through rvPosts.layoutManager for its
            // visibility check.
            layoutManager = LinearLayoutManager(context)
            adapter = chatAdapter
        }
        rvPosts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                rvPosts.layoutManager?.let { layoutManager ->
                    if (layoutManager is LinearLayoutManager) {

                        // Last item visible: request the next page
                        if (layoutManager.itemCount > 0 && layoutManager.itemCount == layoutManager.findLastVisibleItemPosition() + 1 && viewModel.loading.value == false) {
                            // Example: with 20 items and the last visible row at position 19, 19 +
                            // 1 == 20, so the page goes from 1 to 2 and onLoadMore(2) is called.
                            println("${layoutManager.findLastVisibleItemPosition()}item pos")
                            // The counter advances only while no page is loading, when the view
                            // model takes the request.
                            pageNumber += 1
                            loadRequested = 1

                            viewModel.onLoadMore(pageNumber)

                        };
                    }
                }

            }
        })



    }
    override fun onResume() {
        super.onResume()
        println("${javaClass.simpleName}resume is called")
        // Each resume restarts from page 1 and marks a request as pending, so a posts result that
        // follows is appended.
        loadRequested = 1
        pageNumber = 1
        viewModel.onNewPost(pageNumber, "")
    }


    override fun provideLayoutId(): Int {
        return R.layout.fragment_chat
    }
}

/*
 * Runs the feedback list and the write form, but leaves all loading and sending to the owner. The
 * owner registers callbacks through the init methods and pushes results back through the update
 * methods. A refresh or updateItems asks for a first page of FEEDBACK_LIMIT items. updateFirstItem
 * replaces the list and resets the scroll listener, and updateMoreItems appends a page. The
 * loading row stays visible only while the last page was full, and only then does scrolling ask
 * for the page after the last item's id.
 */
package com.norneno.presentation.feature.feedback.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.bumptech.glide.Glide
import com.norneno.R
import com.norneno.analytics.eventprovider.FeedBackEvents
import com.norneno.data.dto.feedback.FeedBack
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.FeedBackResponse
import com.norneno.extension.accentColor
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.adapter.loading.LoadingScrollListener
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.feedback.adapter.FeedBackAdapter
import java.io.File

/**
 * Feedbacks asked for at once.
 */
private const val FEEDBACK_LIMIT = 20

/**
 * Root of fragment_feedback: the list of feedbacks, paged while scrolling, and the form to write
 * one with its type and an optional image. The owner loads and sends; this view only reports what
 * the user asks for.
 */
class FeedBackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IProgress {

    private val refreshLayout: SwipeRefreshLayout by bind(R.id.feedback_swipe_refresh)
    private val listView: RecyclerView by bind(R.id.feedback_list)
    private val progressView: View by bind(R.id.feedback_progress)
    private val writeButton: View by bind(R.id.feedback_write)
    private val sendGroup: View by bind(R.id.feedback_send_group)
    private val textView: EditText by bind(R.id.feedback_text)
    private val typeGroup: RadioGroup by bind(R.id.feedback_type_group)
    private val imageButton: View by bind(R.id.feedback_image_button)
    private val imageView: ImageView by bind(R.id.feedback_image)
    private val sendButton: View by bind(R.id.feedback_send)

    /**
     * Null until initListAdapter runs. Page updates that arrive before then are dropped.
     */
    private var adapter: FeedBackAdapter? = null
    private val scrollListener = LoadingScrollListener()

    private var firstItemListener: ((Int, Boolean) -> Unit)? = null
    private var moreItemsListener: ((Int, String) -> Unit)? = null
    /**
     * The attached image. Its presence is reported to the image listener, and it is passed along
     * with the text on send.
     */
    private var imageFile: File? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        listView.layoutManager = LinearLayoutManager(context)
        listView.addOnScrollListener(scrollListener)
        refreshLayout.setColorSchemeColors(context.accentColor)
        // Pull-to-refresh reloads the first page without the full-screen progress, because the
        // refresh spinner already shows.
        refreshLayout.setOnRefreshListener {
            FeedBackEvents.updateFeedBacks()
            updateItems(false)
        }
        // Opening the form hides the write button. hideSendFeedbackView reverses this.
        writeButton.setOnClickListener {
            FeedBackEvents.clickWriteFeedback()
            writeButton.gone()
            sendGroup.visible()
        }
        // Triggered by scrolling. Nothing is requested when the adapter is missing or empty, since
        // there is no last id to page after.
        scrollListener.listener = {
            // Only a full page before means there may be more.
            val lastId = adapter?.lastItem?.id
            if (adapter?.isLoadingVisible == true && lastId != null) moreItemsListener?.invoke(FEEDBACK_LIMIT, lastId)
        }
    }

    fun initListAdapter(adapter: FeedBackAdapter) {
        this.adapter = adapter
        listView.adapter = adapter
    }

    fun initFirstItemListener(listener: (limit: Int, showProgress: Boolean) -> Unit) {
        firstItemListener = listener
    }

    fun initMoreItemsListener(listener: (limit: Int, lastId: String) -> Unit) {
        moreItemsListener = listener
    }

    fun initSendFeedBackListener(listener: (text: String, type: FeedBackType?, image: File?) -> Unit) {
        // The text is trimmed, and the type is null when no radio button is checked. Any check of
        // empty text is left to the listener.
        sendButton.setOnClickListener { listener(textView.text.toString().trim(), getChosenType(), imageFile) }
    }

    fun initImageLoadListener(listener: (hasFile: Boolean) -> Unit) {
        // The button and the preview share one listener, which tells the owner whether an image is
        // already attached.
        val click = OnClickListener { listener(imageFile != null) }
        imageButton.setOnClickListener(click)
        imageView.setOnClickListener(click)
    }

    /**
     * Also true when no adapter is set yet, so the owner requests the first page.
     */
    fun isNeedLoadFirstItem(): Boolean = adapter?.isEmpty() != false

    /**
     * Asks for the first page again; paging starts over once it arrives.
     */
    fun updateItems(showProgress: Boolean) {
        firstItemListener?.invoke(FEEDBACK_LIMIT, showProgress)
    }

    fun updateFirstItem(response: FeedBackResponse) {
        // Ends the pull-to-refresh spinner when the first page arrives.
        refreshLayout.isRefreshing = false
        // A null list counts as an empty page, which clears the adapter and ends paging.
        val feedbacks = response.feedbacks ?: emptyList()
        scrollListener.update()
        adapter?.setItems(feedbacks)
        updateLoading(feedbacks)
    }

    fun updateMoreItems(response: FeedBackResponse) {
        val feedbacks = response.feedbacks ?: emptyList()
        // Appends after the current items. A missing list counts as an empty page and stops
        // further paging.
        adapter?.addItems(feedbacks)
        updateLoading(feedbacks)
    }

    /**
     * A null file removes the attached image.
     */
    fun updateSendFeedbackImage(file: File?) {
        // Clearing through Glide drops the previous image, so the hidden view holds nothing.
        imageFile = file
        imageView.setVisible(file != null)
        if (file != null) {
            Glide.with(imageView).load(file).into(imageView)
        } else {
            Glide.with(imageView).clear(imageView)
        }
    }

    /**
     * Called after a feedback was sent: the form is emptied and closed.
     */
    fun hideSendFeedbackView() {
        // clearCheck leaves no type chosen, so the next send reports a null type until one is
        // picked.
        textView.setText("")
        typeGroup.clearCheck()
        updateSendFeedbackImage(null)
        sendGroup.gone()
        writeButton.visible()
    }

    override fun showProgress() {
        // During pull-to-refresh the full-screen progress stays hidden, so only one indicator
        // shows.
        if (!refreshLayout.isRefreshing) progressView.visible()
    }

    /**
     * Hides both indicators, whichever one was showing.
     */
    override fun hideProgress() {
        progressView.gone()
        refreshLayout.isRefreshing = false
    }

    private fun updateLoading(page: List<FeedBack>) {
        // With a limit of 20, a page of 20 keeps the loading row and paging going. A page of 19,
        // or an empty page, removes the row, so scrolling asks for nothing more.
        adapter?.isLoadingVisible = page.size >= FEEDBACK_LIMIT
    }

    /**
     * RadioGroup reports -1 when nothing is checked. That value, and any unknown id, maps to null.
     */
    private fun getChosenType(): FeedBackType? = when (typeGroup.checkedRadioButtonId) {
        R.id.feedback_type_positive -> FeedBackType.POSITIVE
        R.id.feedback_type_neutral -> FeedBackType.NEUTRAL
        R.id.feedback_type_negative -> FeedBackType.NEGATIVE
        else -> null
    }
}

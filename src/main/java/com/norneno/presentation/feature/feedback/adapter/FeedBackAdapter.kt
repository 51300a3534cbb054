/*
 * Binds published feedbacks to list rows through the custom create and bind hooks of
 * LoadingRecyclerAdapter. Each holder fills the name, date and text, plus the optional type, image
 * and answer. Every optional view is hidden or shown on each bind, so a recycled row does not keep
 * another item's data. getTypeTitle turns a type into its label resource.
 */
package com.norneno.presentation.feature.feedback.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.feedback.FeedBack
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.base.adapter.loading.LoadingRecyclerAdapter
import com.norneno.presentation.base.view.DateTextView
import com.norneno.presentation.base.view.WebImageView

/**
 * Published feedbacks, page after page, with a loading row while more may follow.
 */
class FeedBackAdapter : LoadingRecyclerAdapter<FeedBack, FeedBackAdapter.FeedBackViewHolder>() {

    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): FeedBackViewHolder =
            FeedBackViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_feedback, parent, false))

    /**
     * position indexes the feedback items handed to getItem.
     */
    override fun onBindCustomViewHolder(holder: FeedBackViewHolder, position: Int) {
        holder.populate(getItem(position))
    }

    class FeedBackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameView: TextView by itemView.bind(R.id.feedback_item_name)
        private val dateView: DateTextView by itemView.bind(R.id.feedback_item_date)
        private val typeView: TextView by itemView.bind(R.id.feedback_item_type)
        private val textView: TextView by itemView.bind(R.id.feedback_item_text)
        private val imageView: WebImageView by itemView.bind(R.id.feedback_item_image)
        private val answerView: TextView by itemView.bind(R.id.feedback_item_answer)

        fun populate(item: FeedBack) {
            nameView.text = item.name
            dateView.setDate(item.date)
            // With no type the text is null and the view is hidden on the next line.
            typeView.text = item.type?.let { itemView.context.getString(getTypeTitle(it)) }
            typeView.setVisible(item.type != null)
            textView.text = item.text
            imageView.setVisible(!item.image.isNullOrEmpty())
            // The URL is passed even when it is empty, and the view is then hidden by the line
            // above. The image is loaded as a preview with centre crop.
            imageView.setImageUrl(item.image, false, preview = true, scaleType = ImageView.ScaleType.CENTER_CROP)
            answerView.text = item.answer
            // An empty or missing answer hides the answer view.
            answerView.setVisible(!item.answer.isNullOrEmpty())
        }
    }

    companion object {

        /**
         * The when has no else branch, so it must cover every FeedBackType; a new type has to be
         * added here before this compiles.
         */
        fun getTypeTitle(type: FeedBackType): Int = when (type) {
            FeedBackType.POSITIVE -> R.string.feedback_type_positive
            FeedBackType.NEUTRAL -> R.string.feedback_type_neutral
            FeedBackType.NEGATIVE -> R.string.feedback_type_negative
        }
    }
}

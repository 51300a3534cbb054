package com.norneno.presentation.base.view.titlelist

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.inputView.InputViewType

/**
 * One titled group of form rows, each row an icon and a TextInputView built from an
 * ITitleListModel.
 */
class TitleListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView by bind(R.id.title_list_group_title)
    private val container: LinearLayout by bind(R.id.title_list_container)

    /**
     * Linked maps keep the rows in model order. Models that are equal share one entry, though each
     * still gets its own row.
     */
    private val mutableInputViews = linkedMapOf<ITitleListModel, ITextViewInput>()
    private val mutableViews = linkedMapOf<ITitleListModel, TitleListHolder>()

    val inputViews: Map<ITitleListModel, ITextViewInput>
        get() = mutableInputViews

    val views: Map<ITitleListModel, TitleListHolder>
        get() = mutableViews

    private var clickListener: ((TextDataModelName) -> Unit)? = null
    private var adapterCreator: (() -> ArrayAdapter<*>)? = null
    private var spinnerListenerCreator: (() -> AdapterView.OnItemSelectedListener)? = null

    init {
        orientation = VERTICAL
        // Inflated into this view, so the bound title and container are looked up only after this.
        inflate(context, R.layout.view_title_list, this)
    }

    /**
     * Builds a row for every model under the group title; onChange gets the model name and the new
     * text whenever the user edits a row. parent gives the layout params of the group, which the
     * caller adds to it.
     */
    fun init(group: String, models: List<ITitleListModel>, parent: LinearLayout,
             onChange: (name: TextDataModelName, text: String) -> Unit) {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        titleView.text = group
        titleView.setVisible(group.isNotEmpty())

        // init may run again, so rows and maps are rebuilt from scratch.
        container.removeAllViews()
        mutableInputViews.clear()
        mutableViews.clear()

        // Rows take the parent's context and its theme.
        val inflater = LayoutInflater.from(parent.context)
        models.forEach { model ->
            val itemView = inflater.inflate(R.layout.item_title_list, container, false)
            val holder = TitleListHolder(itemView)
            val textView = holder.textView

            textView.setModel(model)
            IconSizeManager.calculateIconImage(holder.iconView, model.icon)
            // The listener is read at click time, so setClickListener may also be called after
            // init.
            if (model.inputViewType == InputViewType.CLICK) {
                textView.setOnClickListener { clickListener?.invoke(model.modelName) }
            }
            holder.bindHolder(model)
            // Set after the model's own text is shown, so only later edits are reported.
            textView.setTextChangeListener { text -> onChange(model.modelName, text) }

            // Models that are equal replace each other's entries here.
            mutableViews[model] = holder
            mutableInputViews[model] = textView
            container.addView(itemView)

            // Set up only if both creators were given before init; otherwise initSpinnerView does
            // it later.
            if (model.inputViewType == InputViewType.SPINNER) initSpinner(holder)
        }
    }

    fun setClickListener(listener: (TextDataModelName) -> Unit) {
        clickListener = listener
    }

    fun setAdapterCreator(creator: () -> ArrayAdapter<*>) {
        adapterCreator = creator
    }

    fun setSpinnerListenerCreator(creator: () -> AdapterView.OnItemSelectedListener) {
        spinnerListenerCreator = creator
    }

    /**
     * Gives the spinner row of modelName a new adapter and listener from the creators, for
     * instance after its items have loaded.
     */
    fun initSpinnerView(modelName: TextDataModelName) {
        // Only the first row with that model name is set up; an unknown name does nothing.
        mutableViews.entries.firstOrNull { it.key.modelName == modelName }?.let { initSpinner(it.value) }
    }

    private fun initSpinner(holder: TitleListHolder) {
        // Both creators are needed; if either is missing the spinner is left as it was.
        val adapter = adapterCreator?.invoke() ?: return
        val listener = spinnerListenerCreator?.invoke() ?: return
        holder.textView.initSpinner(adapter, listener)
    }
}

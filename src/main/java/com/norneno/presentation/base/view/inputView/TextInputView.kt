/*
 * Builds a vertical form field from view_text_input and switches it between free typing, read-only
 * or clickable text, and a spinner. setModel picks the mode, which decides whether the edit text
 * or the spinner shows, its focus and input rules, and where textValue reads from; until setModel
 * runs, the field acts as EDIT. Every text change, typed or set in code, hides the error line and
 * is passed to the listener from setTextChangeListener. initSpinner must come before
 * setSpinnerPosition, and showProgress locks only the spinner until hideProgress.
 */
package com.norneno.presentation.base.view.inputView

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.support.annotation.AttrRes
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.titlelist.ITitleListModel

/**
 * Milliseconds, the unit ViewPropertyAnimator.setDuration takes; only setText uses it.
 */
private const val ANIMATE_DURATION = 200L

/**
 * One form field: a title above an editable text, a read-only text, a clickable text or a spinner,
 * as the model's InputViewType says, with an error line under it and an optional progress.
 */
class TextInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITextViewInput {

    /**
     * Children of view_text_input, which init inflates into this view.
     */
    private val titleView: TextView by bind(R.id.text_input_title)
    private val editText: EditText by bind(R.id.text_input_edit)
    private val spinner: Spinner by bind(R.id.text_input_spinner)
    private val progressBar: ProgressBar by bind(R.id.text_input_progress)
    private val errorView: TextView by bind(R.id.text_input_error)

    /**
     * EDIT until setModel runs, so textValue reads the trimmed edit text and clicks on it are not
     * forwarded.
     */
    private var inputViewType = InputViewType.EDIT
    private var textChangeListener: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_text_input, this)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Also runs for setText, setInputText and clearText, not only for typing.
            override fun afterTextChanged(s: Editable?) {
                // A changed value makes the previous error out of date.
                errorView.gone()
                textChangeListener?.invoke(s?.toString() ?: "")
            }
        })
        // A click field hands its clicks to this view, whose click listener the owner sets.
        editText.setOnClickListener { if (inputViewType == InputViewType.CLICK) performClick() }
    }

    /**
     * Sets the kind of field and its input rules from the model.
     */
    fun setModel(model: ITitleListModel) {
        inputViewType = model.inputViewType
        val isSpinner = inputViewType == InputViewType.SPINNER
        spinner.setVisible(isSpinner)
        editText.setVisible(!isSpinner)

        when (inputViewType) {
            InputViewType.EDIT -> {
                // TYPE_NULL means no mask, so the edit text keeps whatever input type it already
                // has.
                if (model.inputTypeText != InputType.TYPE_NULL) editText.inputType = model.inputTypeText
                // The filter replaces all earlier ones; with maxCount 0 or the mask off, filters
                // from a previous model stay.
                if (model.isEnableMaxCountMask && model.maxCount > 0) {
                    editText.filters = arrayOf(InputFilter.LengthFilter(model.maxCount))
                }
                // setAutofillHints exists only from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    model.autoFillTypeText?.let { editText.setAutofillHints(it) }
                }
                // Gives back the focus that a previous CLICK or TEXT model took away.
                disableFocus(false)
            }
            InputViewType.CLICK, InputViewType.TEXT -> {
                editText.inputType = InputType.TYPE_NULL
                editText.isCursorVisible = false
                disableFocus(true)
                // TEXT stays unclickable, so the listener set in init never forwards its taps.
                editText.isClickable = inputViewType == InputViewType.CLICK
            }
            InputViewType.SPINNER -> Unit
        }
    }

    fun setTextChangeListener(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    /**
     * Call before setSpinnerPosition, which ignores every position while no adapter is set.
     */
    fun initSpinner(adapter: ArrayAdapter<*>, listener: AdapterView.OnItemSelectedListener) {
        spinner.adapter = adapter
        spinner.onItemSelectedListener = listener
    }

    fun setTitleHint(title: String) {
        titleView.text = title
    }

    fun setInputText(text: String?) {
        editText.setText(text)
    }

    /**
     * Whether a click on the field is passed on; off for fields with no action behind them.
     */
    fun switchClick(enable: Boolean) {
        isClickable = enable
        // In other modes the edit text keeps the clickability setModel gave it.
        if (inputViewType == InputViewType.CLICK) editText.isClickable = enable
    }

    fun setTextValueBold(bold: Boolean) {
        editText.setTypeface(editText.typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    fun setTextColor(@ColorRes color: Int) {
        editText.setTextColor(ContextCompat.getColor(context, color))
    }

    fun disableFocus(disable: Boolean) {
        editText.isFocusable = !disable
        editText.isFocusableInTouchMode = !disable
        if (disable) editText.clearFocus()
    }

    /**
     * A spinner gives the text of its selected row view, untrimmed, or an empty string if there is
     * none; otherwise the text is trimmed, so "  abc " reads as "abc".
     */
    override val textValue: String
        get() = if (inputViewType == InputViewType.SPINNER)
            (spinner.selectedView as? TextView)?.text?.toString() ?: ""
        else
            editText.text.toString().trim()

    override fun clearText() {
        // Through the watcher this also hides the error and hands the listener an empty string.
        editText.setText("")
    }

    /**
     * With animate, the new text fades in over ANIMATE_DURATION.
     */
    override fun setText(text: String?, animate: Boolean) {
        // Stops a fade that is still running, which would otherwise keep changing alpha after it
        // is set below.
        editText.animate().cancel()
        editText.setText(text)
        if (animate) {
            editText.alpha = 0f
            editText.animate().alpha(1f).setDuration(ANIMATE_DURATION).start()
        } else {
            editText.alpha = 1f
        }
    }

    /**
     * Shows the error text under the field; 0 hides it.
     */
    override fun setErrorTextResId(@StringRes errorId: Int) {
        // 0 is never a valid resource id, so it serves as "no error".
        if (errorId == 0) {
            errorView.gone()
        } else {
            errorView.setText(errorId)
            errorView.visible()
        }
    }

    override fun setSpinnerPosition(position: Int) {
        // No adapter counts as zero items; e.g. with three items, position 3 or -1 is ignored.
        val count = spinner.adapter?.count ?: 0
        if (position in 0 until count) spinner.setSelection(position)
    }

    override fun setVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showProgress() {
        progressBar.visible()
        // The edit text stays usable while the progress shows.
        spinner.isEnabled = false
    }

    override fun hideProgress() {
        progressBar.gone()
        spinner.isEnabled = true
    }
}

/*
 * Shows a paged list of feedback entries and a form for sending new feedback, optionally with an
 * image from the gallery or camera. The inflated root is used as a FeedBackView, which receives
 * the adapter and callbacks for loading the first page, loading more, sending and choosing an
 * image. The fragment runs commands through norneNoController and pushes each result back into
 * that view. Picked images return through onActivityResult, which tells the gallery (146) and
 * camera (147) request codes apart. tempCameraImageFile carries the camera's target file from the
 * launch to the result.
 */
package com.norneno.presentation.feature.feedback.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.analytics.eventprovider.FeedBackEvents
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.FeedBackResponse
import com.norneno.data.ws.response.SendFeedBackResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetFeedBacksCommand
import com.norneno.domain.command.SendFeedBackCommand
import com.norneno.domain.command.SendFeedbackWithImageCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.utility.DomainUtils
import com.norneno.extension.showDialog
import com.norneno.presentation.base.dialog.customButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.feedback.adapter.FeedBackAdapter
import com.norneno.presentation.feature.feedback.view.FeedBackView
import com.norneno.presentation.utils.ImageUtils
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.karumi.dexter.listener.single.CompositePermissionListener
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener
import java.io.File

class FeedBackListFragment : BaseMainFragment() {

    companion object {

        val TAG = "FeedBackListFragment"

        fun newInstance(): FeedBackListFragment = FeedBackListFragment()
    }

    /**
     * Created once per fragment instance in onCreate and handed to each new view in onViewCreated,
     * so it outlives view recreation.
     */
    private lateinit var feedBackAdapter: FeedBackAdapter

    private var feedBackView: FeedBackView? = null

    /**
     * Set just before the camera is launched and read when result 147 arrives, because the capture
     * intent returns no data of its own.
     */
    private var tempCameraImageFile: File? = null

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedBackAdapter = FeedBackAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root of fragment_feedback must be a FeedBackView, or this unchecked cast throws
        // ClassCastException.
        feedBackView = view as FeedBackView
        feedBackView?.apply {
            initListAdapter(feedBackAdapter)
            initFirstItemListener(::loadFirstItems)
            initMoreItemsListener(::loadMoreItems)
            initSendFeedBackListener(::sendFeedback)
            // hasFile decides whether the delete option is shown. The camera option appears only
            // when DomainUtils.isHaveCamera() is true, and the gallery option is always offered.
            initImageLoadListener { hasFile ->
                showDialog {
                    customButton(getString(R.string.feedback_load_image_gallery)) {
                        checkPermissionStorage()
                    }
                    if (DomainUtils.isHaveCamera()) {
                        customButton(getString(R.string.feedback_load_image_camera)) {
                            loadImageFromCamera()
                        }
                    }
                    if (hasFile) {
                        customButton(getString(R.string.feedback_delete_image)) {
                            feedBackView?.updateSendFeedbackImage(null)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        feedBackView?.apply {
            // A first-page load is requested only when the view says it still needs one, so
            // returning to the fragment does not refetch a list that is already shown.
            if (isNeedLoadFirstItem()) {
                updateItems(true)
            }
        }
    }

    private fun loadFirstItems(limit: Int, showProgress: Boolean) {
        // A null id asks for the first page, whereas loadMoreItems passes the id supplied by the
        // view. The progress indicator is attached only when showProgress is true.
        norneNoController.execute(GetFeedBacksCommand(context, limit, null), ErrorLoadCallback<FeedBackResponse>(activityNotNull).apply {
            if (showProgress) progress = feedBackView
            isCatchCache = true
            onSuccess = {
                feedBackView?.updateFirstItem(it)
            }
        })
    }

    private fun loadMoreItems(limit: Int, id: String) {
        // No progress is set, so paging loads do not show the view's progress indicator.
        norneNoController.execute(GetFeedBacksCommand(context, limit, id), ErrorLoadCallback<FeedBackResponse>(activityNotNull).apply {
            isCatchCache = true
            onSuccess = {
                feedBackView?.updateMoreItems(it)
            }
        })
    }

    //For reviews loading image
    internal fun checkPermissionStorage() {
        // Opens the gallery picker only after READ_EXTERNAL_STORAGE is granted. A denial instead
        // shows a snackbar with a button to open settings.
        val permissionListener = object : BasePermissionListener() {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                super.onPermissionGranted(response)
                showFileChooser()
            }
        }
        // If the fragment has no view, the permission check is skipped entirely. The snackbar is
        // anchored to the root view, which is cast to ViewGroup.
        view?.apply {
            Dexter.withActivity(activity)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(CompositePermissionListener(
                    SnackbarOnDeniedPermissionListener.Builder.with(
                        rootView as ViewGroup, R.string.permission_snackbar_message)
                        .withOpenSettingsButton(R.string.permission_snackbar_button)
                        .build(),
                    permissionListener))
                .check()
        }
    }

    //For reviews loading image
    private fun showFileChooser() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        // Request code 146 must match the gallery branch in onActivityResult.
        startActivityForResult(intent, 146)
    }

    //For reviews loading image
    internal fun loadImageFromCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, an error dialog is shown and no temporary file is
        // created.
        if (intent.resolveActivity(context.packageManager) == null) {
            showDialog(R.string.error_no_camera) {
                okButton {}
            }
            return
        }
        val imageFile = ImageUtils.getFileForCameraImage(context)
        // The file is stored before the activity starts so that the result handler can find it.
        tempCameraImageFile = imageFile
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(context, "com.example.cafe.fileprovider", imageFile))
        startActivityForResult(intent, 147)
    }

    //For reviews loading image
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Results that are not RESULT_OK, and any other request codes, fall through to the
            // superclass.
            requestCode == 146 && resultCode == Activity.RESULT_OK -> {
                // A successful result that carries no content URI is ignored without telling the
                // user.
                if (data == null || data.data == null)
                    return
                val imageFile = ImageUtils.getImageFileFromContentURI(context, data.data)
                // The image is attached only when the URI resolves to an existing regular file;
                // otherwise an error dialog is shown.
                if (imageFile != null && imageFile.isFile)
                    feedBackView?.updateSendFeedbackImage(imageFile)
                else
                    showDialog(R.string.error_adding_image) {
                        okButton {}
                    }
            }
            requestCode == 147 && resultCode == Activity.RESULT_OK -> {
                // If tempCameraImageFile is null, the camera result is ignored.
                tempCameraImageFile?.also { feedBackView?.updateSendFeedbackImage(it) }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun sendFeedback(text: String, type: FeedBackType?, imageFile: File?) {
        // The click event is logged before validation, so rejected attempts are counted too.
        FeedBackEvents.clickSendFeedBack()
        // Only a zero-length string is rejected here; text made only of whitespace passes this
        // check.
        if (text.isEmpty()) {
            showDialog(R.string.feedback_empty_message) {
                okButton {}
            }
            return
        }
        if (type == null) {
            showDialog(R.string.feedback_none_type) {
                okButton {}
            }
            return
        }

        // The image variant of the command is chosen only when a file is attached.
        norneNoController.execute(
            action = if (imageFile != null)
                SendFeedbackWithImageCommand(context, text, type, imageFile)
            else
                SendFeedBackCommand(context, text, type),
            loadCallback = ErrorLoadCallback<SendFeedBackResponse>(activityNotNull).apply {
                progress = feedBackView

                // Only NoInternetException triggers the failure event and the dialog; this handler
                // does nothing for other errors.
                onError = {
                    if (it is NoInternetException) {
                        FeedBackEvents.finishSendFeedBackFailure()
                        showDialog(R.string.error_send_feedback) {
                            okButton {}
                        }
                    }
                }

                // The success event is logged for every response, even when isSuccess() is false.
                // The dialog is shown and the form hidden only on isSuccess().
                onSuccess = {
                    FeedBackEvents.finishSendFeedBackSuccess()
                    if (it.isSuccess()) {
                        showDialog(R.string.feedback_published_after_checking_moderator) {
                            okButton {}
                        }
                        feedBackView?.hideSendFeedbackView()
                    }
                }
            }
        )
    }

    /**
     * Supplies the screen title to the base fragment.
     */
    override fun getTitleResId(context: Context): Int {
        return R.string.title_reviews
    }
}

/*
 * Sends feedback with a photo. The file is wrapped as one multipart form part and posted with the
 * text and type status taken from SendFeedBackCommand. The cache key is inherited, so it matches
 * the one used by plain text feedback.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.SendFeedBackResponse

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File
import java.io.IOException

/**
 * Form field name of the photo part in the multipart body.
 */
private const val IMAGE_PART = "image"

/**
 * Sends a feedback text of the given type with a photo as a multipart part.
 */
class SendFeedbackWithImageCommand(context: Context, text: String, type: FeedBackType, private val image: File) :
    SendFeedBackCommand(context, text, type) {

    @Throws(IOException::class)
    override fun execute(): SendFeedBackResponse {
        val body = RequestBody.create(MediaType.parse("image/*"), image)
        return createServiceForMainUrl()
            .sendFeedBackWithImage(branchId, text, type.status, MultipartBody.Part.createFormData(IMAGE_PART, image.name, body))
            .execute()
            .body()!!
    }
}

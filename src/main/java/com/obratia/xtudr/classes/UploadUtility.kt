/*
 * Sends a local file to one of six server endpoints as a multipart POST and reports the outcome to
 * the user. The public String overloads only wrap the path in a File and return at once. The
 * private File variants each run on a new thread: they pick the upload name and MIME type, show
 * the progress dialog, send the request synchronously through the shared OkHttpClient, and show a
 * result toast. All UI work (dialog and toasts) goes through runOnUiThread on the held activity.
 * The audio variant differs on success: it parses the JSON reply, stores its "audio" value in
 * Xtudr.usuariolastAudio and posts "receiveLastAudio" instead of showing a toast.
 */
package com.obratia.xtudr.classes

import android.app.Activity
import android.app.ProgressDialog
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.obratia.xtudr.R
import com.obratia.xtudr.Xtudr
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * token is not kept as a property; it is only baked into the endpoint URLs below, so a different
 * token needs a new instance, while album_id is read only by uploadPrivateAlbum at send time.
 */
class UploadUtility(
    var activity: Activity,
    token: String,
    val user_id: String,
    var album_id: String? = "",
) {
    /**
     * One client is shared by every upload, with 10-second connect, read and write limits; a
     * timeout surfaces as an exception from execute and ends in the failure toast.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    /**
     * Holds whichever progress dialog was shown last; it is read and written only inside
     * runOnUiThread blocks, and overlapping uploads share it, so the first upload to finish
     * dismisses the dialog that is current at that moment.
     */
    var dialog: ProgressDialog? = null
    /**
     * Each URL ends with the token as its last path segment; the six differ only in the server
     * action before it.
     */
    private val serverURL =
        "https://www.uploads.example/usuarios/app_agregar_imagen/$token"
    private val serverPrincipal =
        "https://www.uploads.example/usuarios/app_agregar_imagen_principal/$token"
    private val serverSecundaria =
        "https://www.uploads.example/usuarios/app_agregar_imagen_secundaria/$token"
    private val serverAudio =
        "https://www.uploads.example/usuarios/app_agregar_audio/$token"
    private val serverPrivateURL =
        "https://www.uploads.example/usuarios/app_agregar_imagen_privada/$token"
    private val serverPrivateAlbum =
        "https://www.uploads.example/usuarios/app_agregar_imagen_privada_album/$token"

    /**
     * Returns immediately; the upload runs on a background thread and its result arrives later as
     * a toast.
     */
    fun uploadFile(sourceFilePath: String, uploadedFileName: String? = null) {
        uploadFile(File(sourceFilePath), uploadedFileName)
    }

    fun uploadPrincipal(sourceFilePath: String, uploadedFileName: String? = null) {
        uploadPrincipal(File(sourceFilePath), uploadedFileName)
    }

    fun uploadSecundaria(sourceFilePath: String, uploadedFileName: String? = null) {
        uploadSecundaria(File(sourceFilePath), uploadedFileName)
    }

    fun uploadAudio(sourceFilePath: String, uploadedFileName: String? = null) {
        uploadAudio(File(sourceFilePath), uploadedFileName)
    }

    fun uploadPrivateFile(sourceFilePath: String, uploadedFileName: String? = null) {
        uploadPrivateFile(File(sourceFilePath), uploadedFileName)
    }

    fun uploadPrivateAlbum(sourceFilePath: String, uploadedFileName: String? = null) {
        uploadPrivateAlbum(File(sourceFilePath), uploadedFileName)
    }

    /**
     * Posts the file as form part "file" together with "user_id" to serverURL; the other image
     * variants follow the same steps and differ only in endpoint and, for the album variant, one
     * extra field.
     */
    private fun uploadFile(sourceFile: File, uploadedFileName: String? = null) {
        Thread {
            // Use file name if there is no custom uploaded file name
            val fileName = uploadedFileName ?: sourceFile.name

            // Get mime type or cancel
            val mimeType: String? = getMimeType(sourceFile) ?: return@Thread

            // The dialog is shown only after the MIME check, so a file whose extension has no
            // known type ends silently, with no dialog and no toast.
            toggleProgressDialog(true)
            // Declared outside try so that finally can close the body; it stays null when execute
            // throws.
            var response: okhttp3.Response? = null
            try {
                // Prepare message body
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, sourceFile.asRequestBody(
                        mimeType!!.toMediaTypeOrNull()))
                    .addFormDataPart("user_id", user_id)
                    .build()

                // Prepare request
                val request: Request = Request.Builder()
                    .url(serverURL)
                    .post(requestBody)
                    .build()

                // Send call (and wait for response)
                response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Show result
                if(response.isSuccessful) {
                    val res = activity.resources.getString(R.string.img_ok)
                    showToast(res)
                } else {
                    val res = activity.resources.getString(R.string.img_ko)
                    showToast(res)
                }
            } catch (e: Exception) {
                // Any failure while building the body, reading the file or talking to the server
                // lands here and shows the same message as a non-2xx reply.
                e.printStackTrace()
                val res = activity.resources.getString(R.string.img_ko)
                showToast(res)
            } finally {
                // Releases the response body and its connection; after an exception the response
                // is still null and nothing is closed.
                response?.body?.close()
                // Dismissing in finally covers the success, error and exception paths once the
                // dialog has been shown.
                toggleProgressDialog(false)
            }
        }.start()
    }

    /**
     * Same flow as uploadFile, sent to serverPrivateURL.
     */
    private fun uploadPrivateFile(sourceFile: File, uploadedFileName: String? = null) {
        Thread {
            // Use file name if there is no custom uploaded file name
            val fileName = uploadedFileName ?: sourceFile.name

            // Get mime type or cancel
            val mimeType: String? = getMimeType(sourceFile) ?: return@Thread

            toggleProgressDialog(true)
            var response: okhttp3.Response? = null
            try {
                // Prepare message body
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, sourceFile.asRequestBody(
                        mimeType!!.toMediaTypeOrNull()))
                    .addFormDataPart("user_id", user_id)
                    .build()

                // Prepare request
                val request: Request = Request.Builder()
                    .url(serverPrivateURL)
                    .post(requestBody)
                    .build()

                // Send call (and wait for response)
                response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Show result
                if(response.isSuccessful) {
                    val res = activity.resources.getString(R.string.img_ok)
                    showToast(res)
                } else {
                    val res = activity.resources.getString(R.string.img_ko)
                    showToast(res)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val res = activity.resources.getString(R.string.img_ko)
                showToast(res)
            } finally {
                response?.body?.close()
                toggleProgressDialog(false)
            }
        }.start()
    }

    /**
     * Same flow as uploadFile plus an "album_id" form part, sent to serverPrivateAlbum; a null
     * album_id makes the !! throw inside try, which ends in the failure toast.
     */
    private fun uploadPrivateAlbum(sourceFile: File, uploadedFileName: String? = null) {
        Thread {
            // Use file name if there is no custom uploaded file name
            val fileName = uploadedFileName ?: sourceFile.name

            // Get mime type or cancel
            val mimeType: String? = getMimeType(sourceFile) ?: return@Thread

            toggleProgressDialog(true)
            var response: okhttp3.Response? = null
            try {
                // Prepare message body
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, sourceFile.asRequestBody(
                        mimeType!!.toMediaTypeOrNull()))
                    .addFormDataPart("user_id", user_id)
                    .addFormDataPart("album_id", album_id!!)
                    .build()

                // Prepare request
                val request: Request = Request.Builder()
                    .url(serverPrivateAlbum)
                    .post(requestBody)
                    .build()

                // Send call (and wait for response)
                response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Show result
                if(response.isSuccessful) {
                    val res = activity.resources.getString(R.string.img_ok)
                    showToast(res)
                } else {
                    val res = activity.resources.getString(R.string.img_ko)
                    showToast(res)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val res = activity.resources.getString(R.string.img_ko)
                showToast(res)
            } finally {
                response?.body?.close()
                toggleProgressDialog(false)
            }
        }.start()
    }

    /**
     * Same flow as uploadFile, sent to serverPrincipal.
     */
    private fun uploadPrincipal(sourceFile: File, uploadedFileName: String? = null) {
        Thread {
            // Use file name if there is no custom uploaded file name
            val fileName = uploadedFileName ?: sourceFile.name

            // Get mime type or cancel
            val mimeType: String? = getMimeType(sourceFile) ?: return@Thread

            toggleProgressDialog(true)
            var response: okhttp3.Response? = null
            try {
                // Prepare message body
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, sourceFile.asRequestBody(
                        mimeType!!.toMediaTypeOrNull()))
                    .addFormDataPart("user_id", user_id)
                    .build()

                // Prepare request
                val request: Request = Request.Builder()
                    .url(serverPrincipal)
                    .post(requestBody)
                    .build()

                // Send call (and wait for response)
                response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Show result
                if(response.isSuccessful) {
                    val res = activity.resources.getString(R.string.img_ok)
                    showToast(res)
                } else {
                    val res = activity.resources.getString(R.string.img_ko)
                    showToast(res)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val res = activity.resources.getString(R.string.img_ko)
                showToast(res)
            } finally {
                response?.body?.close()
                toggleProgressDialog(false)
            }
        }.start()
    }

    /**
     * Same flow as uploadFile, sent to serverSecundaria.
     */
    private fun uploadSecundaria(sourceFile: File, uploadedFileName: String? = null) {
        Thread {
            // Use file name if there is no custom uploaded file name
            val fileName = uploadedFileName ?: sourceFile.name

            // Get mime type or cancel
            val mimeType: String? = getMimeType(sourceFile) ?: return@Thread

            toggleProgressDialog(true)
            var response: okhttp3.Response? = null
            try {
                // Prepare message body
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, sourceFile.asRequestBody(
                        mimeType!!.toMediaTypeOrNull()))
                    .addFormDataPart("user_id", user_id)
                    .build()

                // Prepare request
                val request: Request = Request.Builder()
                    .url(serverSecundaria)
                    .post(requestBody)
                    .build()

                // Send call (and wait for response)
                response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Show result
                if(response.isSuccessful) {
                    val res = activity.resources.getString(R.string.img_ok)
                    showToast(res)
                } else {
                    val res = activity.resources.getString(R.string.img_ko)
                    showToast(res)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val res = activity.resources.getString(R.string.img_ko)
                showToast(res)
            } finally {
                response?.body?.close()
                toggleProgressDialog(false)
            }
        }.start()
    }

    /**
     * The file goes in a form part named "audio" rather than "file", and a successful reply
     * updates stored state instead of showing a toast.
     */
    private fun uploadAudio(sourceFile: File, uploadedFileName: String? = null) {
        Thread {
            // Use file name if there is no custom uploaded file name
            val fileName = uploadedFileName ?: sourceFile.name

            // Get mime type or cancel
            val mimeType: String? = getMimeType(sourceFile) ?: return@Thread

            toggleProgressDialog(true)
            var response: okhttp3.Response? = null
            try {
                // Prepare message body
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("audio", fileName, sourceFile.asRequestBody(
                        mimeType!!.toMediaTypeOrNull()))
                    .addFormDataPart("user_id", user_id)
                    .build()

                // Prepare request
                val request: Request = Request.Builder()
                    .url(serverAudio)
                    .post(requestBody)
                    .build()

                // Send call (and wait for response)
                response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // The body is read whatever the status; a response without a body makes the !!
                // throw, which leads to the failure toast.
                val res = response.body!!.string()

                // Show result
                if(response.isSuccessful && res != null) {
                    // guardar el último audio del usuario y avisar
                    val resjson = JSONObject(res.toString())

                    // For a reply such as {"audio":"a1.m4a"} this stores "a1.m4a"; a missing key
                    // or a body that is not JSON throws, and the catch shows the failure toast.
                    Xtudr.usuariolastAudio = resjson.getString("audio")
                    // Posted from the worker thread right after the stored value changes.
                    NotificationCenter.defaultCenter().postNotification("receiveLastAudio")
                } else {
                    // Non-2xx replies show the generic failure message.
                    val res = activity.resources.getString(R.string.img_ko)
                    showToast(res)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val res = activity.resources.getString(R.string.img_ko)
                showToast(res)
            } finally {
                response?.body?.close()
                toggleProgressDialog(false)
            }
        }.start()
    }

    /**
     * Takes the extension from the path and maps it through the platform table, for example
     * "/x/clip.mp3" gives "mp3" and then "audio/mpeg"; an extension missing from the table yields
     * null, which makes callers stop before any request.
     */
    private fun getMimeType(file: File): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.path)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }

    /**
     * Callers run on worker threads, so the toast is posted to the activity's UI thread.
     */
    private fun showToast(message: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * true replaces any current dialog with a fresh one, false only dismisses; when the activity
     * is finishing the call does nothing, so no dialog is attached to a closing activity.
     */
    private fun toggleProgressDialog(bool: Boolean) {
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                if (bool) {
                    dialog?.dismiss()
                    // Empty title, uploading message, indeterminate spinner.
                    dialog = ProgressDialog.show(activity, "", activity.resources.getString(
                        R.string.img_uploading), true)
                } else
                    dialog?.dismiss()
            }
        }
    }

}

/*
 * Handles a bridge message that asks the app to share a file given as a data URI. handleShareFile
 * parses the URI, writes its decoded bytes to a file under the cache directory, builds an
 * ACTION_SEND intent carrying a content URI for that file, and starts a chooser from the
 * application context. The file work and the chooser run in a coroutine, while a parse failure is
 * answered at once. Every path ends in a "shareFileResponse" message back to the sender. Failures
 * are logged and sent to analytics through reportError, and success is reported through
 * sendShareResponse.
 */
package app.natives

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.messaging.MessageHandler
import app.messaging.NativeBridge
import app.ui.FileUtil
import app.ui.IntentUtil
import app.ui.Base64Strings.decodeBase64
import app.util.DataUri
import app.util.WeakReferenceDelegate
import app.webresource.ShareFilePayload
import analytics.AnalyticsEventType
import analytics.EventListener
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import di.DependencyModule
import log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogMapper
import messagequeue.Message
import java.io.File
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Handles "shareFile" messages by writing the data URI content to a cached file
 * and offering it through a share chooser.
 */
internal class ShareFileHandler(
        analyticsLogger: EventListener?) :
        MessageHandler,
        CoroutineScope {
    /**
     * The getter builds a new SupervisorJob on every access, so each launch in handleShareFile
     * runs under its own parent job on the dispatcher returned by DependencyModule.io().
     */
    override val coroutineContext: CoroutineContext
        get() = DependencyModule.io() + SupervisorJob()

    /**
     * Every use goes through ?., so a missing listener only skips analytics and never stops a
     * share.
     */
    private val analyticsLogger by WeakReferenceDelegate(analyticsLogger)

    /**
     * Files left from earlier shares are removed when the handler is built, but only if an
     * application is available at that moment.
     */
    init {
        // Purge file cache on init
        KlarnaMobileSDKCommon.application?.also {
            FileUtil.instance.clearSharedFiles(it)
        }
    }

    override fun canHandle(message: Message): Boolean {
        return message.action == "shareFile"
    }

    override fun handle(
        message: Message,
        nativeBridge: NativeBridge
    ) {
        // Actions other than "shareFile" are ignored without a response.
        when (message.action) {
            "shareFile" -> handleShareFile(message = message, nativeBridge = nativeBridge)
        }
    }

    /**
     * Logs the message and sends a "shareFileError" analytics event with the same payload fields
     * as the other share events. The error is always logged, even when no analytics listener is
     * set.
     */
    fun reportError(
        message: String,
        fileName: String?,
        dataUri: DataUri?,
        rawDataUri: String?
    ) {
        Logger.error(from = this, message = message)
        analyticsLogger?.onEvent(
            LogMapper.fromMessage(
                "shareFileError",
                message
            ).addPayload(
                payload = ShareFilePayload.create(
                    fileName = fileName,
                    dataUri = dataUri,
                    rawDataUri = rawDataUri
                )
            )
        )
    }

    /**
     * Replies to the original sender with the same messageId so the web side can match the answer
     * to its request. The success flag travels as the string "true" or "false". Only success sends
     * an analytics event here, so failure paths must call reportError themselves.
     */
    fun sendShareResponse(
        message: Message,
        nativeBridge: NativeBridge,
        fileName: String?,
        dataUri: DataUri?,
        rawDataUri: String?,
        success: Boolean
    ) {
        val shareResponse = Message(
            "shareFileResponse",
            nativeBridge.getTargetName(),
            message.sender,
            message.messageId,
            mapOf("success" to "$success")
        )

        nativeBridge.sendMessageToQueue(shareResponse)

        if (success) {
            // If success, report the success event
            analyticsLogger?.onEvent(
                LogMapper.toLogEntry(AnalyticsEventType.SHARE_FILE_SUCCESS).addPayload(
                    payload = ShareFilePayload.create(
                        fileName = fileName,
                        dataUri = dataUri,
                        rawDataUri = rawDataUri
                    )
                )
            )
        }
    }

    /**
     * Both params may be missing; a null dataUri string is handed to DataUri.parse, and a null
     * fileName later becomes a random name. The SHARE_FILE event fires before any checks, so every
     * attempt is counted, including failed ones.
     */
    fun handleShareFile(
        message: Message,
        nativeBridge: NativeBridge
    ) {
        val fileName = message.params["fileName"]
        val rawDataUri = message.params["dataUri"]
        val dataUri = DataUri.parse(rawDataUri = rawDataUri)

        analyticsLogger?.onEvent(
            LogMapper.toLogEntry(AnalyticsEventType.SHARE_FILE).addPayload(
                payload = ShareFilePayload.create(
                    fileName = fileName,
                    dataUri = dataUri,
                    rawDataUri = rawDataUri
                )
            )
        )

        // A parse failure is answered on the caller's thread, without starting a coroutine.
        if (dataUri == null) {
            reportError(
                message = "Failed to parse the Data URI.",
                fileName = fileName,
                dataUri = null,
                rawDataUri = rawDataUri
            )
            sendShareResponse(
                message = message,
                nativeBridge = nativeBridge,
                fileName = fileName,
                dataUri = dataUri,
                rawDataUri = rawDataUri,
                success = false
            )
        } else {
            launch {
                val shareIntent = getShareIntent(fileName = fileName, dataUri = dataUri, rawDataUri = rawDataUri)

                // A null intent means getFileUri has already called reportError with the cause, so
                // only the response is sent here.
                if (shareIntent == null) {
                    sendShareResponse(
                        message = message,
                        nativeBridge = nativeBridge,
                        fileName = fileName,
                        dataUri = dataUri,
                        rawDataUri = rawDataUri,
                        success = false
                    )
                } else {
                    val application = KlarnaMobileSDKCommon.application
                    // Here the response goes out before the error is reported, unlike the
                    // parse-failure path, where the error is reported first.
                    if (application == null) {
                        // If no application exists emit error event.
                        sendShareResponse(
                            message = message,
                            nativeBridge = nativeBridge,
                            fileName = fileName,
                            dataUri = dataUri,
                            rawDataUri = rawDataUri,
                            success = false
                        )
                        reportError(
                            message = "Missing application while trying to share a file.",
                            fileName = fileName,
                            dataUri = dataUri,
                            rawDataUri = rawDataUri
                        )
                    } else {
                        withContext(DependencyModule.io()) {
                            // If no installed activity accepts the intent, the chooser is not
                            // started and the request fails with an error report.
                            val intentResolved = IntentUtil.instance.canResolveIntent(application, shareIntent)

                            if (intentResolved) {
                                // The chooser has no title. The flag below is added to the
                                // chooser, not to the inner intent, because it is the chooser that
                                // starts from a non-activity context.
                                val intentChooser = Intent.createChooser(shareIntent, null)
                                // Needed to start an activity from the application context
                                intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                                // The result of tryStartActivity becomes the success flag, so a
                                // start that fails inside it is answered as a failure.
                                val shareSuccess = IntentUtil.instance.tryStartActivity(application, intentChooser, analyticsLogger)

                                sendShareResponse(
                                    message = message,
                                    nativeBridge = nativeBridge,
                                    fileName = fileName,
                                    dataUri = dataUri,
                                    rawDataUri = rawDataUri,
                                    success = shareSuccess
                                )
                            } else {
                                sendShareResponse(
                                    message = message,
                                    nativeBridge = nativeBridge,
                                    fileName = fileName,
                                    dataUri = dataUri,
                                    rawDataUri = rawDataUri,
                                    success = false
                                )

                                reportError(
                                    message = "Couldn't find any activities on the " +
                                            "device to handle the file we were trying to share.",
                                    fileName = fileName,
                                    dataUri = dataUri,
                                    rawDataUri = rawDataUri
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null only when no file URI could be made. The MIME type comes from the data URI, so
     * the receiving apps are picked by that type.
     */
    private suspend fun getShareIntent(
        fileName: String?,
        dataUri: DataUri,
        rawDataUri: String?
    ): Intent? {
        val fileUri = getFileUri(fileName = fileName, dataUri = dataUri, rawDataUri = rawDataUri)

        return if (fileUri == null) {
            null
        } else {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = dataUri.mimeType
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // The read grant covers the URI in clipData. Setting clipData as well as EXTRA_STREAM
            // lets the target app open the content URI without a storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.clipData = ClipData.newRawUri(fileName, fileUri)

            intent
        }
    }

    private suspend fun getFileUri(
        fileName: String?,
        dataUri: DataUri,
        rawDataUri: String?
    ): Uri? {
        // Empty data is rejected before any file is created, so no zero-length file is shared.
        return if (dataUri.data.isNotEmpty()) {
            withContext(DependencyModule.io()) {
                val application = KlarnaMobileSDKCommon.application

                var fileUri: Uri? = null

                if (application != null) {
                    // Any Throwable in this block is caught and reported, leaving fileUri null.
                    // That includes the IllegalArgumentException from resolveShareFile, a decode
                    // failure and a write error.
                    try {
                        val tempFile = application.resolveShareFile(fileName = fileName, dataUri = dataUri)
                        // For example, data "hello" that is not marked base64 is written as the
                        // five UTF-8 bytes of that text. Base64 data is decoded first.
                        val bytes = if (dataUri.isBase64) decodeBase64(dataUri.data) else dataUri.data.toByteArray()
                        // writeBytes replaces any earlier file with the same name, so sharing the
                        // same fileName twice keeps only the latest content.
                        tempFile.writeBytes(bytes)

                        // The file is checked again after the write, and a content URI is made
                        // only if it both exists and can be read.
                        if (!FileUtil.instance.fileExists(tempFile)) {
                            reportError(
                                message = "Failed to get the file URI. The file " +
                                        "doesn't exist in the path.",
                                fileName = fileName,
                                dataUri = dataUri,
                                rawDataUri = rawDataUri
                            )
                        } else if (!FileUtil.instance.canReadFile(tempFile)) {
                            reportError(
                                message = "Failed to read the file URI. The file " +
                                        "is not readable in the path.",
                                fileName = fileName,
                                dataUri = dataUri,
                                rawDataUri = rawDataUri
                            )
                        } else {
                            // The authority is the app's package name plus a fixed suffix, so it
                            // differs per host app. FileUtil turns the cache file into a URI under
                            // that authority.
                            fileUri = FileUtil.instance.getFileUri(
                                application,
                                application.applicationContext.packageName + ".klarna.fileprovider.share",
                                tempFile
                            )
                        }
                    } catch (error: Throwable) {
                        reportError(
                            message = "Failed to get the file URI. Error: ${error.message}",
                            fileName = fileName,
                            dataUri = dataUri,
                            rawDataUri = rawDataUri
                        )
                    }
                }

                // A missing application is reported here, after the try block, and the result
                // stays null.
                if (application == null) {
                    reportError(
                        message = "Missing application to get the file URI to share.",
                        fileName = fileName,
                        dataUri = dataUri,
                        rawDataUri = rawDataUri
                    )
                }

                fileUri
            }
        } else {
            reportError(
                message = "Didn't create the file URI. The data content is empty.",
                fileName = fileName,
                dataUri = dataUri,
                rawDataUri = rawDataUri
            )

            null
        }
    }

    /**
     * Builds the target file inside a fixed subfolder of the cache directory. mkdirs creates the
     * folder if needed and does nothing if it already exists.
     */
    private fun Context.resolveShareFile(fileName: String?, dataUri: DataUri): File {
        val storageDir = File(
            "${this.cacheDir}/klarna_mobile_sdk_shared_files"
        )

        storageDir.mkdirs()
        // Use a random name if none is given and add an extension from the mime type if the name has none.
        var finalFileName = if (fileName.isNullOrBlank()) {
            "file_${UUID.randomUUID()}"
        } else {
            // For example, a null or blank name such as "  " becomes "file_" plus a random UUID,
            // while "report.txt" is kept as given.
            fileName
        }

        // An extension is added only when the name has none. If the MIME type maps to "pdf", a
        // name without an extension becomes "<name>.pdf". If no extension is found, the name is
        // left unchanged.
        if (FileUtil.instance.getFileExtension(finalFileName) == null) {
            val fileExtension = FileUtil.instance.getExtensionFromMimeType(dataUri.mimeType)

            if (fileExtension != null && !fileExtension.isBlank()) {
                finalFileName = "$finalFileName.$fileExtension"
            }
        }

        val shareFile = File(storageDir.path, finalFileName)
        // The separator is appended so that a sibling folder whose name merely starts with the
        // same text does not pass the prefix test.
        val storageDirPath = storageDir.canonicalPath + File.separator
        // A name such as "../x" resolves outside the folder once made canonical, so it is rejected
        // here. getFileUri catches the exception and reports it.
        if (!shareFile.canonicalPath.startsWith(storageDirPath)) {
            throw IllegalArgumentException("The file name resolves outside of the shared files directory.")
        }

        return shareFile
    }
}

/*
 * Runs a one-to-one Nearby Connections file transfer: the sending side discovers, the receiving
 * side advertises, and a connection is accepted for one endpoint at a time. Once connected, the
 * sender sends a manifest as JSON control messages (BEGIN, then one ENTRY per file). The receiver
 * answers READY when its manifest is complete, and the sender then sends files one by one. The
 * receiver copies each finished file into a ShareOn folder and replies SAVED, which lets the
 * sender move to the next file. All state lives on the main-thread scope and is guarded by
 * isActive(), while timeout jobs and failTransfer() end stalled or broken sessions.
 */
package shareit.sharekar.midrop.easyshare.copydata

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.webkit.MimeTypeMap
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.google.android.gms.nearby.connection.Strategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import shareit.sharekar.midrop.easyshare.copydata.database.TransferredFilesDatabase
import shareit.sharekar.midrop.easyshare.copydata.dataclass.FileMetaData
import app.category.ui.ScannerFragment
import app.category.ui.TransferProgressFragment
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

class ConnectionManager(private val activity: MainActivity) : CoroutineScope {
    // Main-thread scope; cancelled by close().
    private val scope: CoroutineScope = MainScope()
    /**
     * Delegating to the MainScope makes every launch here run on the main thread, and lets close()
     * cancel timers, save jobs and batch preparation in one call.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    /**
     * Advertising and discovery must use the same id, or the two devices never see each other.
     */
    val serviceId = "com.example.sharefiles"
    /**
     * Read once at construction, while startAdvertisingOrDiscovery asks the activity again on each
     * call.
     */
    val isSender = activity.isSenderMode()

    var fragment: ScannerFragment? = null
        private set
    private var targetDeviceName: String? = null
    /**
     * Endpoint of a connection being set up; it is cleared when the connection succeeds or
     * endSession runs.
     */
    private var remoteEndpointId: String? = null
    /**
     * Endpoint of the connected peer; set only on a STATUS_OK result and cleared on disconnect.
     */
    private var peerEndpointId: String? = null
    private var closed = false
    private var timeoutJob: Job? = null
    /**
     * Created by startSendingBatch on the sender, or by the first BEGIN/ENTRY message on the
     * receiver.
     */
    private var session: NearbyTransferSession? = null
    /**
     * Sender only: set by the READY message; until then sendNextFile does nothing.
     */
    private var peerReady = false
    /**
     * Ensures the receiver sends READY at most once per manager.
     */
    private var readySentToPeer = false
    /**
     * Marks a failure that happened before any session existed, so failTransfer runs only once.
     */
    private var aborted = false
    /**
     * Maps each discovered endpoint id to its advertised name.
     */
    private val discoveredDevices = mutableMapOf<String, String>()
    /**
     * Sender's outgoing file payloads by payload id; each descriptor is closed once its file is
     * both transferred and saved.
     */
    private val pendingPayloads = mutableMapOf<Long, Payload>()
    private val incomingPayloads = mutableMapOf<Long, Payload>()
    /**
     * saveIfComplete is reached from both callbacks, so this set stops a second save of the same
     * id.
     */
    private val savingPayloadIds = mutableSetOf<Long>()
    private val saveJobs = mutableMapOf<Long, Job>()
    /**
     * Files the sender has already handed to Nearby; a SAVED message is accepted only for these
     * ids.
     */
    private val requestedPayloadIds = mutableSetOf<Long>()
    /**
     * Receiver only: maps the bytes-payload id of each SAVED message to the file's payload id, so
     * the file counts as saved locally only after that message is delivered.
     */
    private val savedPayloadMap = mutableMapOf<Long, Long>()
    private val fileMetaDataByPayload = mutableMapOf<Long, FileMetaData>()

    /**
     * False after close(), once the activity holds another manager, or while the activity is going
     * away; every callback checks it so a stale manager ignores events.
     */
    fun isActive() = !closed && activity.getConnectionManager() === this && !activity.isExiting() && !activity.isFinishing && !activity.isDestroyed
    private fun isCurrentPeer(endpointId: String) = isActive() && endpointId == peerEndpointId

    val payloadCallback = object : PayloadCallback() {
        override fun onPayloadReceived(endpointId: String, payload: Payload) {
            // Events from any endpoint but the connected peer, or after the session has finished,
            // are dropped.
            if (!isCurrentPeer(endpointId) || session?.isFinished() == true) return
            try {
                when (payload.type) {
                    // Bytes payloads carry the JSON control messages; a null byte array is
                    // ignored.
                    Payload.Type.BYTES -> handleMessage(payload.asBytes() ?: return)
                    Payload.Type.FILE -> {
                        val current = session ?: error("File arrived before its manifest")
                        // A file is accepted only on the receiver, after the manifest is complete,
                        // and only if the manifest lists its id; a failed check throws and ends in
                        // failTransfer.
                        require(!isSender && current.isManifestComplete() && current.hasPayload(payload.id))
                        incomingPayloads.putIfAbsent(payload.id, payload)
                        // The save also needs a SUCCESS update, so whichever of the two events
                        // comes last starts it.
                        saveIfComplete(payload.id)
                    }
                    else -> Unit
                }
            } catch (exception: Exception) {
                failTransfer("Invalid transfer message", exception)
            }
        }

        override fun onPayloadTransferUpdate(endpointId: String, update: PayloadTransferUpdate) {
            if (!isCurrentPeer(endpointId) || session?.isFinished() == true) return
            val current = session
            // Ids listed in the manifest are file transfers, and any other id is a control
            // message.
            if (current?.hasPayload(update.payloadId) == true) {
                when (update.status) {
                    PayloadTransferUpdate.Status.SUCCESS -> {
                        // A false return means this success was already counted, so the duplicate
                        // is ignored.
                        if (!current.markTransferred(update.payloadId)) return
                        armTimeoutTask()
                        if (isSender) {
                            if (current.isSaved(update.payloadId)) fileMetaDataByPayload[update.payloadId]?.let { recordHistory(it, false) }
                            sendNextFile()
                        } else saveIfComplete(update.payloadId)
                        releaseCompletedPayloads()
                    }
                    PayloadTransferUpdate.Status.FAILURE,
                    PayloadTransferUpdate.Status.CANCELED -> failTransfer("File transfer was interrupted")
                    PayloadTransferUpdate.Status.IN_PROGRESS -> {
                        armTimeoutTask()
                        // The Double math avoids Long overflow, e.g. 512 of 2048 bytes gives 25;
                        // an unknown or zero total gives 0.
                        val progress = if (update.totalBytes > 0) {
                            (update.bytesTransferred.toDouble() * 100 / update.totalBytes).toInt()
                        } else 0
                        current.updateProgress(update.payloadId, progress)
                        releaseCompletedPayloads()
                    }
                }
            } else {
                if (update.status == PayloadTransferUpdate.Status.SUCCESS) {
                    // Success of a SAVED message this device sent marks that file as saved here.
                    savedPayloadMap.remove(update.payloadId)?.let {
                        current?.markSaved(it)
                        releaseCompletedPayloads()
                    }
                }
                // Losing any control message fails the whole transfer.
                if (update.status == PayloadTransferUpdate.Status.FAILURE || update.status == PayloadTransferUpdate.Status.CANCELED) {
                    failTransfer("Transfer control packet was interrupted")
                }
            }
        }
    }

    val connectionLifecycleCallback = object : ConnectionLifecycleCallback() {
        override fun onConnectionInitiated(endpointId: String, info: ConnectionInfo) {
            if (!isActive()) return
            // Only one endpoint may be pending or connected; any other is rejected.
            if ((remoteEndpointId != null && remoteEndpointId != endpointId) || (peerEndpointId != null && peerEndpointId != endpointId)) {
                Nearby.getConnectionsClient(activity).rejectConnection(endpointId)
                return
            }
            remoteEndpointId = endpointId
            activity.setEndpointId(endpointId)
            activity.setDeviceName(info.endpointName)
            activity.setConnectionRequested(true)
            timeoutJob?.cancel()
            // The handshake must finish within 30 seconds, or endSession drops it and restarts
            // scanning.
            timeoutJob = launch {
                delay(30_000)
                if (isActive() && remoteEndpointId == endpointId) endSession(false)
            }
            fragment?.takeIf { it.isAdded }?.apply { showConnectedDevice(info.endpointName); showQrCode() }
            // The connection is accepted automatically, with no user confirmation.
            Nearby.getConnectionsClient(activity)
                .acceptConnection(endpointId, payloadCallback)
                .addOnFailureListener { exception ->
                    if (isActive() && remoteEndpointId == endpointId) endSession(false)
                }
        }

        override fun onConnectionResult(endpointId: String, result: ConnectionResolution) {
            // Results for anything but the pending endpoint are ignored.
            if (!isActive() || endpointId != remoteEndpointId) return
            activity.setConnectionRequested(false)
            if (result.status.statusCode == ConnectionsStatusCodes.STATUS_OK) {
                peerEndpointId = endpointId
                remoteEndpointId = null
                activity.setConnected(true)

                // The strategy allows one peer, so scanning stops once connected.
                Nearby.getConnectionsClient(activity).stopDiscovery()
                Nearby.getConnectionsClient(activity).stopAdvertising()
                activity.setDiscovering(false)
                activity.setAdvertising(false)

                activity.showProgressFragment()

                armTimeoutTask()
                // The sender starts building its manifest, while the receiver only refreshes the
                // progress view and waits for BEGIN.
                if (isSender) startSendingBatch() else releaseCompletedPayloads()
            } else {
                // Passes true only for a rejection, which endSession forwards to
                // updateConnectionUi.
                endSession(result.status.statusCode == ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED)
            }
        }

        override fun onDisconnected(endpointId: String) {
            if (!isCurrentPeer(endpointId)) return
            activity.setConnected(false)
            val current = session
            // Losing the peer before the session reaches COMPLETED fails the transfer;
            // peerEndpointId is cleared only after failTransfer has run.
            if (current?.phase != NearbyTransferSession.Phase.COMPLETED) {
                failTransfer("Peer disconnected")
            }
            peerEndpointId = null
        }
    }

    val endpointDiscoveryCallback = object : EndpointDiscoveryCallback() {
        override fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo) {
            // Once a peer is connected, newly found endpoints are neither listed nor used.
            if (!isActive() || peerEndpointId != null) return
            discoveredDevices[endpointId] = info.endpointName
            fragment?.showConnectedDevice(info.endpointName)
            // A name stored by onPairingCodeScanned connects as soon as that endpoint appears.
            if (targetDeviceName == info.endpointName) {
                requestConnectionTo(endpointId)
            }
        }

        override fun onEndpointLost(endpointId: String) {
            if (!isActive()) return
            discoveredDevices.remove(endpointId)
        }
    }

    fun startAdvertisingOrDiscovery() {
        // The sending side (isSender mirrors isSenderMode) discovers, and the receiving side
        // advertises.
        if (activity.isSenderMode()) startDiscovery() else startAdvertising()
    }

    fun showAdvertisingScreen() {
        showFragment(1)
        startAdvertising()
    }

    fun showDiscoveryScreen() {
        showFragment(0)
        startDiscovery()
    }

    /**
     * Replaces any scanner or progress fragment with a new scanner fragment;
     * commitAllowingStateLoss lets this run after the activity state has been saved.
     */
    private fun showFragment(advertisingMode: Int) {
        if (!isActive()) return
        val newFragment = ScannerFragment.newInstance(advertisingMode)
        fragment = newFragment

        val transaction = activity.supportFragmentManager.beginTransaction()
        activity.supportFragmentManager.fragments.forEach { if (it is ScannerFragment || it is TransferProgressFragment) transaction.remove(it) }
        transaction.add(R.id.idUpperA1, newFragment).commitAllowingStateLoss()
        activity.hidePicker()
    }

    fun startSendingBatch() {
        // Each selected item is copied with copy(), so later edits to the selection do not change
        // this batch.
        val selectedFiles = activity.getShareFragment()?.items?.map(FileMetaData::copy).orEmpty()
        if (selectedFiles.isEmpty()) {
            failTransfer("No files selected")
            return
        }
        // The random id tags every control message, and the receiver ignores messages with another
        // id.
        val current = NearbyTransferSession(UUID.randomUUID().toString()).also { session = it }
        launch {
            try {
                current.setExpectedCount(selectedFiles.size)
                selectedFiles.forEachIndexed { index, metadata ->
                    ensureActive()
                    // ensureActive stops on scope cancellation, while isActive() stops if the
                    // manager is no longer current.
                    if (!isActive()) return@launch
                    val file = File(requireNotNull(metadata.path))
                    // Failed checks here throw and are caught below as "Cannot prepare selected
                    // files".
                    require(file.isFile && file.canRead()) { "Selected file is no longer readable" }
                    val payload = Payload.fromFile(file)
                    pendingPayloads[payload.id] = payload
                    fileMetaDataByPayload[payload.id] = metadata
                    current.addEntry(NearbyTransferSession.FileEntry(
                        index,
                        payload.id,
                        metadata.name?.takeIf(String::isNotBlank) ?: file.name,
                        file.length()
                    ))
                }
                // Only the manifest is sent here; file bytes wait for the receiver's READY
                // message.
                sendTransferMessage("BEGIN", JSONObject().put("count", current.entries.size))
                current.entries.forEach { file ->
                    sendTransferMessage("ENTRY", JSONObject()
                        .put("index", file.index)
                        .put("payloadId", file.payloadId)
                        .put("name", file.name)
                        .put("size", file.size))
                }
                armTimeoutTask()
                releaseCompletedPayloads()
            } catch (exception: CancellationException) {
                // kotlinx's CancellationException is this same class, so rethrowing lets close()
                // stop the job without it counting as a failure.
                throw exception
            } catch (exception: Exception) {
                failTransfer("Cannot prepare selected files", exception)
            }
        }
    }

    /**
     * Adds the envelope to the given object, e.g. BEGIN becomes
     * {"count":3,"protocol":"shareon-transfer","version":1,"session":"<id>","kind":"BEGIN"}; with
     * no peer the message is silently dropped.
     */
    private fun sendTransferMessage(kind: String, payload: JSONObject = JSONObject()) {
        val endpoint = peerEndpointId ?: return
        val message = payload.put("protocol", "shareon-transfer").put("version", 1)
            .put("session", session?.sessionId ?: "initial").put("kind", kind).toString()
        val nearbyPayload = Payload.fromBytes(message.toByteArray(Charsets.UTF_8))
        // Recorded before sending so the payload callback can match the delivery of this message.
        if (kind == "SAVED") savedPayloadMap[nearbyPayload.id] = payload.getLong("payloadId")
        Nearby.getConnectionsClient(activity)
            .sendPayload(endpoint, nearbyPayload)
            .addOnFailureListener { exception -> if (isCurrentPeer(endpoint)) failTransfer("Control message failed", exception) }
    }

    /**
     * Malformed JSON or failed checks throw here; onPayloadReceived catches them and fails the
     * transfer.
     */
    private fun handleMessage(bytes: ByteArray) {
        val message = JSONObject(String(bytes, Charsets.UTF_8))
        require(message.getString("protocol") == "shareon-transfer" && message.getInt("version") == 1)
        val sessionId = message.getString("session")
        val kind = message.getString("kind")
        // CANCEL is handled before the session id check, so it ends any session.
        if (kind == "CANCEL") {
            session?.markCancelled()
            failTransfer("Transfer cancelled by peer")
            return
        }
        if (session == null) {
            // Only a receiver may start a session from the wire, and only with manifest messages;
            // it adopts the sender's id.
            require(!isSender && (kind == "BEGIN" || kind == "ENTRY"))
            session = NearbyTransferSession(sessionId)
        }
        val current = session ?: return
        // Messages from another session, or for a finished one, are ignored.
        if (current.sessionId != sessionId || current.isFinished()) return
        armTimeoutTask()
        when (kind) {
            "BEGIN" -> {
                require(!isSender)
                current.setExpectedCount(message.getInt("count"))
            }
            "ENTRY" -> {
                require(!isSender)
                current.addEntry(NearbyTransferSession.FileEntry(
                    message.getInt("index"),
                    message.getLong("payloadId"),
                    message.getString("name"),
                    message.getLong("size")
                ))
            }
            "READY" -> {
                require(isSender)
                peerReady = true
                sendNextFile()
            }
            "SAVED" -> {
                require(isSender)
                val payloadId = message.getLong("payloadId")
                // A SAVED message for a file that was never sent is treated as invalid.
                require(payloadId in requestedPayloadIds)
                if (current.markSaved(payloadId) && current.isTransferred(payloadId)) fileMetaDataByPayload[payloadId]?.let { recordHistory(it, false) }
                sendNextFile()
            }
            else -> error("Unknown transfer message")
        }
        // After each message the receiver checks whether the manifest is now complete, and sends
        // READY once.
        if (!isSender && current.isManifestComplete() && !readySentToPeer) {
            readySentToPeer = true
            sendTransferMessage("READY")
        }
        releaseCompletedPayloads()
    }

    /**
     * Picks the first entry not yet both transferred and saved. With A and B, A stays first until
     * both are true, so the repeat add fails and only A is sent; B goes after A's SAVED and
     * SUCCESS.
     */
    private fun sendNextFile() {
        val current = session ?: return
        if (!isActive() || !peerReady || current.isFinished()) return
        val nextPayload = current.entries.firstOrNull { !(current.isTransferred(it.payloadId) && current.isSaved(it.payloadId)) } ?: return
        if (!requestedPayloadIds.add(nextPayload.payloadId)) return
        val endpoint = peerEndpointId ?: return
        Nearby.getConnectionsClient(activity).sendPayload(endpoint, pendingPayloads.getValue(nextPayload.payloadId))
            .addOnFailureListener { exception -> if (isCurrentPeer(endpoint)) failTransfer("Cannot send file", exception) }
    }

    /**
     * Runs only when the payload has arrived, its transfer has succeeded and it is not yet saved;
     * the set guard allows one save per id.
     */
    private fun saveIfComplete(payloadId: Long) {
        val current = session ?: return
        val payload = incomingPayloads[payloadId] ?: return
        if (!current.isTransferred(payloadId) || current.isSaved(payloadId) || !savingPayloadIds.add(payloadId)) return
        val entry = current.entries.first { it.payloadId == payloadId }
        saveJobs[payloadId] = launch {
            try {
                // The copy runs on the IO dispatcher, and the rest resumes on the main thread.
                val destination = withContext(Dispatchers.IO) {
                    val source = requireNotNull(payload.asFile()?.asJavaFile())
                    val folder = File(Environment.getExternalStorageDirectory(), "ShareOn")
                    if (!folder.isDirectory && !folder.mkdirs()) error("Cannot create ShareOn folder")

                    // Keep only the last path segment so a received name cannot escape the folder.
                    val safeName = entry.name
                        .replace('\\', '/')
                        .substringAfterLast('/')
                    // For example, "../a.txt" becomes "a.txt", while "dir\.." becomes ".." and is
                    // rejected.
                    require(safeName.isNotBlank() && safeName != "." && safeName != "..")
                    val fileBaseName = File(folder, safeName)
                    var candidate = fileBaseName
                    var duplicateNumber = 1
                    // createNewFile reserves the name, so existing photo.jpg leads to "photo
                    // (1).jpg", then "photo (2).jpg".
                    while (!candidate.createNewFile()) {
                        val extension = fileBaseName.extension.takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ""
                        candidate = File(folder, "${fileBaseName.nameWithoutExtension} ($duplicateNumber)$extension")
                        duplicateNumber++
                    }
                    try {
                        source.inputStream().use { input ->
                            candidate.outputStream().use { output ->
                                val buffer = ByteArray(64 * 1024)
                                while (true) {
                                    // Lets a cancel from failTransfer or close() stop the copy
                                    // mid-file; the catch below then deletes the partial file.
                                    ensureActive()
                                    val read = input.read(buffer)
                                    if (read < 0) break
                                    output.write(buffer, 0, read)
                                }
                            }
                        }
                        // The copied length must match the size given in the manifest entry.
                        check(candidate.length() == entry.size) { "Incomplete received file" }
                        ensureActive()
                        // Nearby's received copy is deleted only after the new file is complete.
                        source.delete()
                        candidate
                    } catch (exception: Exception) {
                        candidate.delete()
                        throw exception
                    }
                }
                // A failure or close() during the copy means the file is not recorded or reported.
                if (!isActive() || current.isFinished()) return@launch
                // Keeps only the top-level MIME type, e.g. "image/jpeg" becomes "image".
                val metaData = FileMetaData(destination.path, destination.name, Uri.fromFile(destination), null, MimeTypeMap.getSingleton().getMimeTypeFromExtension(destination.extension.lowercase())?.substringBefore('/'))
                fileMetaDataByPayload[payloadId] = metaData
                recordHistory(metaData, true)
                MediaScannerConnection.scanFile(activity, arrayOf(destination.path), null, null)
                // Increments a counter in shared preferences under the R.string.stringLowerW key.
                activity.getSharedPreferences(activity.getString(R.string.stringLowerW), Context.MODE_PRIVATE).apply {
                    edit().putInt(activity.getString(R.string.stringLowerW), getInt(activity.getString(R.string.stringLowerW), 0) + 1).apply()
                }
                // SAVED tells the sender to move on to the next file.
                sendTransferMessage("SAVED", JSONObject().put("payloadId", payloadId))
                releaseCompletedPayloads()
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                failTransfer("Cannot save received file", exception)
            } finally {
                // Cleanup always runs, but the id stays in savingPayloadIds so it is never saved
                // again.
                saveJobs.remove(payloadId)
                incomingPayloads.remove(payloadId)
                runCatching { payload.asFile()?.asParcelFileDescriptor()?.close() }
            }
        }
    }

    fun connectToDiscoveredDevice(deviceName: String): Boolean {
        // If several endpoints share the name, the first one discovered is used.
        val endpointId = discoveredDevices.entries.firstOrNull { it.value == deviceName }?.key
        if (endpointId != null) {
            requestConnectionTo(endpointId)
            return true
        }
        return false
    }

    fun onPairingCodeScanned(deviceName: String) {
        targetDeviceName = deviceName
        // If the device is not found yet, onEndpointFound connects when it appears; after 30
        // seconds with no connection the attempt ends.
        if (!connectToDiscoveredDevice(deviceName)) {
            timeoutJob?.cancel()
            timeoutJob = launch {
                delay(30_000)
                if (isActive() && targetDeviceName == deviceName && remoteEndpointId == null && peerEndpointId == null) {
                    endSession(false)
                }
            }
        }
    }

    private fun requestConnectionTo(endpointId: String) {
        // Only one outgoing request at a time, and none once connected.
        if (!isActive() || remoteEndpointId != null || peerEndpointId != null) return
        remoteEndpointId = endpointId
        timeoutJob?.cancel()
        timeoutJob = launch {
            delay(30_000)
            if (isActive() && remoteEndpointId == endpointId) endSession(false)
        }
        Nearby.getConnectionsClient(activity)
            .requestConnection(activity.getDeviceName()!!, endpointId, connectionLifecycleCallback)
            .addOnSuccessListener { }
            .addOnFailureListener { exception -> if (isActive() && remoteEndpointId == endpointId) endSession(false) }
    }

    fun startAdvertising() {
        // runCatching swallows synchronous errors; async failures only update the scanner UI.
        runCatching {
            activity.setAdvertising(true)
            val options = AdvertisingOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build()

            Nearby.getConnectionsClient(activity)
                .startAdvertising(
                    activity.getDeviceName()!!,
                    serviceId,
                    connectionLifecycleCallback,
                    options
                )
                .addOnSuccessListener { }
                .addOnFailureListener {
                    if (isActive()) fragment?.updateConnectionUi(false)
                }
        }
    }


    fun startDiscovery() {
        // Unlike startAdvertising, errors thrown here are not caught.
        activity.setDiscovering(true)
        val options = DiscoveryOptions.Builder()
            .setStrategy(Strategy.P2P_POINT_TO_POINT)
            .build()

        Nearby.getConnectionsClient(activity)
            .startDiscovery(
                serviceId,
                endpointDiscoveryCallback,
                options
            )
            .addOnSuccessListener { }
            .addOnFailureListener {
                if (isActive()) fragment?.updateConnectionUi(false)
            }
    }


    /**
     * Drops a pending connection and restarts advertising or discovery; an established peer in
     * peerEndpointId is left as it is.
     */
    fun endSession(connectionFailed: Boolean) {
        if (!isActive()) return
        timeoutJob?.cancel()
        val endpointId = remoteEndpointId
        remoteEndpointId = null
        activity.setConnectionRequested(false)
        endpointId?.let {
            Nearby.getConnectionsClient(activity)
                .disconnectFromEndpoint(it)
        }
        Nearby.getConnectionsClient(activity).stopDiscovery()
        Nearby.getConnectionsClient(activity).stopAdvertising()
        targetDeviceName = null
        discoveredDevices.clear()
        fragment?.updateConnectionUi(connectionFailed)
        startAdvertisingOrDiscovery()
    }

    fun cancelTransfer(onComplete: (() -> Unit)? = null) {
        if (!isActive() || closed) {
            onComplete?.invoke()
            return
        }

        // CANCEL is built here instead of through sendTransferMessage. The local failure and
        // onComplete run after sending finishes, whether it succeeded or not.
        val endpoint = peerEndpointId
        if (endpoint != null) {
            val message = JSONObject()
                .put("protocol", "shareon-transfer")
                .put("version", 1)
                .put("session", session?.sessionId ?: "initial")
                .put("kind", "CANCEL")
                .toString()
            val payload = Payload.fromBytes(message.toByteArray(Charsets.UTF_8))
            Nearby.getConnectionsClient(activity)
                .sendPayload(endpoint, payload)
                .addOnCompleteListener {
                    failTransfer("Transfer cancelled by user")
                    onComplete?.invoke()
                }
        } else {
            failTransfer("Transfer cancelled by user")
            onComplete?.invoke()
        }
    }

    private fun recordHistory(data: FileMetaData, incoming: Boolean) {
        // Uses its own IO scope, so close() does not cancel history inserts; incoming is true for
        // received files.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val path = data.path ?: return@launch
                TransferredFilesDatabase.getInstance(activity.applicationContext).transferredFilesDao().insertTransferredFile(path, data.name.orEmpty(), incoming)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Log.w("NearbyTransfer", "Cannot update transfer history", exception)
            }
        }
    }

    /**
     * Refreshes the progress view, then closes descriptors of sent files that are both transferred
     * and saved, and stops the timer once the session has finished.
     */
    private fun releaseCompletedPayloads() {
        if (!isActive()) return
        notifyTransferState()
        val current = session ?: return
        pendingPayloads.keys.filter { current.isTransferred(it) && current.isSaved(it) }.forEach { payloadId ->
            runCatching { pendingPayloads.remove(payloadId)?.asFile()?.asParcelFileDescriptor()?.close() }
        }
        if (current.isFinished()) timeoutJob?.cancel()
    }

    private fun notifyTransferState() {
        if (!isActive()) return
        activity.getProgressFragment()?.updateTransferState(session, fileMetaDataByPayload, aborted)
    }

    /**
     * Each message and progress update restarts this 120-second inactivity timer.
     */
    private fun armTimeoutTask() {
        timeoutJob?.cancel()
        timeoutJob = launch {
            delay(120_000)
            if (isActive()) failTransfer("Timed out waiting for the other device")
        }
    }

    private fun failTransfer(message: String, exception: Exception? = null) {
        // Runs at most once, since later calls see a finished session or the aborted flag.
        if (!isActive() || session?.isFinished() == true || aborted) return
        Log.w("NearbyTransfer", message, exception)
        // With no session yet, the failure is kept in aborted instead.
        session?.markFailed() ?: run { aborted = true }
        timeoutJob?.cancel()
        // Cancels in-progress saves; their finally blocks remove their own entries from saveJobs.
        saveJobs.values.toList().forEach { it.cancel() }
        activity.showProgressFragment()
        releaseCompletedPayloads()
        // Disconnecting from the peer ends the link after the local state is marked failed.
        peerEndpointId?.let { Nearby.getConnectionsClient(activity).disconnectFromEndpoint(it) }
    }

    /**
     * Sender only: returns copies of metadata for files not yet both transferred and saved, or
     * null before the manifest is complete.
     */
    fun getPendingFiles(): ArrayList<FileMetaData>? {
        val current = session ?: return null
        if (!current.isManifestComplete() || !isSender) return null
        val pending = current.entries.filter { entry -> !(current.isTransferred(entry.payloadId) && current.isSaved(entry.payloadId)) }
        return pending.mapNotNull { entry -> fileMetaDataByPayload[entry.payloadId]?.copy() }.toCollection(ArrayList())
    }

    /**
     * Cancels the whole scope and closes every held payload descriptor; later calls do nothing.
     */
    fun close() {
        if (closed) return
        closed = true
        cancel()
        (pendingPayloads.values + incomingPayloads.values).forEach { payload ->
            runCatching { payload.asFile()?.asParcelFileDescriptor()?.close() }
        }
    }
}

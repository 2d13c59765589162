/*
 * Drives a USB serial tag reader and forwards decoded tag numbers to the ScannerListener.
 * startScanning finds the device by vendor id and asks for USB permission if it is not yet held.
 * The broadcast receiver then calls startScanning again once permission is granted, and it stops
 * scanning when the device is detached. initReaderAndStart opens and configures the serial port.
 * Received byte chunks are decoded on coroutines into a conflated channel, and a polling job
 * drains that channel while connected. stopScanning closes the port, clears the connected flag and
 * cancels that job.
 */
package com.norvelin.legacy.pcc.LFDevices.zebra

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.felhr.usbserial.UsbSerialDevice
import com.felhr.usbserial.UsbSerialInterface
import com.norvelin.legacy.pcc.LFDevices.LFDevice
import com.norvelin.legacy.pcc.LFDevices.ScannerListener
import com.norvelin.legacy.pcc.LFDevices.zebra.core.ZebraReader

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

class TC56Device(private val context: Context, private val listener: ScannerListener): LFDevice(context, listener) {
    /**
     * Set to true only after the serial port opens. The read loop runs while it stays true, and
     * the detach handler acts only when it is true.
     */
    private var connected: Boolean = false

    /**
     * The device picked by getConnectedDevice. isDeviceDetached looks for its name in the current
     * device list.
     */
    private var device: UsbDevice? = null
    private var serialPort: UsbSerialDevice? = null
    /**
     * The coroutine that drains the tag channel. stopScanning cancels it.
     */
    private var readJob: Job? = null

    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    private val reader = ZebraReader()

    private val connectionReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The permission reply leads back into startScanning only when the broadcast
                // grants permission and the manager also confirms it for the stored device. On
                // that second pass hasPermission is true, so the port opens directly.
                if (intent.action == "com.agrident.airdemo.USB_PERMISSION") {
                    if (intent.extras!!.getBoolean(UsbManager.EXTRA_PERMISSION_GRANTED) &&
                        device?.let { usbManager.hasPermission(it) } == true)
                        startScanning()
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == intent.action) {
                    listener.onLFBecomeAvailable()
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                    // Detaching some other USB device is ignored, because scanning stops only when
                    // the stored device's name is gone from the list.
                    if (connected && isDeviceDetached()) {
                        stopScanning()
                        listener.onLFBecomeUnavailable()
                    }
                }
            }
        }

    init {

        val filter =
            IntentFilter().apply {
                addAction("com.agrident.airdemo.USB_PERMISSION")
                addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            }

        // The receiver is registered as soon as the object is built, so attach and detach events
        // are reported even before scanning starts.
        context.registerReceiver(connectionReceiver, filter)
    }

    override fun startScanning() {
        if (isAvailable()) {
            // When already connected nothing happens, so a repeated call does not open a second
            // port.
            if (!connected) {
                context.sendBroadcast(Intent("com.symbol.intent.usb.SIMU_ATTACHED"))
                createDeviceAndStartScanning()
            }
        } else listener.onLFUnavailable()
    }

    private fun createDeviceAndStartScanning() {
        // The device is looked up again on every attempt rather than reused from an earlier one.
        device = getConnectedDevice()

        if (device == null && !isAvailable()) {
            listener.handleException(
                IllegalStateException(
                    "TC56 device has requested to start scanning but the scanner is not attached"
                )
            )
            listener.onLFUnavailable()
            return
        }

        device?.let { device ->
            val permissionIntent =
                PendingIntent.getBroadcast(
                    context, 0,
                    Intent("com.agrident.airdemo.USB_PERMISSION").setPackage(context.packageName), 0
                )

            // Without permission, the reply arrives later as the permission broadcast that
            // connectionReceiver handles.
            if (usbManager.hasPermission(device))
                    initReaderAndStart()
            else usbManager.requestPermission(device, permissionIntent)
        }
    }

    override fun stopScanning() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.symbol.intent.usb.SIMU_DETACHED"))
        // Closing the port and clearing connected lets the read loop exit at its next check.
        // Cancelling the job also ends a loop that is suspended in delay or receive.
        serialPort?.close()
        connected = false
        readJob?.cancel()
    }

    override fun isConnected() = connected

    private fun isDeviceDetached(): Boolean {
        // With no stored device, the device counts as detached.
        val current = device ?: return true
        return usbManager.deviceList.values.none { it.deviceName == current.deviceName }
    }

    private fun getConnectedDevice(): UsbDevice? {
        // An empty device list reports a connection error. A non-empty list with no matching
        // device returns null without any report.
        if (usbManager.deviceList.isEmpty())
            listener.onConnectionError()
        else
            for ((_, value) in usbManager.deviceList) {
                // Only the reader with this USB vendor id is used
                if (value.vendorId == 7438)
                    return value
            }

        return null
    }

    private fun initReaderAndStart() {
        serialPort =
            UsbSerialDevice.createUsbSerialDevice(device, usbManager.openDevice(device)).apply {
                // A null serial device or a failed open() both end in onConnectionError.
                if (this != null && open()) {
                    connected = true
                    listener.onConnectionSuccessful()

                    // The line settings are applied after open() succeeds and before read()
                    // registers the data callback.
                    setBaudRate(9600)
                    setDataBits(8)
                    setStopBits(1)
                    setParity(0)
                    setFlowControl(0)

                    val tagChannel = read()

                    // Each pass waits one second and then suspends until a tag is available.
                    // Because the channel is conflated, three tags decoded within that second
                    // reach the listener as a single callback carrying the last of them.
                    readJob = GlobalScope.launch {
                        while (isConnected()) {
                            delay(1000)
                            tagChannel.receive().let {
                                Log.d("Testing received", it ?: "Null")
                                if (it != null)
                                    listener.onTagIdReceived(it)
                            }
                        }
                    }
                } else {
                    listener.onConnectionError()
                }

        }
    }

    /**
     * Registers a read callback on this port and returns the channel that the callback feeds. Each
     * received chunk is decoded on its own coroutine.
     */
    fun UsbSerialDevice.read(): ReceiveChannel<String?> {
        // This conflated channel keeps only the latest result, so values that nobody has received
        // yet are overwritten by a later tag.
        val tagChannel = Channel<String?>(Channel.CONFLATED)

        read(object : UsbSerialInterface.UsbReadCallback {
            override fun onReceivedData(bs: ByteArray) {
                GlobalScope.launch {
                    // Only a chunk that contains a tag sends a result.
                    handleBytesFromReader(bs)?.let { tagChannel.send(it) }
                }
            }
        })

        return tagChannel
    }

    /**
     * Every chunk goes through the same reader instance, so any frame state the reader keeps
     * carries over from one chunk to the next.
     */
    private fun handleBytesFromReader(bArray: ByteArray): String? {
        var tag: String? = null
        for (b in bArray) {
            val msgId: Int = reader.rxHandlerB(b).toInt()
            // The tag comes from the last byte that completes a frame passing both checks, and
            // every byte of the chunk is fed to the reader.
            if (msgId == 1 && reader.getMsgId().toInt() == 35) {
                tag = reader.getTagNumberString(7)
            }
        }
        // This returns null when the chunk completes no matching frame, and that null is not
        // sent to the channel.
        return tag
    }
}

package com.bradetor.kargokolay.mobil

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import app.report.BuildConfig
import app.report.CountParser
import app.report.LocaleText
import app.report.JsonStore

import app.ui.ExportDialogListener
import app.ui.LicenseManager
import app.ui.RecordingBinder
import app.ui.ScanOverlayView
import app.ui.StockLine
import app.ui.StockSession
import app.ui.UiFactory

import org.json.JSONObject

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * "Stok Sayımı" (Stock Count) screen: camera preview with the scan overlay, a summary line
 * and the list of scanned entries, newest first.
 *
 * Single mode: every scanned barcode is appended to the list immediately.
 * Quantity mode: when a barcode is scanned a number pad pops up, showing how many were
 * already counted for that barcode; OK adds the entered quantity to the list.
 * The session is kept as a draft in Android/data/.../files/sayimlar/taslak.json.
 */
class StockActivity : AppCompatActivity() {

    @JvmField var recordingService: RecordingService? = null
    private var serviceStarted = false
    private var serviceBound = false
    @JvmField var quantityDialogOpen = false   // the quantity window is open

    lateinit var session: StockSession
    lateinit var previewView: PreviewView   // hosts the camera preview
    private lateinit var summary: TextView          // result summary: "Kalem: X  ·  Toplam adet: Y"
    private lateinit var list: ListView             // all scanned entries, newest first
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var etName: EditText
    lateinit var etManual: EditText         // manual typed-in barcode

    private val keyHandler = ScannerInput { code ->
        onBarcodeScanned(code)
    }

    /**
     * Only in keyboard-scanner mode ("okuyucu" == 1) are key events offered to the buffer. A
     * consumed event goes no further; everything else takes the normal path.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val prefs = getSharedPreferences("ayarlar", MODE_PRIVATE)
        if (prefs.getInt("okuyucu", 0) == 1 && keyHandler.handle(event)) return true
        return super.dispatchKeyEvent(event)
    }

    private val dateFormat = SimpleDateFormat("HH:mm:ss",
        if (BuildConfig.english) Locale.ENGLISH else Locale("tr"))

    // Adds a line to the session, saves the draft and refreshes the list.
    fun recordScan(qty: Int, code: String) {
        session.lines.add(StockLine(code, qty, System.currentTimeMillis()))
        recordingService?.playScanFeedback(true)
        saveDraft()
        refreshSummary()
    }

    /*******************************************************
     * METHOD: Creates the screen, loads the draft session (or starts a new one) and
     *         connects to the camera RecordingService.
     * PARAMETERS: savedInstanceState — saved activity state.
     * RETURNS: void.
     * EXCEPTION: none.
     *******************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the screen on while counting.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val dir = File(getExternalFilesDir(null), "sayimlar").apply { mkdirs() }
        // Continue the draft session; if there is none, start a new one
        session = JsonStore.read(File(dir, "taslak.json")) { s: String -> CountParser.parseCount(JSONObject(s)) }
            ?: run {
                val detailed = getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("stok_turu", 0) == 1
                val now = System.currentTimeMillis()
                val name = LocaleText.pick("Sayım ", "Count ") +
                    SimpleDateFormat("dd.MM.yyyy HH:mm",
                        if (BuildConfig.english) Locale.ENGLISH else Locale("tr"))
                        .format(Date(now))
                StockSession(
                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date(now)),
                    name,
                    now,
                    detailed, 0L, 0
                )
            }

        // ---- page content ----
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(UiFactory.colorSurface)
        }
        val title = when {
            session.detailed -> LocaleText.pick("Stok Sayımı · Adetli", "Stock Count · Quantity")
            else -> LocaleText.pick("Stok Sayımı · Tekli", "Stock Count · Single")
        }
        root.addView(UiFactory.createHeader(this, title))

        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(UiFactory.dp(this@StockActivity, 12), UiFactory.dp(this@StockActivity, 10),
                UiFactory.dp(this@StockActivity, 12), UiFactory.dp(this@StockActivity, 8))
        }

        etName = EditText(this).apply {
            hint = LocaleText.pick("Sayım adı (örn. Raf A)", "Count name (e.g. Shelf A)")
            setText(session.name)
            isSingleLine = true
        }
        content.addView(etName)

        previewView = PreviewView(this).apply {
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
            scaleType = PreviewView.ScaleType.FIT_CENTER
        }
        val overlay = ScanOverlayView(this).apply { setScanning(true) }
        val previewFrame = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)          // pillar-box margins are black, not white
            addView(previewView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(overlay, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        content.addView(previewFrame, UiFactory.createParams(UiFactory.dp(this, 190), 8, this, 0))

        summary = UiFactory.createLabel(this, "", 15f, UiFactory.colorText, true).apply {
            setPadding(0, UiFactory.dp(this@StockActivity, 10), 0, UiFactory.dp(this@StockActivity, 4))
        }
        content.addView(summary)

        list = ListView(this)
        // A mutable list is needed because refreshSummary clears and refills the adapter.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf())
        list.adapter = adapter
        // Long press → delete a wrong entry.
        list.setOnItemLongClickListener { _, _, position, _ -> confirmDelete(position); true }
        content.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))

        // Manual barcode entry.
        etManual = EditText(this).apply {
            hint = LocaleText.pick("Barkodu elle yaz", "Type the barcode")
            isSingleLine = true
        }
        val btnAdd = UiFactory.createSecondaryButton(this, LocaleText.pick("Ekle", "Add")) {
            val code = etManual.text.toString().trim()
            if (code.isNotEmpty()) {
                etManual.setText("")
                onBarcodeScanned(code)
                // Give focus back to the content view so the keyboard scanner can be used right
                // after a manual entry.
                focusInputField()
            }
        }
        val manualRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(etManual, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(btnAdd, LinearLayout.LayoutParams(UiFactory.dp(this@StockActivity, 90), LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        content.addView(manualRow)

        // Undo last scan / delete draft.
        val actions = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        actions.addView(
            UiFactory.createSecondaryButton(this, LocaleText.pick("↩ Son okutmayı geri al", "↩ Undo last scan")) { undoLast() },
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { rightMargin = UiFactory.dp(this@StockActivity, 6) }
        )
        actions.addView(
            UiFactory.createSecondaryButton(this, LocaleText.pick("Taslağı sil", "Delete draft")) {
                AlertDialog.Builder(this).apply {
                    setTitle(LocaleText.pick("Taslağı sil", "Delete draft"))
                    setMessage(LocaleText.pick("Listeyi temizleyip baştan başlamak ister misin?", "Do you want to clear the list and start over?"))
                    setPositiveButton(LocaleText.pick("Sil", "Delete")) { _, _ ->
                        session.lines.clear()
                        saveDraft()
                        refreshSummary()
                    }
                    setNegativeButton(LocaleText.pick("İptal", "Cancel"), null)
                    show()
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        )
        content.addView(actions, UiFactory.createParams(0, 6, this, 2))

        content.addView(UiFactory.createPrimaryButton(this, LocaleText.pick("Sayımı bitir ve rapor oluştur", "Finish and create report")) { finishSession() },
            UiFactory.createParams(0, 6, this, 2))

        root.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        UiFactory.applyInsets(root, 2)   // the header takes the top inset
        setContentView(root)
        focusInputField()
        refreshSummary()

        bindRecordingService()      // start/connect to the camera RecordingService
    }

    /*******************************************************
     * METHOD: Deregisters the scan listener, switches the scanning mode off, restores the
     *         handover settings of the RecordingService and unbinds from it; stops the
     *         service if this screen started it.
     * PARAMETERS: none.
     * RETURNS: void.
     * EXCEPTION: none.
     *******************************************************/
    override fun onDestroy() {
        // Clear the listener first so no scan reaches this screen once it is being destroyed.
        recordingService?.scanListener = null
        recordingService?.setScanningMode(false)
        // Back to the handover message and interval.
        recordingService?.apply {
            handoverMessage = LocaleText.pick("TESLİMAT MODU — paketleri okutun",
                "HANDOVER MODE — scan the packages")
            scanIntervalMs = 3000L
        }
        // Unbound whenever bindService was called, also before the service connected or after it
        // disconnected.
        if (serviceBound) unbindService(serviceConnection)
        // Only stop the service when this screen started it. If it was already running, it stays
        // running.
        if (serviceStarted) stopService(Intent(this, RecordingService::class.java))
        super.onDestroy()
    }

    override fun onPause() {
        // Save on every pause so the draft survives even if the process is killed in the
        // background.
        saveDraft()
        // Detach the camera preview from this screen.
        recordingService?.setOverlayState(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Attach the camera preview to this screen again.
        recordingService?.setOverlayState(previewView.surfaceProvider)
    }

    /**
     * Callback for the camera permission: starts the camera once it is granted.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERM_REQUEST) return
        // An empty result, as after a dismissed request, is treated as a denial.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            bindRecordingService()
        } else {
            Toast.makeText(this, LocaleText.pick("Barkod okumak için kamera izni gerekli",
                "Camera permission is required to read barcodes"), Toast.LENGTH_LONG).show()
        }
    }

    /** A code has been read: in plain mode append immediately, in quantity mode
     *  ask for the quantity. */
    fun onBarcodeScanned(code: String) {
        // Scans arriving while the quantity window is open are dropped, not queued. In single mode
        // the flag is never set.
        if (quantityDialogOpen) return
        if (!session.detailed) {
            recordScan(1, code)
            return
        }
        quantityDialogOpen = true
        // Feedback on the scan itself. recordScan plays it again when OK is pressed, so quantity
        // mode gives it twice per entry.
        recordingService?.playScanFeedback(true)

        val previousCount = session.countByCode()[code] ?: 0

        // Number pad: the quantity starts at 1; the first digit replaces it.
        var qtyText = "1"
        var editing = true
        val display = TextView(this).apply {
            textSize = 44f
            gravity = Gravity.CENTER
            setTextColor(UiFactory.colorText)
            typeface = Typeface.DEFAULT_BOLD
            text = qtyText
        }
        fun press(digit: String) {
            if (editing) { qtyText = digit; editing = false }
            else qtyText += digit
            display.text = qtyText
        }
        // Three columns: keys 1–9 fill three rows and C, 0, ⌫ form the fourth.
        val pad = GridLayout(this).apply { columnCount = 3 }
        for (digit in listOf("1", "2", "3", "4", "5", "6", "7", "8", "9")) {
            addKeypadButton(pad, this, digit) { press(digit) }
        }
        addKeypadButton(pad, this, "C") { qtyText = "0"; editing = true; display.text = qtyText }
        addKeypadButton(pad, this, "0") { press("0") }
        addKeypadButton(pad, this, "⌫") {
            // ⌫ before any digit clears to "0" but ends replacement mode, so a following digit is
            // appended ("0" + "5" = "05"). toIntOrNull still reads that as 5.
            if (editing) { qtyText = "0"; editing = false }
            else { qtyText = if (qtyText.length <= 1) "0" else qtyText.substring(0, qtyText.length - 1) }
            display.text = qtyText
        }

        val body = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(UiFactory.dp(this@StockActivity, 16), UiFactory.dp(this@StockActivity, 8),
                UiFactory.dp(this@StockActivity, 16), UiFactory.dp(this@StockActivity, 4))

            // Barcode + if read before, the previous count
            addView(UiFactory.createLabel(context, code, 15f, UiFactory.colorMuted, false)
                .apply { gravity = Gravity.CENTER })
            if (previousCount > 0) {
                addView(UiFactory.createLabel(context,
                    LocaleText.pick("Bu barkod için şimdiye kadar: $previousCount adet",
                        "So far for this barcode: $previousCount"),
                    12f, UiFactory.colorAmber, false).apply { gravity = Gravity.CENTER })
            }
            addView(display)
            addView(pad)
        }

        val dialog = AlertDialog.Builder(this).apply {
            // The dialog has its own window, so the activity's dispatchKeyEvent does not see keys
            // while it is open. This listener handles them there.
            setOnKeyListener(ScannerInput.dialogGuard)
            setTitle(LocaleText.pick("Adet", "Quantity"))
            setView(body)
            // Not cancelable, so Back or an outside touch cannot close the window.
            // quantityDialogOpen is reset only by Cancel or a valid OK; any other way of closing
            // would leave the flag true and every later scan would be dropped.
            setCancelable(false)
            // A null listener here and the real one set after show. The listener replaced there
            // does not dismiss the dialog by itself, so OK can refuse a zero quantity and keep the
            // window open.
            setPositiveButton(LocaleText.pick("Tamam", "OK"), null)   // listener set in the show listener
            setNegativeButton(LocaleText.pick("İptal", "Cancel")) { _, _ -> quantityDialogOpen = false }
        }.create()
        // "Tamam" only closes the window for a quantity above zero.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // An empty text, "0" or a number beyond Int.MAX_VALUE (toIntOrNull gives null) all
                // count as 0, and then OK does nothing.
                val qty = qtyText.toIntOrNull() ?: 0
                if (qty > 0) {
                    dialog.dismiss()
                    quantityDialogOpen = false
                    recordScan(qty, code)
                }
            }
        }
        dialog.show()
    }

    /** Keyboard-scanner mode: hides the soft keyboard and moves the focus to the
     *  content view. */
    fun focusInputField() {
        if (getSharedPreferences("ayarlar", MODE_PRIVATE).getInt("okuyucu", 0) != 1) return
        val root = findViewById<ViewGroup>(android.R.id.content) ?: return
        // The soft keyboard is hidden only when a text field holds the focus. The root then takes
        // the focus so keystrokes do not land in a field.
        if (currentFocus is EditText) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(root.windowToken, 0)
        }
        root.isFocusableInTouchMode = true
        root.requestFocus()
    }

    fun saveDraft() {
        // A completed count (end time set) is no longer a draft: leaving the screen must not bring it back.
        if (session.endedMs > 0) return
        // An emptied name field keeps the previous session name instead of saving a blank one.
        session.name = etName.text.toString().trim().ifEmpty { session.name }
        val dir = File(getExternalFilesDir(null), "sayimlar").apply { mkdirs() }
        JsonStore.write(File(dir, "taslak.json"), session.toJson().toString())
    }

    fun refreshSummary() {
        summary.text = LocaleText.pick(
            "Kalem: ${session.uniqueCodeCount()}  ·  Toplam adet: ${session.totalQuantity()}",
            "Items: ${session.uniqueCodeCount()}  ·  Total quantity: ${session.totalQuantity()}")
        adapter.clear()
        // Newest entries at the top.
        adapter.addAll(session.lines.reversed().map { line ->
            "${line.code}   ×${line.qty}   ·   ${dateFormat.format(Date(line.timeMs))}"
        })
    }

    /** Deletes a wrong entry — by newest-to-oldest position (list order via refreshSummary). */
    private fun confirmDelete(position: Int) {
        // The list shows lines reversed. With 5 lines, position 0 maps to index 4 and position 4
        // maps to index 0. getOrNull ignores a position with no line.
        val index = session.lines.size - 1 - position
        val line = session.lines.getOrNull(index) ?: return
        AlertDialog.Builder(this).apply {
            setTitle(LocaleText.pick("Bu kaydı sil?", "Delete this entry?"))
            setMessage("${line.code}   ×${line.qty}   ·   ${dateFormat.format(Date(line.timeMs))}")
            setPositiveButton(LocaleText.pick("Sil", "Delete")) { _, _ ->
                session.lines.removeAt(index)
                saveDraft()
                refreshSummary()
            }
            setNegativeButton(LocaleText.pick("İptal", "Cancel"), null)
            show()
        }
    }

    /** Undo the last scan. */
    private fun undoLast() {
        if (session.lines.isEmpty()) return
        val last = session.lines.last()
        AlertDialog.Builder(this).apply {
            setTitle(LocaleText.pick("Son okutma geri alınsın mı?", "Undo last scan?"))
            setMessage("${last.code}   ×${last.qty}   ·   ${dateFormat.format(Date(last.timeMs))}")
            setPositiveButton(LocaleText.pick("Geri al", "Undo")) { _, _ ->
                // The line shown here, even when a newer scan came in while the dialog was open.
                session.lines.remove(last)
                saveDraft()
                refreshSummary()
            }
            setNegativeButton(LocaleText.pick("İptal", "Cancel"), null)
            show()
        }
    }

    /** Finishes the count: completes the session and offers its report (XLSX / CSV). */
    private fun finishSession() {
        // An empty list keeps the screen open with a message. Nothing is saved.
        if (session.lines.isEmpty()) {
            Toast.makeText(this, LocaleText.pick("Listede kayıtlı barkod yok.", "No barcodes in the list."), Toast.LENGTH_SHORT).show()
            return
        }
        saveDraft()
        // Completes the count (sayim_<id>.json with the end time, draft cleared) and shows the report dialog.
        ExportDialogListener(this, 1).onClick(null, AlertDialog.BUTTON_POSITIVE)
    }

    /*******************************************************
     * METHOD: Asks for the camera permission, then starts the RecordingService if it is
     *         not running yet and binds to it.
     * PARAMETERS: none.
     * RETURNS: void.
     * EXCEPTION: none.
     *******************************************************/
    private fun bindRecordingService() {
        // Without the camera permission, ask for it and stop here. onRequestPermissionsResult
        // calls this method again once it is granted.
        if (checkSelfPermission(android.Manifest.permission.CAMERA) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(android.Manifest.permission.CAMERA), PERM_REQUEST)
            return
        }
        val intent = Intent(this, RecordingService::class.java)
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Only the first 50 running services are checked. If RecordingService is found, this
        // screen binds without starting it, skips the licence check, and leaves serviceStarted
        // false.
        val running = am.getRunningServices(50).any {
            it.service.className == RecordingService::class.java.name
        }
        if (!running) {
            // Blocked by the licence check: show the reason instead of starting the service.
            if (LicenseManager.instance.needsLicense(this)) {
                Toast.makeText(this, LicenseManager.instance.blockMessage(this), Toast.LENGTH_SHORT).show()
                return
            }
            ContextCompat.startForegroundService(this, intent)
            serviceStarted = true
        }
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type is ignored and leaves recordingService null.
            val binder = service as? RecordingBinder ?: return
            recordingService = binder.service
            // runOnUiThread so onBarcodeScanned, and with it the session list and the views,
            // always run on the main thread.
            recordingService?.scanListener = { code: String ->
                    runOnUiThread { onBarcodeScanned(code) }
                }
            // The service's message and scan interval follow the count type; onDestroy restores
            // the handover ones.
            recordingService?.handoverMessage = if (session.detailed)
                L("ADETLİ SAYIM — barkodu okutun", "QUANTITY COUNT — scan the barcode")
                else L("TEKLİ SAYIM — barkodu okutun", "SINGLE COUNT — scan the barcode")
            recordingService?.scanIntervalMs = if (session.detailed) 1500L else 700L
            // Count mode on; the preview goes to this screen.
            recordingService?.setScanningMode(true)
            // Attach the preview here too, because onResume may have run before the connection
            // existed and found recordingService null.
            recordingService?.setOverlayState(previewView.surfaceProvider)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            recordingService = null
        }
    }

    companion object {
        private const val PERM_REQUEST = 71

        // One key of the quantity number pad.
        @JvmStatic
        fun addKeypadButton(grid: GridLayout, activity: StockActivity, label: String, onPress: () -> Unit) {
            val button = Button(activity).apply {
                text = label; textSize = 20f; isAllCaps = false
                setOnClickListener { onPress() }
            }
            grid.addView(button, GridLayout.LayoutParams().apply {
                // Each key is 80 dp plus 4 dp on each side, so the three-column pad is 3 × 88 =
                // 264 dp wide.
                width = UiFactory.dp(activity, 80)
                height = UiFactory.dp(activity, 58)
                setMargins(UiFactory.dp(activity, 4), UiFactory.dp(activity, 4),
                    UiFactory.dp(activity, 4), UiFactory.dp(activity, 4))
            })
        }
    }
}

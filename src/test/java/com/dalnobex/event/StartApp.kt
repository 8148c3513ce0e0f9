package com.dalnobex.event

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.stub.server.EventServer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start command's host (README: `mvn -q test -Pstart -Dsteps=FILE`): starts the stand-in server,
 * points the app at it, launches the manifest's LAUNCHER activity under Robolectric and follows the
 * activities that the app starts, running the steps of the file (screen, click, type, back, wait, shot).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val stack = ArrayList<ActivityController<out Activity>>()
    private val current get() = stack.last().get()
    private var shots = 0
    private var toastsShown = 0
    private lateinit var server: EventServer
    private val calendarEvents = HashMap<android.content.ContentResolver, Int>()

    @Test
    fun start() {
        server = EventServer.start(File("stubs/server/data.json"), 0)
        val app = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.baseUrl())
            .putString("socket_server_url", server.socketUrl()).commit()
        // Android starts the manifest's providers with the app, Robolectric only on request (WorkManager's start-up).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.dalnobex.event.androidx-startup")
        // The device has the apps that open what the app hands on (its manifest's queries): a browser, maps, a calendar.
        mapOf("com.android.browser" to IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http"); addDataScheme("https") },
            "com.google.android.apps.maps" to IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo") },
            "com.android.calendar" to IntentFilter(Intent.ACTION_INSERT, "vnd.android.cursor.item/event")).forEach { (app, filter) ->
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            ComponentName(app, "$app.Main").let { shadowOf(RuntimeEnvironment.getApplication().packageManager).apply { addActivityIfNotPresent(it); addIntentFilterForActivity(it, filter) } }
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(launcher)
        val file = System.getProperty("steps").orEmpty()
        val steps = if (file.isNotEmpty()) File(file).readLines() else listOf("wait 5000", "screen", "shot")
        try {
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                println("> $line")
                step(line)
                follow()
                toasts()
                calendar()
            }
        } finally {
            server.stop()
        }
    }

    private fun step(line: String) {
        val verb = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "")
        when (verb) {
            "screen" -> screen()
            "click" -> click(rest)
            "type" -> (find(rest.substringBefore(' ')) as EditText).setText(rest.substringAfter(' ', ""))
            "back" -> ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed() ?: current.onBackPressed()
            "wait" -> waitFor(rest.toLong())
            "shot" -> shot(rest.ifEmpty { "target/screen-${++shots}.png" })
            // The organiser announces it to the app's edition (the server keeps it) and pushes it to this device,
            // whose push service delivers it to the app.
            "push" -> {
                server.announce(com.dalnobex.event.dao.preferences.AppPreferences(RuntimeEnvironment.getApplication()).editionId,
                    rest.substringBefore('|'), rest.substringAfter('|', ""))
                com.google.firebase.messaging.FirebaseMessaging.getInstance().deliver(RuntimeEnvironment.getApplication(),
                    com.google.firebase.messaging.RemoteMessage(rest.substringBefore('|'), rest.substringAfter('|', "")))
            }
            // The device moves: its location services get the new position (a GPS fix).
            "location" -> shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply { latitude = rest.substringBefore(',').trim().toDouble(); longitude = rest.substringAfter(',').trim().toDouble() })
            // The camera sees a code: the open scanner's decoder hands its text on, as on a device.
            "scan" -> (current as? me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler ?: error("scan: no scanner is open"))
                .handleResult(com.google.zxing.Result(rest, null, null, com.google.zxing.BarcodeFormat.QR_CODE))
            else -> error("unknown step: $line")
        }
        idle()
    }

    /** Opens the activities that the app started, and drops the ones that finished. */
    private fun follow() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                allow(intent)
                continue
            }
            if (intent != null) {
                if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                    stack.forEach { if (!it.get().isFinishing) it.get().finish() }
                }
                // CLEAR_TOP closes the screens above one of the same kind; with SINGLE_TOP that one gets the intent.
                val existing = stack.lastOrNull { it.get().javaClass.name == intent.component?.className && !it.get().isFinishing }
                if (existing != null && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
                    stack.drop(stack.indexOf(existing) + 1).forEach { it.get().finish() }
                    if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                        existing.newIntent(intent)
                        continue
                    }
                    existing.get().finish()
                }
                open(intent)
                continue
            }
            val finished = stack.filter { it.get().isFinishing || it.get().isDestroyed }
            if (finished.isEmpty()) return
            val top = stack.last()
            val back = stack.lastOrNull { it !in finished }
            if (back != null && top in finished) {
                // As Android does, the activity below starts again and gets the result of the one that it started for one.
                back.restart()
                finished.filter { stack.getOrNull(stack.indexOf(it) - 1) === back }.forEach { f ->
                    runCatching { shadowOf(back.get()).receiveResult(f.get().intent, shadowOf(f.get()).resultCode, shadowOf(f.get()).resultIntent) }
                }
                back.resume()
            }
            finished.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            stack.removeAll(finished)
            if (stack.isEmpty()) {
                println("(the app has no activity left)")
                return
            }
            if (stack.last() !== top) screen()
        }
    }

    /**
     * A user asked for a permission allows it, and the permission screen's result reaches the activity, as on a
     * device (which ends the activity's request, so that it can ask again).
     */
    private fun allow(request: Intent) {
        val permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        println("   (allowed: ${permissions.joinToString()})")
        shadowOf(current).receiveResult(request, Activity.RESULT_OK, Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }))
        idle()
    }

    private fun open(intent: Intent) {
        val component = intent.component ?: intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager)
        if (component == null || component.packageName != RuntimeEnvironment.getApplication().packageName) return println("(another app would open: $intent)")
        if (stack.isNotEmpty() && !current.isFinishing) stack.last().pause().stop()
        val type = Class.forName(component.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(type, intent).setup())
        idle()
        screen()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and lets background work run) for the given time. */
    private fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            follow()
        }
    }

    private fun screen() {
        frame()
        val activity = current
        println("== ${activity.javaClass.simpleName}")
        if (activity is FragmentActivity) fragments(activity.supportFragmentManager.fragments, "   fragment ")
        views(activity.window.decorView)
        dialog()?.let { println("   dialog"); views(it) }
        // The notifications that the app has posted, as the device's notification shade lists them.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("   notification: \"${it.extras.getCharSequence(Notification.EXTRA_TITLE)}\" \"${it.extras.getCharSequence(Notification.EXTRA_TEXT)}\"")
        }
    }

    /** Prints the toast that showed during the last step, with its text (a custom toast's texts from its view). */
    private fun toasts() {
        if (ShadowToast.shownToastCount() == toastsShown) return
        toastsShown = ShadowToast.shownToastCount()
        val text = ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() }
            ?: ShadowToast.getLatestToast().view?.let { all(it) }.orEmpty().mapNotNull { (it as? TextView)?.text?.takeIf { t -> t.isNotBlank() } }.joinToString(" ")
        println("   toast: \"$text\"")
    }

    /** The events that the app put in the device's calendar since the last step, with their start and end in the device's zone. */
    private fun calendar() = stack.map { it.get().contentResolver }.distinct().forEach { resolver ->
        val events = shadowOf(resolver).insertStatements.filter { it.uri == CalendarContract.Events.CONTENT_URI }.map { it.contentValues }
        val time = java.text.SimpleDateFormat("EEE, dd MMM yyyy hh:mm a", java.util.Locale.ENGLISH)
        events.drop(calendarEvents[resolver] ?: 0).forEach {
            println("   calendar: \"${it.getAsString(CalendarContract.Events.TITLE)}\" ${time.format(it.getAsLong(CalendarContract.Events.DTSTART))} - ${time.format(it.getAsLong(CalendarContract.Events.DTEND))}")
        }
        calendarEvents[resolver] = events.size
    }

    /** The window of the dialog that shows over the screen, if one does. */
    private fun dialog(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    private fun fragments(list: List<Fragment>, indent: String) {
        list.filter { it.isVisible }.forEach {
            println(indent + it.javaClass.simpleName)
            fragments(it.childFragmentManager.fragments, "  $indent")
        }
    }

    private fun views(view: View) {
        if (view.visibility != View.VISIBLE) return
        val name = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // A field's error shows beside it (a TextInputLayout shows its error as a text of its own).
        val error = (view as? TextView)?.error?.let { " (error: \"$it\")" } ?: ""
        // A switch or check box shows whether it is on.
        val checked = (view as? android.widget.CompoundButton)?.let { if (it.isChecked) " (on)" else " (off)" } ?: ""
        // A web page draws nothing here: its address is printed.
        val page = (view as? android.webkit.WebView)?.url?.let { " (page: $it)" } ?: ""
        // A pager shows which of its pages is in sight, as its dots tell a user.
        val pages = when (view) {
            is androidx.viewpager.widget.ViewPager -> view.adapter?.let { " (page ${view.currentItem + 1} of ${it.count})" }
            is androidx.viewpager2.widget.ViewPager2 -> view.adapter?.let { " (page ${view.currentItem + 1} of ${it.itemCount})" }
            else -> null
        } ?: ""
        if (name != null || text != null) println("   ${name ?: "-"}${text?.let { ": \"$it\"" } ?: ""}$error$checked$page$pages")
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i))
    }

    /** Lays the window out again, as a device's next frame would; Robolectric draws no frames. */
    private fun frame() {
        for (view in all(current.window.decorView)) {
            if (view.width == 0 || !view.isLayoutRequested) continue
            view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
            view.layout(view.left, view.top, view.right, view.bottom)
        }
    }

    /** The view; a list that shows only the rows that fit is scrolled until the row is laid out. */
    private fun find(target: String): View {
        frame()
        lookup(target)?.let { return it }
        for (list in all(current.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }) {
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                frame()
                lookup(target)?.let { return it }
            }
        }
        error("no view $target on ${current.javaClass.simpleName}")
    }

    private fun lookup(target: String): View? {
        val root = dialog() ?: current.window.decorView
        return if (target.startsWith("\"")) {
            val text = target.trim('"')
            val matches = all(root).filter { (it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text }
            // A title that repeats a tab's or a button's text is not what a tap means; only the view picked is scrolled into sight.
            matches.sortedBy { clickable(it) == null }.firstOrNull { shown(it) }
        } else {
            val id = current.resources.getIdentifier(target, "id", current.packageName)
            all(root).firstOrNull { it.id == id && shown(it) }
        }
    }

    /**
     * Whether a user sees the view: it and its parents are visible and, once scrolled into sight as a user
     * would, some of it lies on the screen (a pager's other page and a closed drawer do not).
     */
    private fun shown(view: View): Boolean {
        if (!view.isShown || underOpenDrawer(view)) return false
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        return view.getGlobalVisibleRect(Rect())
    }

    /** Whether the view lies in a drawer layout's content while its drawer is open over it. */
    private fun underOpenDrawer(view: View): Boolean {
        var child = view
        while (true) {
            val parent = child.parent as? View ?: return false
            if (parent is DrawerLayout && (child.layoutParams as DrawerLayout.LayoutParams).gravity == 0 &&
                (parent.isDrawerOpen(android.view.Gravity.START) || parent.isDrawerOpen(android.view.Gravity.END))) return true
            child = parent
        }
    }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** The view or its nearest parent that takes a tap. */
    private fun clickable(view: View): View? = if (view.isClickable) view else (view.parent as? View)?.let { clickable(it) }

    private fun click(target: String) {
        val row = find(target)
        // A list's row (a dialog's choice) takes the tap as the list's item click.
        (row.parent as? AdapterView<*>)?.let { list ->
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
            return
        }
        // A finger's tap presses the view before the click; some listeners tell taps from code by that.
        (clickable(row) ?: error("nothing clickable at $target")).apply { isPressed = true; performClick(); isPressed = false }
    }

    private fun shot(path: String) {
        val root = current.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(path).absoluteFile.parentFile.mkdirs()
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved $path")
    }
}

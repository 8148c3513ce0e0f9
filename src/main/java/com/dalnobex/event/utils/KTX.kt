/*
 * Collects app-wide Kotlin extension helpers into the Java facade class KTXKt, which
 * JvmMultifileClass lets several files share. The helpers cover custom toasts and dialogs, Gson
 * conversion through NetworkController, string and video-URL checks, and Realm list queries. They
 * also cover date and time-zone conversions, view visibility and MultiStateView states, and
 * drawable, window and Parcel utilities. Most functions stand alone, but the three customToast
 * overloads share the file-private lastCustomToast, so each new toast cancels the one before it.
 * The RealmList query helpers call where(), so they need a managed list; many also filter on
 * AppConstants.editionId and a status column. Every date helper builds fresh SimpleDateFormat
 * instances, and the zone set on each formatter decides how its wall-clock text is read back.
 */
@file:JvmMultifileClass
@file:JvmName("KTXKt")

package com.dalnobex.event.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import androidx.viewpager2.widget.ViewPager2

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.devs.vectorchildfinder.VectorChildFinder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.enums.EnumMeetingStatus
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.response.GetTypeOf
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.base.BaseFragmentActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.datetimepickeredittext.internal.fragment.DatePickerFragment
import com.rd.utils.DensityUtils

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import kotlin.math.abs
import kotlin.system.measureTimeMillis

import okhttp3.HttpUrl

/**
 * Shared by all three customToast overloads. Each call cancels the toast held here before storing
 * its own, so rapid calls replace the shown toast instead of queueing behind it.
 */
private var lastCustomToast: Toast? = null

/**
 * With isSuccess true, the background shape is filled and stroked 3 dp in the edition's primary
 * color; with false, it uses md_red_500. With null, the layout's own colors stay and no icon work
 * runs.
 */
fun BaseActivity.customToast(
    message: String?,
    duration: Int = Toast.LENGTH_SHORT,
    isSuccess: Boolean? = true
) {
    // The elvis catches a null message and the inner check an empty one. Both returns leave the
    // whole function, not just the lambda, because also is inline.
    message?.also {
        if (it.isEmpty()) return
    } ?: return
    var toast: Toast? = null
    val layout = layoutInflater.inflate(
        R.layout.custom_toast,
        findViewById<ViewGroup>(R.id.custom_toast_container)
    )
    // The inflated layout's background must be a LayerDrawable whose your_shape layer is a
    // GradientDrawable, or these casts throw ClassCastException.
    val drawable = (layout.background as LayerDrawable)
    val gradientDrawable =
        (drawable.findDrawableByLayerId(R.id.your_shape) as GradientDrawable)
    val text = layout.findViewById<TextView>(R.id.text)
    // Marquee scrolling runs only while the view is selected, which is why isSelected is set
    // before the ellipsize mode.
    text.isSelected = true
    text.ellipsize = TextUtils.TruncateAt.MARQUEE
    text.setSingleLine(false)
    text.text = message

    // Inside this block, it is the non-null success flag that picks both the icon and the shape
    // color.
    isSuccess?.also {
        val img =
            if (it) ContextCompat.getDrawable(this, R.drawable.ic_check_black)
            else ContextCompat.getDrawable(this, R.drawable.ic_clear_black)
        val imgNew =
            if (it) ContextCompat.getDrawable(this, R.drawable.ic_check_black)
            else ContextCompat.getDrawable(this, R.drawable.ic_clear_black)
        img!!.setBounds(0, 0, img.intrinsicWidth, img.intrinsicHeight)
        imgNew!!.setBounds(0, 0, imgNew.intrinsicWidth, imgNew.intrinsicHeight)
        val errorColor = ContextCompat.getColor(this, R.color.md_red_500)
        // Fill and stroke take the same color, chosen by the success flag, so the border does not
        // stand out from the fill.
        gradientDrawable.apply {
            gradientDrawable.setColor(
                if (it) mAppEdition.primaryColorInt else errorColor
            )
            gradientDrawable.setStroke(
                DimensionUtil.dpToPx(this@customToast, 3F),
                if (it) mAppEdition.primaryColorInt else errorColor
            )
        }
    }
    // Cancelling before the new toast is built keeps at most one of these toasts visible.
    lastCustomToast?.cancel()
    toast = Toast(this).also {
        it.duration = duration
        it.view = layout
    }
    lastCustomToast = toast
    // runOnUiThread runs the block at once on the main thread and posts it from any other thread,
    // so showing always happens on the main thread.
    runOnUiThread {
        toast!!.apply {
            this.setGravity(Gravity.CENTER, 0, DensityUtils.dpToPx(200))
            show()
        }
    }

}

/**
 * Derives a pale background by blending the primary color 80% toward white, with the text in the
 * full primary color. For example, #FF0000 keeps red at 255 and raises green and blue to 0.8 × 255
 * = 204, giving #FFCCCC.
 */
fun addChip(activity: BaseActivity, name: String, chipGroup: ChipGroup) {
    val color = activity.primaryColor
    val simpleblendARGB = color
    val addedfactor: Float = .80f
    val whiteColor = Color.WHITE
    val colorFactor = addedfactor
    val mColor = ColorUtils.blendARGB(simpleblendARGB, whiteColor, colorFactor)
    val chip = activity.layoutInflater
        .inflate(R.layout.tag_chip_list_item, chipGroup, false) as Chip

    chip.apply {
        // setMarginTop casts to MarginLayoutParams. Inflating with chipGroup as parent and
        // attachToRoot false gives the chip params generated by the group, so the cast has params
        // to work on before addView.
        setMarginTop(0)
        text = name
        setTextColor(color)
        chipBackgroundColor = ColorStateList.valueOf(mColor)
    }
    chipGroup.addView(chip)

}

/**
 * Follows the same flow as the BaseActivity overload, but the check or clear icon becomes the
 * text's start drawable. The shape is filled and stroked in the primary color whichever value
 * isSuccess has; isSuccess only picks the icon, and null skips both icon and coloring.
 */
fun BaseFragmentActivity.customToast(
    message: String?,
    duration: Int = Toast.LENGTH_SHORT,
    isSuccess: Boolean? = true
) {
    message?.also {
        if (it.isEmpty()) return
    } ?: return
    var toast: Toast? = null
    val layout = layoutInflater.inflate(
        R.layout.custom_toast,
        findViewById<ViewGroup>(R.id.custom_toast_container)
    )
    val drawable = (layout.background as LayerDrawable)
    val gradientDrawable =
        (drawable.findDrawableByLayerId(R.id.your_shape) as GradientDrawable)
    val text = layout.findViewById<TextView>(R.id.text)
    text.isSelected = true
    text.ellipsize = TextUtils.TruncateAt.MARQUEE
    text.setSingleLine(false)
    text.text = message

    isSuccess?.also {
        val img =
            if (it) ContextCompat.getDrawable(this, R.drawable.ic_check_black)
            else ContextCompat.getDrawable(this, R.drawable.ic_clear_black)
        val imgNew =
            if (it) ContextCompat.getDrawable(this, R.drawable.ic_check_black)
            else ContextCompat.getDrawable(this, R.drawable.ic_clear_black)
        img!!.setBounds(0, 0, img.intrinsicWidth, img.intrinsicHeight)
        imgNew!!.setBounds(0, 0, imgNew.intrinsicWidth, imgNew.intrinsicHeight)
        text.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
        gradientDrawable.apply {
            gradientDrawable.setColor(mAppEdition.primaryColorInt)
            gradientDrawable.setStroke(
                DimensionUtil.dpToPx(this@customToast, 3F),
                mAppEdition.primaryColorInt
            )
        }
    }
    lastCustomToast?.cancel()
    toast = Toast(this).also {
        it.duration = duration
        it.view = layout
    }
    lastCustomToast = toast
    runOnUiThread {
        toast!!.apply {
            this.setGravity(Gravity.CENTER, 0, DensityUtils.dpToPx(200))
            show()
        }
    }

}

/**
 * Overload with an explicit color for the fill and the 3 dp stroke; isSuccess picks the icon, and
 * null skips icon and color. Because color has no default and follows defaulted parameters,
 * callers pass it by name or pass all four arguments.
 */
fun BaseActivity.customToast(
    message: String?,
    duration: Int = Toast.LENGTH_SHORT,
    isSuccess: Boolean? = true,color: Int
) {
    message?.also {
        if (it.isEmpty()) return
    } ?: return
    var toast: Toast? = null
    val layout = layoutInflater.inflate(
        R.layout.custom_toast,
        findViewById<ViewGroup>(R.id.custom_toast_container)
    )
    val drawable = (layout.background as LayerDrawable)
    val gradientDrawable =
        (drawable.findDrawableByLayerId(R.id.your_shape) as GradientDrawable)
    val text = layout.findViewById<TextView>(R.id.text)
    text.isSelected = true
    text.ellipsize = TextUtils.TruncateAt.MARQUEE
    text.setSingleLine(false)
    text.text = message

    isSuccess?.also {
        val img =
            if (it) ContextCompat.getDrawable(this, R.drawable.ic_check_black)
            else ContextCompat.getDrawable(this, R.drawable.ic_clear_black)
        val imgNew =
            if (it) ContextCompat.getDrawable(this, R.drawable.ic_check_black)
            else ContextCompat.getDrawable(this, R.drawable.ic_clear_black)
        img!!.setBounds(0, 0, img.intrinsicWidth, img.intrinsicHeight)
        imgNew!!.setBounds(0, 0, imgNew.intrinsicWidth, imgNew.intrinsicHeight)
        text.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
        gradientDrawable.apply {
            gradientDrawable.setColor(color)
            gradientDrawable.setStroke(
                DimensionUtil.dpToPx(this@customToast, 3F),
                color
            )
        }
    }
    lastCustomToast?.cancel()
    toast = Toast(this).also {
        it.duration = duration
        it.view = layout
    }
    lastCustomToast = toast
    runOnUiThread {
        toast!!.apply {
            this.setGravity(Gravity.CENTER, 0, DensityUtils.dpToPx(200))
            show()
        }
    }

}


/**
 * Tints both compound-drawable sets, left/top/right/bottom and start/top/end/bottom, with
 * SRC_ATOP, which paints the color only where the drawable has pixels. mutate() gives each
 * drawable its own state, so other views using the same resource keep their colors. Empty slots
 * are skipped.
 */
fun setTextViewDrawableColorFilter(textView: TextView, color: Int) {
    for (drawable in textView.compoundDrawables) {
        if (drawable != null) {
            drawable.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
    for (drawable in textView.compoundDrawablesRelative) {
        if (drawable != null) {
            drawable.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}

/**
 * Serialises with this Gson instance, whereas Any.getString() below always uses
 * NetworkController's shared gson.
 */
fun Gson.getString(t: Any): String {
    return this.toJson(t)
}

/**
 * Builds the TypeToken from the reified T so generic arguments survive erasure. For example,
 * fromJson<List<Foo>>(text) yields Foo elements instead of Gson's generic maps.
 */
inline fun <reified T : Any> Gson.fromJson(json: String): T =
    this.fromJson<T>(json, object : TypeToken<T>() {}.type)

/**
 * Uses NetworkController's gson; getStringAllFields uses its gsonAllFields, and stringToModel
 * returns the same JSON text as this function.
 */
fun Any.getString(): String {
    return (NetworkController.getInstance().gson.toJson(this))
}

fun Any.getStringAllFields() : String {
    return (NetworkController.getInstance().gsonAllFields.toJson(this))
}

fun Any.stringToModel(): String {
    return (NetworkController.getInstance().gson.toJson(this))
}


/**
 * Uses NetworkController's gsonWithDate, the same instance shared by every parse helper down to
 * parseJsonArray, so they all read dates the same way.
 */
inline fun <T : Any> JsonElement.parseJsonObject(classType: Class<T>): T =
    NetworkController.getInstance().gsonWithDate.fromJson(
        this,
        classType
    )

/**
 * Returns false only when Gson throws JsonSyntaxException; any other exception propagates. A null
 * receiver gives true, because Gson returns null for null input instead of throwing.
 */
inline fun String?.isJSONValid(): Boolean {
    try {
        NetworkController.getInstance().gsonWithDate.fromJson(this, Any::class.java)
    } catch (ex: JsonSyntaxException) {
        return false
    }
    return true
}

/**
 * Parses the text into a JsonElement tree; the cast is needed because fromJson with a Type returns
 * an unchecked generic result.
 */
inline fun String.getAsJsonElement() = NetworkController.getInstance().gsonWithDate.fromJson(
    this,
    object : TypeToken<JsonElement>() {}.type
) as JsonElement

inline fun <T : Any> String.getObject(classType: Class<T>): T =
    NetworkController.getInstance().gsonWithDate.fromJson(
        this,
        classType
    )


/**
 * The result is cast unchecked to MutableList<T>, so a wrong element type shows up only when
 * elements are read.
 */
inline fun <T> JsonElement.parseJsonArray(classType: Class<T>): MutableList<T> =
    NetworkController.getInstance().gsonWithDate.fromJson(
        this,
        GetTypeOf(classType)
    ) as MutableList<T>

/** Returns the String with only its first character in upper case
 *  Example: "hello world" -> "Hello world", "HELLO WORLD" -> "Hello world" */
fun String.firstCapitalOnly(): String = this.substring(0, 1)
    .toUpperCase(Locale.ENGLISH)
    .plus(this.substring(1).toLowerCase(Locale.ENGLISH))

/** Replaces [replace] with [replaceWith] and capitalises only the first character
 *  Example: "hello_world" -> "Hello world", "HELLO_WORLD" -> "Hello world" */
fun String.pascalCaseWithFirstCapitalAndSpace(replace: String = "_", replaceWith: String = " "): String {
    // Unlike firstCapitalOnly, this uses the default locale for case changes, so results can
    // differ on locales with special casing rules such as Turkish dotted and dotless i. The
    // receiver must not be empty, since substring(0, 1) throws on an empty string.
    var string = this
    if (string.contains(replace, true)) {
        string = string.replace(replace, replaceWith)
    }
    return string.substring(0, 1)
        .toUpperCase(Locale.getDefault())
        .plus(
            string.substring(1).toLowerCase(Locale.getDefault())
        )
}

/** The same, called with the text as its argument; null stays null. */
fun pascalCaseWithFirstCapitalAndSpace(value: String?): String? = value?.pascalCaseWithFirstCapitalAndSpace()

/** Splits on [replace] and joins the capitalised words with a space
 *  Example: "hello_world" -> "Hello World", "HELLO_WORLD" -> "Hello World" */
fun String.pascalCaseWithSpace(replace: String = "_", replaceWith: String = " "): String {
    // Text without the separator comes back unchanged, so "HELLO" stays "HELLO". Leading, trailing
    // or doubled separators give empty pieces, such as the middle piece of "a__b", and
    // firstCapitalOnly throws on an empty piece.
    return if (this.contains(replace)) {
        split(replace).joinToString(" ") { it.firstCapitalOnly() }
    } else this
}

fun String.getYouTubeId(): String? {
    val expression = "v=([^\\s&]*)"
    val input: CharSequence = this
    val pattern1 = Pattern.compile(expression, Pattern.MULTILINE)
    val matcher1 = pattern1.matcher(input)
    return if (matcher1.find()) {
        matcher1.group(1)
    } else {
        null
    }
}

fun String.getVimeoVideoId(): String {
    val expression = "^.*(?:vimeo.com)/(?:channels/|groups/[^/]*/videos/|album/\\d+/video/|video/|)(\\d+)(?:$|/|\\?)"
    val input: CharSequence = this
    val pattern1 = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
    val matcher1 = pattern1.matcher(input)

    return if (matcher1.find()) {
        matcher1.group(1)
    } else {
        ""
    }
}

fun String.isValidVimeoUrl(): Boolean {
    val expression = "^(http://|https://)(vimeo\\.com)/([\\w/]+)([?].*)?$"
    val input: CharSequence = this
    val pattern1 = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
    return pattern1.matcher(input).matches()
}

fun String.isValidYoutubeUrl(): Boolean {
    val expression = "^(https?://)?(www\\.youtube\\.com|youtu\\.?be)/.+$"
    val input: CharSequence = this
    val pattern1 = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
    return pattern1.matcher(input).matches()
}

/**
 * Case-insensitive suffix test, so "FILE.PDF" passes. A URL with a query after the extension, such
 * as "a.pdf?x=1", does not.
 */
fun String.isPdf(): Boolean {
    return this.endsWith(".pdf", true)
}

/**
 * Builds a VectorChildFinder for drawable in imageView and fills the single named path,
 * "vector_icon" by default, with color.
 */
fun Context.fillVectorColor(
    @DrawableRes drawable: Int,
    imageView: ImageView,
    @ColorInt color: Int,
    pathName:String = "vector_icon"
){
    val  vector = VectorChildFinder(
        this,
        drawable,
        imageView
    )
    vector.findPathByName(pathName).fillColor = color
}

fun ImageView.fillVectorColor(
    @DrawableRes drawable: Int,
    @ColorInt color: Int,
    pathName:String
){
    val  vector = VectorChildFinder(
        context,
        drawable,
        this
    )
    // A path name that is not found is skipped instead of failing.
    vector.findPathByName(pathName)?.apply {
        fillColor = color
    }

}
fun ImageView.fillVectorColor(
    @DrawableRes drawable: Int,
    @ColorInt color: Int,
    pathNames:Array<String> = arrayOf("path1","path2","path3")
){
    val  vector = VectorChildFinder(
        context,
        drawable,
        this
    )
    // Every name in pathNames is looked up and filled with the same color.
    pathNames.forEach {
        vector.findPathByName(it).fillColor = color
    }
}

/**
 * Drops at most one leading slash: "/a/b" gives "a/b" and "//a" gives "/a". Empty and slash-free
 * strings come back unchanged.
 */
fun String.removeSlash():String{
    return if(this.startsWith("/")){
        this.substring(1)
    }else if(this.isEmpty()){
        ""
    }else{
        this
    }
}

/**
 * The title is left as it was when there are no extras or no TITLE key. A null or non-String TITLE
 * value gives "" through getString's default.
 */
fun Activity.setToolbarTitle(toolbar: Toolbar) {
    if (intent.extras == null || !intent.extras!!.containsKey("TITLE")) {
        return
    }
    toolbar.title = intent.extras!!.getString("TITLE", "")
}

/**
 * Returns this value when it is not null, otherwise the result of {@code block}.
 *
 * @param block the function that supplies the fallback value.
 */
inline fun <R> R?.orElse(block:() -> R) = this ?: block()

/**
 * Returns a new unmanaged RealmList with the matching elements in their original order; the
 * receiver is not changed.
 */
inline fun <T> RealmList<T>.filterRealmList(predicate : (T) -> Boolean) : RealmList<T>{
    val destination = RealmList<T>()
    this.forEach {
        if (predicate(it)) {
            destination.add(it)
        }
    }
    return destination
}

/**
 * Keeps the first element for each selector key, in the original order. For example, keys 1, 2, 1
 * keep the first two elements. The final addAll copies into a second new list.
 */
inline fun <T, K> RealmList<T>.getDistinctValues(selector: (T) -> K): RealmList<T> {
    val set = HashSet<K>()
    val list = RealmList<T>()
    forEach { e ->
        if (set.add(selector(e)))
            list.add(e)
    }
    val result = RealmList<T>()
    result.addAll(list)
    return result
}

/**
 * Same first-wins rule as getDistinctValues, returning the collected list directly.
 */
inline fun <T, K> RealmList<T>.distinctBy(selector: (T) -> K): RealmList<T> {
    val set = HashSet<K>()
    val list = RealmList<T>()
    forEach { e ->
        val key = selector(e)
        if (set.add(key))
            list.add(e)
    }
    return list
}

/**
 * subList(0, size) covers all results; empty results give an empty list.
 */
fun <T> RealmResults<T>.toRealmList(): RealmList<T> {
    val list = RealmList<T>()
    list.addAll(this.subList(0, this.size))
    return list
}

/**
 * Queries for an "id" field equal to columnValue and is true only when no element matches. where()
 * is available only on managed lists.
 */
fun <T> RealmList<T>.isNotExist(columnValue: Int) : Boolean{
    return (where().equalTo("id",columnValue).count() == 0L)
}

fun <T> RealmList<T>.isNotExist(columnName: String,columnValue: Int) : Boolean{
    return (where().equalTo(columnName,columnValue).count() == 0L)
}

/**
 * Java callers reach this as KTXKt.isNotExistIn(list, column, value).
 */
@JvmName("isNotExistIn")
fun <T> isNotExist(list: RealmList<T>, columnName: String, columnValue: Int): Boolean = list.isNotExist(columnName, columnValue)

/**
 * When any element has columnName equal to columnValue, returns the result of remove(obj);
 * otherwise returns false. Changing a managed list needs an open write transaction.
 */
inline fun <reified T : RealmObject> RealmList<T>.ifContainThenRemove(obj : T,columnName: String,columnValue: Int): Boolean {
    return (where().equalTo(columnName,columnValue).findAll().size > 0).let {
        if(it) {
             remove(obj)
        }
        else {
             false
        }
    }
}

/**
 * Removes every element whose column equals columnValue and returns true if at least one matched.
 */
inline fun <reified T : RealmObject> RealmList<T>.ifContainThenRemove(columnName: String,columnValue: Int): Boolean {
    val results = where().equalTo(columnName,columnValue).findAll()
    return if (results.size > 0) {
        results.forEach {
            remove(it)
        }
        true
    } else {
        false
    }
}

/**
 * `in` matches elements whose column equals any entry of columnValues; each match is removed from
 * the list.
 */
inline fun <reified T : RealmObject> RealmList<T>.ifContainThenRemove(columnName: String,columnValues: Array<Int>): Boolean {
    val results = where().`in`(columnName,columnValues).findAll()
    return if (results.size > 0) {
        results.forEach {
            remove(it)
        }
        true
    } else {
        false
    }
}

/**
 * Returns live RealmResults of the elements whose status is not 3. The log line reports whether
 * the list is managed, which where() requires.
 */
fun <T> RealmList<T>.onlyActive(): RealmResults<T> {
    Log.d("IsManaged", this.isManaged.toString())

    val results = this.where().notEqualTo("status",3).findAll()
    return results
}

/**
 * findAllAsync returns at once with results that stay empty until the background query finishes.
 * Live results then update themselves on a Looper thread.
 */
fun <T> RealmList<T>.onlyActiveAsync(): RealmResults<T> {
    Log.d("IsManaged", this.isManaged.toString())
    var resultsF: RealmResults<T> = this.where().notEqualTo("status",3).findAllAsync()
    val listener = RealmChangeListener<RealmResults<T>>() { result ->
        resultsF = result
    }
    resultsF.addChangeListener(listener)

    return resultsF
}



/**
 * Keeps elements of the current edition whose status is not 3, copied into an unmanaged RealmList
 * that does not follow later database changes.
 */
fun <T> RealmList<T>.showOnlyActive(): RealmList<T> {
    val results = this.where().equalTo("editionId",AppConstants.editionId).notEqualTo("status",3).findAll()
    return results.toRealmList()
}

/**
 * Realm's sort(field) orders ascending.
 */
fun <T> RealmList<T>.getSorted(columnName: String): RealmList<T> {
    val results = where().sort(columnName).findAll()
    return results.toRealmList()
}

fun <T> RealmList<T>.getSorted(columnName: String,columnValue: Int,sortColumnName: String): RealmList<T> {
    val results = where().equalTo(columnName,columnValue).sort(sortColumnName).findAll()
    return results.toRealmList()
}

/**
 * compareValues orders null before any non-null value, so null keys sort first. Lists with 0 or 1
 * elements are left untouched.
 */
inline fun <T, R : Comparable<R>> RealmList<T>.sortByRealmList(crossinline selector: (T) -> R) {
    if (size > 1) sortWith(Comparator { a, b -> compareValues(selector(a), selector(b)) })
}

inline fun <T, R : Comparable<R>> MutableList<T>.sortByMutableList(crossinline selector: (T) -> R) {
    if (size > 1) sortWith(Comparator { a, b -> compareValues(selector(a), selector(b)) })
}

/**
 * Adds approved == 1 to the current-edition and status-not-3 filter, then copies into a RealmList.
 */
fun <T> RealmList<T>.showOnlyActiveAndApproved(): RealmList<T> {
    val results = this.where().equalTo("editionId",AppConstants.editionId).equalTo("approved",1).notEqualTo("status",3).findAll()
    return results.toRealmList()
}

/**
 * exhibitorList.publish queries through the linked exhibitorList field. For a list link, Realm
 * matches when any linked object has publish 1.
 */
fun <T> RealmList<T>.showPublishedExhibitorProducts(): RealmList<T> {
    Log.d("exhibitorProducts" ,"ThisMethodCalled")

    val results = this.where().equalTo("editionId",AppConstants.editionId)
        .equalTo("approved",1)
        .equalTo("exhibitorList.publish",1)
        .notEqualTo("status",3).findAll()
    return results.toRealmList()
}

/**
 * Applies the same filters as showPublishedExhibitorProducts but only counts the matches; the Long
 * count is narrowed to Int.
 */
fun <T> RealmList<T>.showPublishedExhibitorProductsCount(): Int {
    Log.d("exhibitorProducts" ,"ThisMethodCalled"+AppConstants.editionId)

    return this.where().equalTo("editionId",AppConstants.editionId)
        .equalTo("approved",1)
        .equalTo("exhibitorList.publish",1)
        .notEqualTo("status",3).count().toInt()

}

/**
 * load() blocks until the asynchronous query has finished, so toRealmList() right after it sees
 * the loaded rows. The listener only logs later changes.
 */
fun <T> RealmList<T>.showOnlyActiveAsyncTest(): RealmList<T> {
    val results =this.where().equalTo("editionId",AppConstants.editionId).notEqualTo("status",3).findAllAsync()
    results.load()
   results.addChangeListener(OrderedRealmCollectionChangeListener { collection: RealmResults<T>, changeSet: OrderedCollectionChangeSet? ->
       Log.d("Results0", results.isLoaded.toString())
       Log.d("Results1", collection.asJSON().toString())
   })
    Log.d("Results", results.isLoaded.toString())
    return results.toRealmList()
}

/**
 * Returns an empty list at once. Each change notification clears and refills that same list in
 * place, so a caller holding it sees rows only after the query delivers.
 */
fun <T> RealmList<T>.showOnlyActiveAsync(): RealmList<T> {
    val results =
        this.where().equalTo("editionId",AppConstants.editionId).notEqualTo("status", 3)
            .findAllAsync()
    val list = RealmList<T>()
    results.addChangeListener(RealmChangeListener<RealmResults<T>> { collection ->
        list.clear()
        list.addAll(collection.subList(0, collection.size))
    })
    results.load()
    return list
}

/**
 * Runs the same query as the no-argument version, but hands the refreshed list to dataUpdated on
 * each change. The same list object is cleared and reused every time, so a kept reference changes
 * with later notifications.
 */
fun <T : RealmModel> RealmList<T>.showOnlyActiveAsync(dataUpdated: RealmSingleton.RealmChangeCallBack<RealmList<T>>) {
    val results =
        this.where().equalTo("editionId",AppConstants.editionId).notEqualTo("status", 3)
            .findAllAsync()
    val list = RealmList<T>()
    results.addChangeListener(OrderedRealmCollectionChangeListener { collection: RealmResults<T>, changeSet: OrderedCollectionChangeSet? ->
        Log.d("ChangeCalled", collection.toString())
        list.clear()
        list.addAll(collection.subList(0, collection.size))
        dataUpdated.onChange(list)
    })
}

/**
 * Also excludes elements whose columnName equals columnValue and sorts ascending on sortColumn1.
 * The returned list fills in through the listener like the other async versions.
 */
fun <T> RealmList<T>.showOnlyActiveAsync(sortColumn1: String,columnName: String,columnValue: Int): RealmList<T> {
    val results = this.where().equalTo("editionId",AppConstants.editionId)
        .notEqualTo("status", 3)
        .notEqualTo(columnName,columnValue)
        .sort(sortColumn1,Sort.ASCENDING)
        .findAllAsync()
    val list = RealmList<T>()
    results.addChangeListener(RealmChangeListener<RealmResults<T>> { collection ->
        list.clear()
        list.addAll(collection.subList(0, collection.size))
    })
    results.load()
    return list
}

/**
 * Runs a fresh query over these results and returns live results for status not 3.
 */
fun <T> RealmResults<T>.showOnlyActive(): RealmResults<T> {
    val results = this.where().notEqualTo("status",3).findAll()
    return results
}

/**
 * Returns a new list; the receiver is not changed.
 */
fun <T> MutableList<T>.filterMutableList(predicate : (T) -> Boolean) : MutableList<T>{
    val destination = mutableListOf<T>()
    this.forEach {
        if (predicate(it)) {
            destination.add(it)
        }
    }
    return destination
}

/**
 * Copies first, so the receiver is never reordered, and returns a sorted MutableList. The JVM's
 * object sort is stable, so equal elements keep their relative order. Collections of 0 or 1
 * elements are only copied.
 */
fun <T> Iterable<T>.sortedWithMutable(comparator: Comparator<in T>): MutableList<T> {
    return when {
        this is Collection -> {
            if (size <= 1) this.toMutableList()
            else (this.toTypedArray<Any?>() as Array<out T>).apply { sortWith(comparator) }.asList().toMutableList()
        }
        else -> this.toMutableList().apply { sortWith(comparator) }
    }
}

/**
 * Same as map, but the declared type is MutableList so callers can add to the result.
 */
fun <T, R> Iterable<T>.mapMutable(transform: (T) -> R): MutableList<R> {
    val target = ArrayList<R>()
    for (item in this)
        target.add(transform(item))
    return target
}

/**
 * Uses only the first two name/value pairs, so both arrays need at least two entries or indexing
 * throws; further entries are ignored. The match is also limited to the current edition and status
 * not 3, and the first hit or null is returned.
 */
fun <T : RealmModel> RealmResults<T>.findRecord(columnName : Array<String>,columnValues : Array<Int>): T? {
    return where().equalTo(columnName[0],columnValues[0]).and()
        .equalTo(columnName[1],columnValues[1]).equalTo("editionId",AppConstants.editionId).and().notEqualTo("status",3).findFirst()
}

/**
 * Same two-pair rule and edition/status filter as findRecord, returning all matches as live
 * results.
 */
fun <T : RealmModel> RealmResults<T>.findRecords(columnName : Array<String>,columnValues : Array<Int>): RealmResults<T> {
    return where().equalTo(columnName[0],columnValues[0]).and()
        .equalTo(columnName[1],columnValues[1]).equalTo("editionId",AppConstants.editionId).and().notEqualTo("status",3).findAll()
}

/**
 * Returns true only when no element has columnName equal to columnValue.
 */
fun <T : RealmModel> RealmList<T>.checkContains(columnName : String,columnValue : Int): Boolean {
    return (where().equalTo(columnName,columnValue).count() == 0L)
}

/**
 * Maps into a new unmanaged RealmList, keeping the order.
 */
inline fun <T, R> Iterable<T>.mapRealm(transform: (T) -> R): RealmList<R> {
    val destination = RealmList<R>()
    this.forEach {
        destination.add(transform(it))
    }
    return destination
}

/**
 * Needs an accessible no-argument constructor; otherwise newInstance throws the declared
 * exceptions.
 */
@Throws(IllegalAccessException::class, InstantiationException::class)
fun <T> Class<T>.getInstanceOfT(): T = newInstance()

/**
 * Trims leading and trailing whitespace from a snapshot of the current text.
 */
fun EditText.getTrimedText() = this.text.toString().trim()
fun EditText.clear() = this.text.clear()

/**
 * JsonElement counterpart of the reified String fromJson above, keeping generic type arguments the
 * same way.
 */
inline fun <reified T> Gson.fromJson(json: JsonElement): T =
    this.fromJson(json, object : TypeToken<T>() {}.type)

/**
 * Returns the values as a non-null list when all are non-null; otherwise runs closure. Its Nothing
 * return type means it must throw, since a lambda passed to this non-inline function cannot return
 * from the caller. For example, guardLet(a, b) { throw IllegalStateException() } yields [a, b].
 */
fun <T : Any> guardLet(vararg  elements: T?,  closure: () -> Nothing): List<T> {
    return if (elements.all { it != null }) {
        elements.filterNotNull()
    } else {
        closure()
    }
}

/**
 * Calls the lambda after every edit with the whole text. A null Editable would arrive as "null",
 * because Kotlin's toString() on null gives that string.
 */
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(c: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })
}

/**
 * Passes delay (250 by default) to DelayTextWatcher; only its afterTextChanged callback reaches
 * the caller's lambda.
 */
fun EditText.afterTextChangedDelayed(delay: Long = 250L,afterTextChanged: (String) -> Unit) {
    addTextChangedListener(DelayTextWatcher(object : DelayTextWatcher.Listener {
        override fun onTextChanged() {}

        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }
    },delay))
}

/**
 * Hands the text given to DelayedTextWatcher's onTimeout to the lambda; the default delay is 500.
 */
fun EditText.delayedTextChanged(delay: Long = 500L,afterTextChanged: (String) -> Unit) {
    addTextChangedListener(DelayedTextWatcher(object : DelayedTextWatcher.DelayedTextWatcherListener
    { override fun onTimeout(text: String) { afterTextChanged.invoke(text) } },delay))
}

/**
 * SingleClickListener decides whether performClick runs; this only forwards the clicked view to
 * the lambda.
 */
inline fun View.addSingleClickListener(crossinline onClicked: (v: View) -> Unit) {
    setOnClickListener(object : SingleClickListener() {
        override fun performClick(v: View) {
            onClicked(v)
        }
    })
}

/**
 * Runs closure with the non-null values only when every element is non-null. Passing no elements
 * at all counts as all non-null and calls closure with an empty list.
 */
fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    }
}

/**
 * true gives the data_found string and false gives no_data_found, both read from the application
 * context.
 */
inline fun Boolean.getMessage(): String {
    return if (this) MyApp.getMyAppContext().getString(R.string.data_found) else MyApp.getMyAppContext().getString(R.string.no_data_found)
}

/**
 * Makes the same string choice, driven by z.
 */
inline fun Any.getMessage(z:Boolean): String {
    return if (z) MyApp.getMyAppContext().getString(R.string.data_found) else MyApp.getMyAppContext().getString(R.string.no_data_found)
}

/**
 * end and start are in nanoseconds, and TimeUnit.convert truncates. For example, 1,500,000,000 ns
 * logs "1500 ms" and "1 s".
 */
inline fun calculateTimeElapsed(end : Long, start : Long){
    val elapsed = end - start
    val timeInMs =  TimeUnit.MILLISECONDS.convert(elapsed, TimeUnit.NANOSECONDS)
    val timeInSec =  TimeUnit.SECONDS.convert(elapsed, TimeUnit.NANOSECONDS)
    Log.d("TimeTookSync","$timeInMs ms")
    Log.d("TimeTookSync","$timeInSec s")
}

inline fun calculateTimeElapsed(logKey : String,end : Long, start : Long) {
    val elapsed = end - start
    val timeInMs =  TimeUnit.MILLISECONDS.convert(elapsed, TimeUnit.NANOSECONDS)
    val timeInSec =  TimeUnit.SECONDS.convert(elapsed, TimeUnit.NANOSECONDS)
    Log.d(logKey,"$timeInMs ms")
    Log.d(logKey, "$timeInSec s")

}

/**
 * Runs block once and returns the elapsed wall-clock time in milliseconds.
 */
inline fun calculateTimeElapsed(block:() -> Unit):Long {
    val TimeToRun = measureTimeMillis(block)
    return TimeToRun
}

/**
 * Uses the default locale and the device time zone.
 */
fun Date.dateToString(formatString : String = "yyyy-MM-dd"): String {
    return SimpleDateFormat(formatString).format(this)
}

/**
 * Java callers reach this as KTXKt.localDateToUTC(date).
 */
@JvmName("localDateToUTC")
fun convertLocalDateToUTC(date: Date): Date = date.convertLocalDateToUTC()

/**
 * Formats the instant as UTC wall-clock text, then parses that text in the device zone. On a UTC+4
 * device, 12:00 local (08:00 UTC) becomes "08:00:00" and is read back as 08:00 local, four hours
 * earlier. On a UTC device only milliseconds are lost, and a failed parse returns the current
 * time.
 */
fun Date.convertLocalDateToUTC(): Date {
    val formatterUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"))

    val formatterLocal = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    var myDate = Date()
    try {
        val parsed: Date? = formatterLocal.parse(formatterUTC.format(this))
        if (parsed != null) {
            myDate = parsed
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return myDate
}


/**
 * Returns 0 when the theme does not resolve actionBarSize; otherwise the dimension is converted to
 * pixels with the current display metrics.
 */
fun Activity.getActionbarHeight() : Int {
    var actionBarHeight = 0
    val tv = TypedValue()
    if (theme?.resolveAttribute(android.R.attr.actionBarSize, tv, true)!!) {
        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    }

    return actionBarHeight
}

/**
 * matches() with "[0-9]*" accepts strings made only of digits, including the empty string.
 */
fun String.isValidServerId(): Boolean {
    val alphaNumericString =
        "[0-9]*"
    val objAlphaPattern: Pattern
    objAlphaPattern = Pattern.compile(alphaNumericString)
    val objAlphaMatcher: Matcher = objAlphaPattern.matcher(this)

    return objAlphaMatcher.matches()
}

/**
 * Accepts letters, digits, underscore and hyphen across the whole string; empty text also passes.
 */
fun String.isValidYoutubeId(): Boolean {
    val alphaNumericString =
        "^[a-zA-Z0-9_-]*$"
    val objAlphaPattern: Pattern
    objAlphaPattern = Pattern.compile(alphaNumericString)
    val objAlphaMatcher: Matcher = objAlphaPattern.matcher(this)

    return objAlphaMatcher.matches()
}

/**
 * Uses the same digits-only rule as isValidServerId, so empty text passes here too.
 */
fun String.isValidVimeoId(): Boolean {
    val alphaNumericString =
        "[0-9]*"
    val objAlphaPattern: Pattern
    objAlphaPattern = Pattern.compile(alphaNumericString)
    val objAlphaMatcher: Matcher = objAlphaPattern.matcher(this)

    return objAlphaMatcher.matches()
}

/**
 * The receiver must be a HomePageActivity or the cast throws ClassCastException. The height is 0
 * until the bar has been laid out.
 */
fun Activity.getBottomBarHeight() :Int{
    return (this as HomePageActivity).findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).height
}

/**
 * Parses with English month and day names in the device zone. Text that does not fit the pattern
 * throws ParseException, and a null parse result falls back to the current time.
 */
fun String.getDateTime(serviceDateTimeFormat : String): Date {
    val sdf = SimpleDateFormat(serviceDateTimeFormat,Locale.ENGLISH)
    return sdf.parse(this) ?: Date()
}

/**
 * Returns midnight of the same day in the device zone; for example, 15:42:10.500 becomes
 * 00:00:00.000.
 */
fun Date.dateToCalendar(): Calendar {
    val date = Calendar.getInstance()
    date.time = this
    date[Calendar.HOUR_OF_DAY] = 0
    date[Calendar.MINUTE] = 0
    date[Calendar.SECOND] = 0
    date[Calendar.MILLISECOND] = 0
    return date
}

/**
 * Gives the same start-of-day result as dateToCalendar.
 */
fun Date.getStartOfDay(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar
}

/**
 * Returns the last millisecond of the same day, so an inclusive check from getStartOfDay to this
 * value covers the whole day.
 */
fun Date.getEndOfDay(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    calendar[Calendar.MILLISECOND] = 999

    return calendar
}

/**
 * The drawable is not started; its animation runs only after start() is called on it.
 */
fun Context.createLoader(color: Int,strokeWidth : Float = 5f,strokeRadius : Float = 30f) = CircularProgressDrawable(this).apply {
    setStrokeWidth(strokeWidth)
    setCenterRadius(strokeRadius)
    setColorSchemeColors(color)
}

/**
 * Formats the instant in the device zone and parses that text as UTC. On a UTC+4 device, 12:00
 * local becomes "12:00:00", read as 12:00 UTC, which is 16:00 local, so the result moves four
 * hours later. A failed parse returns the current time.
 */
fun Date.convertFromDubaiToUtcToSelectedTimeZone() : Date {
    val formatterUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"))

    Log.d("DateOriginal",this.toString()+formatterUTC.timeZone.displayName)

    val formatterLocal = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    formatterLocal.setTimeZone(TimeZone.getDefault())
    var myDate = Date()
    try {
        val date: Date? = formatterUTC.parse(formatterLocal.format(this))
        if (date != null) {
            myDate = date
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    Log.d("DateConverted",myDate.toString()+formatterLocal.timeZone.displayName)
    return myDate
}


/**
 * Removes carriage returns only, so "a\r\nb" becomes "a\nb".
 */
fun String.getFormattedString() = this.replace("\r","")

/**
 * Strips tags, then entities. For example, "<b>A&amp;B</b>" becomes "AB".
 */
fun String.getFormattedStringWithReg() = replace("<[^>]+>".toRegex(), "").removeHtmlSpaces()

/**
 * Removes every "&…;" sequence rather than decoding it, so "A&nbsp;B" becomes "AB".
 */
fun String.removeHtmlSpaces(): String {
    return replace("&[^;]+;".toRegex(), "")
}




/**
 * On a UTC+1 device, 10:00 local gives dateString "10:00:00", read as 10:00 Dubai (06:00 UTC).
 * gstTime formats that in Dubai as "10:00:00" again, and parsing it in the device zone gives 10:00
 * local, so milliseconds are dropped. A ParseException is rethrown as RuntimeException.
 */
fun Date.convertToRequiredTimeZoneDubai(): Date {
    val currentTime = this
    val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(currentTime)
    Log.d("TAG", "dateString: $dateString")
    Log.d("TAG", "currentTime: $currentTime")
    // Reads the local wall-clock time as Dubai time
    val dubiaSdf =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    dubiaSdf.timeZone = TimeZone.getTimeZone("Asia/Dubai")
    val dubaiDate = dubiaSdf.parse(dateString)
    Log.d("TAG", "dubaiDate: $dubaiDate")
    val sdfCurrentDate = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.ENGLISH
    )
    sdfCurrentDate.timeZone =
        TimeZone.getTimeZone("Asia/Dubai")

    Log.d("TAG", "myDate: $currentTime")
    Log.d("TAG", "myDateFormatted: $dubaiDate")
    val pstSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    pstSdf.timeZone = TimeZone.getTimeZone("UTC")
    val pstTime = pstSdf.format(dubaiDate)
    println("PST time : $pstTime")

    val gstSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    gstSdf.timeZone = TimeZone.getTimeZone("Asia/Dubai")
    val gstTime = gstSdf.format(dubaiDate)
    println("GST time : $gstTime")
    var gstDate: Date = Date()
    // Reads that wall-clock time back in the device's default zone
    try {
        val currentSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        println("GST time232 : " + currentSdf.parse(gstTime))
        gstDate = currentSdf.parse(gstTime)!!
    } catch (e: ParseException) {
        throw RuntimeException(e)
    }
    return gstDate
}

/**
 * On a UTC device with requiredTimZone "Asia/Kolkata" (UTC+5:30), 10:00 gives "10:00:00", read as
 * Dubai 10:00 (06:00 UTC). That is formatted in Kolkata as "11:30:00", read in the device zone as
 * 11:30 UTC, and returned as Dubai text "15:30:00". An unknown zone id falls back to GMT, as
 * TimeZone.getTimeZone does.
 */
fun Date.convertToRequiredTimeZoneString(requiredTimZone: String?): String {
    val currentTime = this
    val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(currentTime)
    Log.d("TAG", "dateString: $dateString")
    Log.d("TAG", "currentTime: $currentTime")
    // Reads the local wall-clock time as Dubai time
    val dubiaSdf =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    dubiaSdf.timeZone = TimeZone.getTimeZone("Asia/Dubai")
    val dubaiDate = dubiaSdf.parse(dateString)
    Log.d("TAG", "dubaiDate: $dubaiDate")
    val sdfCurrentDate = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.ENGLISH
    )
    sdfCurrentDate.timeZone =
        TimeZone.getTimeZone("Asia/Dubai")

    Log.d("TAG", "myDate: $currentTime")
    Log.d("TAG", "myDateFormatted: $dubaiDate")
    val pstSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    pstSdf.timeZone = TimeZone.getTimeZone("UTC")
    val pstTime = pstSdf.format(dubaiDate)
    println("PST time : $pstTime")

    // Formats the instant as wall-clock time of the required zone
    val gstSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    gstSdf.timeZone = TimeZone.getTimeZone(requiredTimZone)
    val gstTime = gstSdf.format(dubaiDate)
    println("GST time : $gstTime")
    val gstDate: Date
    // Reads that wall-clock time back in the device's default zone
    try {
        val currentSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        println("GST time232 : " + currentSdf.parse(gstTime))
        gstDate = currentSdf.parse(gstTime)!!
    } catch (e: ParseException) {
        throw RuntimeException(e)
    }
    return sdfCurrentDate.format(gstDate)
}

/**
 * Round-trips through Dubai text, dropping milliseconds, then formats the instant as wall-clock
 * text of timeZone and reads it in the device zone. On a Dubai-zone device with timeZone "UTC",
 * 12:00 Dubai (08:00 UTC) becomes "08:00:00" and is returned as 08:00 device time. A
 * ParseException returns the current time.
 */
fun Date.convertdateToUTc(timeZone: String): Date {
    val formatterUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    formatterUTC.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"))

    val formatterLocal = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    formatterLocal.setTimeZone(TimeZone.getTimeZone(timeZone))
    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    var myDate = Date()
    try {
        val date = formatterUTC.parse(formatterUTC.format(this))!!
        val convertedTimeString = formatterLocal.format(date)
        val myDate: Date = outputFormat.parse(convertedTimeString)!!

        return myDate
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return myDate
}

/**
 * Performs the same conversion as convertdateToUTc, and also logs the intermediate text and the
 * result.
 */
fun Date.convertEventTimeZoneToUtcToSelectedTimeZone(timeZone: String): Date {
    val formatterUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    formatterUTC.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"))

    val formatterLocal = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    formatterLocal.setTimeZone(TimeZone.getTimeZone(timeZone))
    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    var myDate = Date()
    try {
        val date = formatterUTC.parse(formatterUTC.format(this))!!
        val convertedTimeString = formatterLocal.format(date)
            Log.d("DEV_DATE", "convertEventTimeZoneToUtcToSelectedTimeZone: $convertedTimeString")
        val myDate: Date = outputFormat.parse(convertedTimeString)!!
        Log.d("DEV_DATE", "convertEventTimeZoneToUtcToSelectedTimeZone: $myDate")
        return myDate
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return myDate
}

/**
 * Any BaseDialogFragment already under the general_message tag is dismissed first, so only one
 * such dialog stays open. loadMeetingSuccess uses the same tag, so either function replaces the
 * other's dialog.
 */
fun AppCompatActivity.loadGeneralMessageDialog(
    messageType: MessageType = MessageType.ERROR,
    title: String?,
    message: String
) {
    supportFragmentManager.findFragmentByTag("general_message")?.also {
        if (it is BaseDialogFragment) {
            it.dismiss()
        }
    }
    GeneralMessageDialog.newInstance(messageType, title, message).apply {
        setIDialogClickCallBack(object : GeneralMessageDialog.IDialogClickCallBack {
            override fun onDialogButtonClicked(dialog: DialogFragment) {
                Log.d("Dialog",dialog.toString())
                dialog.dismiss()
            }
        })
        show(supportFragmentManager, "general_message")
    }
}

/**
 * The dialog's button dismisses it and then calls reloadApi() on the given callback.
 */
fun AppCompatActivity.loadMeetingSuccess(message : SpannableString, reloadMeetingListingApi: PeopleDetailActivity.ReloadMeetingListingApi) {
    supportFragmentManager.findFragmentByTag("general_message")?.also {
        if (it is BaseDialogFragment) {
            it.dismiss()
        }
    }
    CreateMeetingSuccessDialog.newInstance(message).apply {
        setIDialogClickCallBack(object : CreateMeetingSuccessDialog.IDialogClickCallBack {
            override fun onDialogButtonClicked(dialog: DialogFragment) {
                Log.d("Dialog",dialog.toString())
                dialog.dismiss()
                reloadMeetingListingApi.reloadApi()
            }
        })
        show(supportFragmentManager, "general_message")
    }
}

/**
 * Lays content out under the status bar, asks for dark status-bar icons, and makes the bar
 * transparent. The translucent flag is cleared because it would override statusBarColor.
 */
fun Activity.makeStatusBarTransparent() {
    window.apply {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        statusBarColor = Color.TRANSPARENT
    }
}

/**
 * Clears the translucent-status flag through setWindowFlag, so the transparent statusBarColor set
 * next takes effect.
 */
fun Activity.transparentStatusBar() {
    this.window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    this.setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
    this.window.statusBarColor = Color.TRANSPARENT
}

/**
 * Resets the left, right and bottom margins to 0. The view must already have MarginLayoutParams or
 * the cast throws.
 */
fun View.setMarginTop(marginTop: Int) {
    val menuLayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    menuLayoutParams.setMargins(0, marginTop, 0, 0)
    this.layoutParams= menuLayoutParams
}

/**
 * Sets or clears only the given bits. For example, flags 0b0110 with bits 0b0100 and on = false
 * become 0b0010; assigning attributes back applies the change.
 */
fun Activity.setWindowFlag(bits: Int, on: Boolean) {
    val window = this.window
    val layoutParams = window.attributes
    if (on) {
        layoutParams.flags = layoutParams.flags or bits
    } else {
        layoutParams.flags = layoutParams.flags and bits.inv()
    }
    window.attributes = layoutParams
}

/**
 * colorRes is a color resource id resolved through ContextCompat.
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for statusBarColor to be drawn.
 */
fun Activity.setStatusBarColor(@ColorRes colorRes: Int) {
    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    this.window.apply {
        this.statusBarColor = ContextCompat.getColor(this@setStatusBarColor, colorRes)
    }
}

/**
 * Only a LayerDrawable whose layer layerId is a GradientDrawable is recolored; any other drawable
 * or layer type is silently left as is.
 */
inline fun Drawable.applyColor(layerId: Int, @ColorInt color: Int) {
    if (this is LayerDrawable) {
        val forEachId = findDrawableByLayerId(layerId)

        if(forEachId is GradientDrawable)
            forEachId.setColor(color)
    }
}

/**
 * From API 29 this uses BlendModeColorFilter with SRC_IN; below that, PorterDuff SRC_ATOP. Both
 * paint color only where the drawable has pixels.
 */
inline fun Drawable.applyColorFilter(@ColorInt color : Int){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        setColorFilter(BlendModeColorFilter(color, BlendMode.SRC_IN))
    else
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}

/**
 * Works like applyColorFilter but uses SRC_IN on every API level.
 */
inline fun Drawable.applyColorFilterIn(@ColorInt color : Int){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        setColorFilter(BlendModeColorFilter(color, BlendMode.SRC_IN))
    else
        setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

// Change overflow button color
fun Toolbar.setOverflowButtonColor(@ColorInt color: Int) {
    // wrap gives a tintable drawable, and mutate keeps the tint from reaching other users of the
    // same resource; the tinted wrapper is set back as the icon.
    val drawable = overflowIcon
    if (drawable != null) {
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped.mutate(), color)
        overflowIcon = wrapped
    }
}

/**
 * Sets the filter on the current overflow drawable; when there is no overflow icon, nothing
 * happens.
 */
fun Toolbar.changeOverFlowIcon(@ColorInt color: Int) {
    val drawable = overflowIcon

    // If we have a drawable, apply a color filter to it
    drawable?.also {
        drawable.colorFilter = PorterDuffColorFilter(color,PorterDuff.Mode.SRC_ATOP)
    }
}

/**
 * Formats the current time as Dubai wall-clock text. The trailing Z is a quoted literal, not a
 * zone marker, so the text carries Dubai time. The UTC text is only logged.
 */
fun convertCurrentTimeToUtcThenDubaiStringJunaid(): String {
    val currentDate = Date()
    val sdfUtc = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.ENGLISH
    ) // Format for UTC date
    sdfUtc.timeZone = TimeZone.getTimeZone("UTC")
    val formattedUtcDate = sdfUtc.format(currentDate)

    val sdfDubai = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.ENGLISH
    ) // Format for Dubai date
    sdfDubai.timeZone = TimeZone.getTimeZone("Asia/Dubai")
    val formattedDubaiDate = sdfDubai.format(currentDate)

    Log.d("TIME_CONVERT", "UTC Time: $formattedUtcDate")
    Log.d("TIME_CONVERT", "Dubai Time: $formattedDubaiDate")
    return formattedDubaiDate
}
/**
 * Produces the same Dubai wall-clock text as the no-argument version, but for this date instead of
 * now.
 */
fun Date.convertCurrentTimeToUtcThenDubaiStringJunaid(): String {
    val currentDate = this
    val sdfUtc = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.ENGLISH
    ) // Format for UTC date
    sdfUtc.timeZone = TimeZone.getTimeZone("UTC")
    val formattedUtcDate = sdfUtc.format(currentDate)

    val sdfDubai = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.ENGLISH
    ) // Format for Dubai date
    sdfDubai.timeZone = TimeZone.getTimeZone("Asia/Dubai")
    val formattedDubaiDate = sdfDubai.format(currentDate)

    Log.d("TIME_CONVERT", "UTC Time: $formattedUtcDate")
    Log.d("TIME_CONVERT", "Dubai Time: $formattedDubaiDate")
    return formattedDubaiDate
}
/**
 * Each text is parsed back with the formatter and zone that produced it, so the result is the
 * current instant with milliseconds dropped; the Dubai text only feeds the logs. parse may throw
 * ParseException, which is declared for Java callers.
 */
@Throws(ParseException::class)
fun convertCurrentTimeToUtcThenDubaiJunaid(): Date {
    val currentDate = Date()
    val sdfUtc = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.ENGLISH
    ) // Format for UTC date
    sdfUtc.timeZone = TimeZone.getTimeZone("UTC")
    val formattedUtcDate = sdfUtc.format(currentDate)
    val utcDate = sdfUtc.parse(formattedUtcDate)!!

    val sdfDubai = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.ENGLISH
    ) // Format for Dubai date
    sdfDubai.timeZone = TimeZone.getTimeZone("Asia/Dubai")
    val formattedDubaiDate = sdfDubai.format(utcDate)
    val newDubaiDate = sdfDubai.parse(formattedDubaiDate)!!

    Log.d("TIME_CONVERT", "UTC Time: $formattedUtcDate")
    Log.d("TIME_CONVERT", "Dubai Time: $formattedDubaiDate")
    Log.d("TIME_CONVERT_DUBAI_DATE", "Dubai DATE: $newDubaiDate")
    return newDubaiDate
}

/**
 * Reads this date's UTC wall-clock time as Dubai time, then reads that
 * date's Dubai wall-clock time back as UTC.
 */
fun Date.forceDateToDubai():Date{
    // Take 10:00 UTC: utcFormat gives "…T10:00:00Z", which dubaiFormat reads as 10:00 Dubai, that
    // is 06:00 UTC. dubaiFormat2 writes that back as "10:00" Dubai text, and utcFormat reads it as
    // 10:00 UTC, the starting instant without milliseconds. The quoted Z is literal, so it never
    // shifts parsing.
    val dubaiFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    dubaiFormat.timeZone = TimeZone.getTimeZone("Asia/Dubai")

    val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    utcFormat.timeZone = TimeZone.getTimeZone("UTC")

    // Each step falls back to the current time when parsing fails or returns null.
    var dubaiDate = Date()
    try {
        val formattedDate = utcFormat.format(this)

        val parsed: Date? = dubaiFormat.parse(formattedDate)
        if (parsed != null) {
            dubaiDate = parsed
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    val dubaiFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
    dubaiFormat2.timeZone = TimeZone.getTimeZone("Asia/Dubai")

    var utcDate = Date()
    try {
        val formattedDate = dubaiFormat2.format(dubaiDate)

        val parsed: Date? = utcFormat.parse(formattedDate)
        if (parsed != null) {
            utcDate = parsed
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    Log.d("Date_Converted", utcDate.toString())
    return utcDate
}

/**
 * INVISIBLE keeps the hidden view's space in the layout while the other view is shown.
 */
fun toggleVisibility(tohide: View, toshow: View) : Unit{
    tohide.visibility = View.INVISIBLE
    toshow.visibility = View.VISIBLE
}

/**
 * Sets the view to GONE when the list has items and shows it when the list is empty.
 */
inline fun List<*>.showOrHideViewIfNotEmpty(view: View) {
    if(this.isNotEmpty())
        view.gone()
    else
        view.show()
}

/**
 * Shows the view only for an empty list and sets it to GONE otherwise.
 */
inline fun List<*>.showOrHideViewIfEmpty(view: View) {
    if(this.isEmpty())
        view.show()
    else
        view.gone()
}

/**
 * Unlike toggleVisibility, the hidden view gives up its space.
 */
inline fun toggleVisibilityGone(tohide: View, toshow: View) : Unit{
    tohide.gone()
    toshow.show()
}

/**
 * All views in tohide become GONE before the ones in toshow are made visible.
 */
inline fun toggleVisibilityMultiple(tohide: Array<View>, toshow: Array<View>) : Unit{
    for (view in tohide) {
        view.gone()
    }
    for (view in toshow) {
        view.show()
    }
}

/**
 * false uses GONE, so the view also leaves the layout.
 */
fun View.toggleVisibility(visible : Boolean){
    when(visible){
        true -> show()
        false -> gone()
    }
}
/**
 * Only a VISIBLE view changes; a GONE view stays GONE instead of becoming INVISIBLE.
 */
fun View.checkVisibilityAndHide() {
    if (visibility == View.VISIBLE) {
        visibility = View.INVISIBLE
    }
}
/**
 * Only a VISIBLE view changes; an INVISIBLE view stays INVISIBLE.
 */
fun View.checkVisibilityAndGone() {
    if (visibility == View.VISIBLE) {
        visibility = View.GONE
    }
}


/**
 * Both INVISIBLE and GONE views become VISIBLE.
 */
fun View.checkVisibilityAndShow() {
    if (visibility == View.INVISIBLE || visibility == View.GONE) {
        visibility = View.VISIBLE
    }
}
fun View.checkViewIsVisible() = visibility == View.INVISIBLE || visibility == View.GONE

/**
 * Keeps the view's space in the layout, unlike gone().
 */
inline fun View.hide() {
    visibility = View.INVISIBLE
}

 fun View.gone() {
    visibility = View.GONE
}
 /**
  * When the receiver is statically typed as ProgressBar, this more specific extension is chosen
  * over View.gone(). It tints the indeterminate drawable green and takes the bar out of the
  * layout.
  */
 fun ProgressBar.gone() {
    this.indeterminateDrawable.setColorFilter( ContextCompat.getColor(context, android.R.color.holo_green_light)
      , PorterDuff.Mode.SRC_IN);
    visibility = View.GONE

}


inline fun View.show() {
    visibility = View.VISIBLE
}
/** Shows the view when visible is true, else takes it out of the layout. */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
inline fun View.enable() {
    isEnabled = true
}
inline fun View.disable() {
    isEnabled = false
}
inline fun MultiStateView.showLoader() {
    // loading state
    viewState = 3
}

/**
 * Tints only when a loading view (state 3) exists; findViewById then searches the whole
 * MultiStateView.
 */
inline fun MultiStateView.loadingLoaderTint(@ColorInt color: Int) {
    if (getView(3) != null) {
        findViewById<TSProgressBar>(com.dalnobex.aeedc022019.R.id.tsProgressbar).apply {
            setOuterColor(color)
        }
    }
}

/**
 * Inclusive of both ends: min 1 and max 6 give nextInt(6) + 1, so 1 to 6. max must not be below
 * min, or nextInt receives a non-positive bound and throws.
 */
inline fun Any.generateRandom(min : Int , max : Int) : Int{
    return Random().nextInt(max - min + 1) + min
}

inline fun MultiStateView.showError() {
    // error state
    viewState = 1
}
inline fun MultiStateView.showUnknownError() {
    // unknown error state
    viewState = 4
}

inline fun MultiStateView.showEmpty() {
    // empty state
    viewState = 2
}

inline fun MultiStateView.showContent() {
    // content state
    viewState = 0
}

/**
 * Fills in the empty-state view (state 2) without switching to it, unlike the two variants below,
 * which set viewState = 2 first. Missing child views are skipped. A non-null subTitle is shown,
 * but when isHuawei() is true the no_data_found string appears instead; a null subTitle hides the
 * subtitle view.
 */
inline fun MultiStateView.setEmptySate(@DrawableRes drawable: Int,
                                       @ColorInt color: Int,title:String, subTitle:String? = context.getString(R.string.wait_for_some_time) ,pathNames:Array<String> = arrayOf("path1","path2","path3")){
    getView(2)?.apply {

        findViewById<AppCompatImageView>(com.dalnobex.aeedc022019.R.id.img_icon)?.fillVectorColor(drawable = drawable,color = color,pathNames)
        findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_title)?.apply {
            text = title
        }
        if (subTitle != null) {
            findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_sub_title)?.apply {
                show()
                text = if(isHuawei()){
                    MyApp.getMyAppContext().getString(R.string.no_data_found)
                }else{
                    subTitle
                }
            }
        }
        if(subTitle == null) {
            findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_sub_title)?.apply {
                gone()
            }
        }
    }
}

/**
 * Switches to the empty state, then fills it like setEmptySate, but colors one vector path named
 * pathName.
 */
inline fun MultiStateView.setEmptySateWithOutConstraint(@DrawableRes drawable: Int,
                                                        @ColorInt color: Int,
                                                        pathName: String = "vector_icon",title:String, subTitle:String? = context.getString(R.string.wait_for_some_time)){
    viewState = 2
    getView(2)?.apply {
        findViewById<AppCompatImageView>(com.dalnobex.aeedc022019.R.id.img_icon)?.fillVectorColor(drawable = drawable,color = color,pathName)
        findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_title)?.apply {
            text = title
        }
        if (subTitle != null) {
            findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_sub_title)?.apply {
                show()
                text = if(isHuawei()){
                    MyApp.getMyAppContext().getString(R.string.no_data_found)
                }else{
                    subTitle
                }
            }
        }
        if(subTitle == null) {
            findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_sub_title)?.apply {
                gone()
            }
        }
    }

}

/**
 * After filling the empty state, also resizes the MultiStateView itself according to the type of
 * its parent's layout params.
 */
inline fun MultiStateView.setEmptySateWithConstraint(@DrawableRes drawable: Int,
                                                        @ColorInt color: Int,
                                                        pathName: String = "vector_icon",title:String, subTitle:String? = context.getString(R.string.wait_for_some_time)){
    viewState = 2
    getView(2)?.apply {
        findViewById<AppCompatImageView>(com.dalnobex.aeedc022019.R.id.img_icon)?.fillVectorColor(drawable = drawable,color = color,pathName)
        findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_title)?.apply {
            text = title
        }
        if (subTitle != null) {
            findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_sub_title)?.apply {
                show()
                text = if(isHuawei()){
                    MyApp.getMyAppContext().getString(R.string.no_data_found)
                }else{
                    subTitle
                }
            }
        }
        if(subTitle == null) {
            findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.text_sub_title)?.apply {
                gone()
            }
        }
        // Under ConstraintLayout, width 0 (match constraints) and full height are set, and the
        // params are assigned back so the view lays out again. Under FrameLayout or
        // RelativeLayout, only the bottom margin changes, on the existing params object. Other
        // parents are left untouched.
        this@setEmptySateWithConstraint.layoutParams.apply {
            if(this is ConstraintLayout.LayoutParams){
                width = 0
                height = ViewGroup.LayoutParams.MATCH_PARENT
                this@setEmptySateWithConstraint.layoutParams = this
            }else if(this is FrameLayout.LayoutParams){
                bottomMargin = DensityUtils.dpToPx(72)
            }else if(this is RelativeLayout.LayoutParams){
                bottomMargin = DensityUtils.dpToPx(72)
            }
            Log.d("DEV","setEmptySateWithConstraint: $this")
        }
    }

}

/**
 * Returns only the file name, without rootPath, of the last listed asset that starts with
 * searchFor and ends in .png or .jpg. It returns null when nothing matches or the listing is null.
 * Because && binds tighter than ||, the test reads (prefix and .png) or (prefix and .jpg).
 */
fun AppCompatActivity.getImageUrl(rootPath : String, searchFor: String): String? {
    val list : Array<String>? = assets.list(rootPath)
    var selImage: String? = null
    if (list != null) {
        for (a in list) {
            if (a.startsWith(searchFor) && a.endsWith(".png") || a.startsWith(searchFor) && a.endsWith(".jpg")) {
                selImage = a
            }
        }
    }
    return selImage
}

/**
 * Context version of the same search; assets.list may throw IOException, which is declared for
 * Java callers.
 */
@Throws(IOException::class)
fun Context.getImageUrl(rootPath : String, searchFor: String): String? {
    val list : Array<String>? = assets.list(rootPath)
    var selImage: String? = null
    if (list != null) {
        for (a in list) {
            if (a.startsWith(searchFor) && a.endsWith(".png") || a.startsWith(searchFor) && a.endsWith(".jpg")) {
                selImage = a
            }
        }
    }
    return selImage
}

/**
 * Tints only the relative (start/top/end/bottom) compound drawables, using SRC_IN; empty slots are
 * skipped.
 */
fun TextViewRichDrawable.applyDrawableTint(@ColorInt mDrawableTint : Int = Color.parseColor("#78787E")){

    val drawables = compoundDrawablesRelative

    drawables.forEach {drawable ->
        if (drawable != null)
            drawable.colorFilter = PorterDuffColorFilter(mDrawableTint, PorterDuff.Mode.SRC_IN)
    }
}

/**
 * Renders the drawable at its intrinsic size. A drawable without one, with intrinsic width or
 * height 0 or less, makes createBitmap throw IllegalArgumentException. Returns null when
 * getDrawable gives null.
 */
fun Context.vectorToBitmap(@DrawableRes drawableId: Int): Bitmap? {
    val drawable = ContextCompat.getDrawable(this, drawableId) ?: return null
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Starts from true and turns false only when a process at foreground importance lists this
 * package; visible or service importance leaves it true.
 */
fun Context.isAppIsInBackground(): Boolean {
    var isInBackground = true
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningProcesses = am.runningAppProcesses
    for (processInfo in runningProcesses) {
        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            for (activeProcess in processInfo.pkgList) {
                if (activeProcess == packageName) {
                    isInBackground = false
                }
            }
        }
    }

    return isInBackground
}

/**
 * Only a process whose name equals the package name exactly counts as running.
 */
fun Context.isAppRunning(): Boolean {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val procInfos = am.runningAppProcesses
    if (procInfos != null) {
        for (processInfo in procInfos) {
            if (processInfo.processName == packageName) {
                return true
            }
        }
    }
    return false
}

/**
 * Runs the same test for any package name, defaulting to this app's.
 */
fun Context.isAppRunning(packageName:String = this.packageName): Boolean {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val procInfos = am.runningAppProcesses
    if (procInfos != null) {
        for (processInfo in procInfos) {
            if (processInfo.processName == packageName) {
                return true
            }
        }
    }
    return false
}

/**
 * Values that match no persona give an empty string.
 */
fun Int.getPersonaName() : String{
    return when{
        (this == EnumMobilePersona.EXHIBITOR.value) ->{EnumMobilePersona.EXHIBITOR.string}
        (this == EnumMobilePersona.GUEST.value) ->{EnumMobilePersona.GUEST.string}
        (this == EnumMobilePersona.VISITOR.value) ->{EnumMobilePersona.VISITOR.string}
        (this == EnumMobilePersona.DELEGATE.value) ->{EnumMobilePersona.DELEGATE.string}
        (this == EnumMobilePersona.ORGANIZER.value) ->{EnumMobilePersona.ORGANIZER.string}
        else -> ""
    }
}

/**
 * Java callers reach this as KTXKt.meetingStatusOf(status).
 */
@JvmName("meetingStatusOf")
fun getMeetingStatus(status: Int): String = status.getMeetingStatus()

/**
 * Values that match no meeting status give the literal "In Valid".
 */
fun Int.getMeetingStatus() : String{
    return when{
        (this == EnumMeetingStatus.PENDING.value) ->{EnumMeetingStatus.PENDING.string}
        (this == EnumMeetingStatus.CONFIRMED.value) ->{EnumMeetingStatus.CONFIRMED.string}
        (this == EnumMeetingStatus.REJECTED.value) ->{EnumMeetingStatus.REJECTED.string}
        (this == EnumMeetingStatus.ATTENDED.value) ->{EnumMeetingStatus.ATTENDED.string}
        (this == EnumMeetingStatus.CANCELLED.value) ->{EnumMeetingStatus.CANCELLED.string}
        (this == EnumMeetingStatus.NO_SHOW.value) ->{EnumMeetingStatus.NO_SHOW.string}
        (this == EnumMeetingStatus.WITH_DRAW.value) ->{EnumMeetingStatus.WITH_DRAW.string}
        else -> "In Valid"
    }
}
/**
 * Java callers reach this as KTXKt.meetingColorOf(status).
 */
@JvmName("meetingColorOf")
fun getMeetingColor(status: Int): Int = status.getMeetingColor()

/**
 * Returns a color resource id, not a color int, so callers resolve it with ContextCompat.getColor.
 * Unmatched values fall back to md_red_500.
 */
fun Int.getMeetingColor() : Int{
    return when{
        (this == EnumMeetingStatus.PENDING.value) ->{R.color.orange_color}
        (this == EnumMeetingStatus.CONFIRMED.value) ->{R.color.md_green_500}
        (this == EnumMeetingStatus.REJECTED.value) ->{R.color.md_red_500}
        (this == EnumMeetingStatus.ATTENDED.value) ->{R.color.md_green_500}
        (this == EnumMeetingStatus.CANCELLED.value) ->{R.color.md_red_500}
        (this == EnumMeetingStatus.NO_SHOW.value) ->{R.color.orange_color}
        (this == EnumMeetingStatus.WITH_DRAW.value) ->{R.color.orange_color}
        else -> R.color.md_red_500
    }
}

/**
 * Mirrors writeStringRealmList: a flag int, then the size, then each string, with a flag of 0
 * meaning null. It must be called at the same point in the read order as the write, or every later
 * field is misread.
 */
fun Parcel.readStringRealmList(): RealmList<String>? {
    var realmList: RealmList<String>? = null
    if (readInt() > 0) {
        realmList = RealmList<String>()
        val listSize = readInt()
        for (i in 0 until listSize) {
            (realmList as RealmList<String>).add(readString())
        }
    }

    return realmList
}

/**
 * For example, ["a", "b"] writes 1, 2, "a", "b", while null writes only 0.
 */
fun Parcel.writeStringRealmList(realmList: RealmList<String>?) {
    writeInt(if (realmList == null) 0 else 1)
    if (realmList != null) {
        writeInt(realmList.size)
        for (value in realmList) {
            writeString(value)
        }
    }
}

/**
 * For example, widthPixels 1080 at density 3 is 360 dp, and 360 / 180 gives 2 columns. Screens
 * narrower than 180 dp give 0.
 */
fun Context.calculateNoOfColumns(): Int {
    val displayMetrics = resources.displayMetrics
    val dpWidth = displayMetrics.widthPixels / displayMetrics.density
    return (dpWidth / 180).toInt() // 180 dp per column
}

/**
 * Bolds only part2, and colors the whole text when color is not 0 (Color.TRANSPARENT), which is
 * also the default. For example, "A ", "B", " C" bolds index 2 to 3.
 */
fun getSpannableText(part1 : String,part2 : String,part3 : String,@ColorInt color : Int = 0): SpannableString {
    val spannable = SpannableString("$part1$part2$part3")
    val start = part1.length
    val end = part1.length + part2.length
    spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    if (color != Color.TRANSPARENT)
        spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    return spannable
}

/**
 * With items A, B, C, the result is baseMessage + "A , B" + middleMessage + "C" + endMessage, with
 * a separator between all items except the last two. A single item is appended alone, with no
 * middle or end message. Null messages are skipped.
 */
fun List<String>.getFormattedDetail(baseMessage : String? = MyApp.getMyAppContext()?.getString(R.string.meeting_between)
                                    ,formatString : String = " , ", middleMessage : String? = MyApp.getMyAppContext().getString(R.string.and), endMessage: String? = null) : String{
    val str = StringBuilder()
    baseMessage?.also {
        str.append(it)
    }
    this.forEachIndexed { index, item ->

        when{
            item != null ->{
                when{
                    size == 1 ->{
                        str.append(item)
                    }
                    index != size - 1 ->{
                        str.append(item)
                        when {
                            index != size - 2 ->{
                                str.append(formatString)
                            }else ->{
                        }
                        }
                    }
                    index == size -1 ->{
                        middleMessage?.also {
                            str.append(it)
                        }
                        str.append(item)
                        endMessage?.also {
                            str.append(it)
                        }
                    }
                }
            }
        }
    }
    return str.toString()
}

/**
 * Applies only the single column test, with no edition or status filter, and copies the matches
 * into an unmanaged RealmList.
 */
fun <T> RealmList<T>.showPendingMeetings(columnName : String,columnValue : Int): RealmList<T> {
    val results = this.where().equalTo(columnName,columnValue).findAll()
    val list = RealmList<T>()
    list.addAll(results.subList(0, results.size))
    return list
}
/**
 * The parsed value is discarded, so the call's only effect is a ParseException when the text does
 * not fit the pattern.
 */
@Throws(ParseException::class)
fun String.convertServerDateToUiFormat() {
    val serverFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.ENGLISH)
    serverFormat.parse(this)
}

fun Date.getDateString(): String {
    val format = SimpleDateFormat(DatePickerFragment.DEFAULT_TEMPLATE, Locale.ENGLISH)
    return format.format(this)
}

/**
 * Searches the constants in order and returns the first match's toString(); it throws
 * IllegalArgumentException when no constant has this value.
 */
fun Int.getEnumStringValue() : String{
   for (status in EnumMeetingStatus.values()){
        if (status.value == this) {
             return status.toString()
        }
    }
    throw IllegalArgumentException("the given number doesn't match any Status.")
}

/**
 * Searches the same way as getEnumStringValue but returns the constant itself.
 */
fun Int.getEnumValue() : EnumMeetingStatus{
    for (status in EnumMeetingStatus.values()){
        if (status.value == this) {
            return status
        }
    }
    throw IllegalArgumentException("the given number doesn't match any Status.")
}

/**
 * == on Number calls equals, which also compares the boxed type, so 1 isEqualTo 1 is true but 1
 * isEqualTo 1L is false. An infix call always passes an argument, so the default 1 applies only to
 * the plain call value.isEqualTo().
 */
infix fun Number.isEqualTo(number: Number = 1) : Boolean{
    return this == number
}

/**
 * Inside with, resourceId is the TypedValue field filled by resolveAttribute, while
 * setBackgroundResource resolves to the receiver View. The ripple replaces any existing
 * background.
 */
fun View.addRipple() = with(TypedValue()) {
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
    setBackgroundResource(resourceId)
}
/**
 * Works like addRipple with the borderless ripple attribute, whose ripple can draw outside the
 * view's bounds.
 */
fun View.addCircleRipple() = with(TypedValue()) {
    context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, this, true)
    setBackgroundResource(resourceId)
}

/**
 * Returns a value from low inclusive up to high exclusive, so the defaults give 10 to 99. high
 * must be greater than low, or nextInt throws.
 */
fun Any.getRandomNumber(low: Int = 10, high: Int = 100) : Int{

    return Random().nextInt(high - low) + low
}

/**
 * Finds a paired tag with content, a self-closing tag, or a named entity such as "&amp;". For
 * example, "<b>x</b>" is true and "a < b" is false. DOTALL lets tag content span lines, and empty
 * text is false.
 */
fun String.hasHtmlTags(): Boolean{
    val PATTERN = "(<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)>.*</\\w+>)|(<\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/>)|(&[a-zA-Z][a-zA-Z0-9]+;)"
    val compiledPattern: Pattern = Pattern.compile(PATTERN, Pattern.DOTALL)

    return if (!TextUtils.isEmpty(this)) {
        val m: Matcher = compiledPattern.matcher(this)
        m.find()
    } else false
}

/**
 * height - bottom equals -top, so the result is the bar's offset over its scroll range. For
 * example, top -100 with range 200 gives 0.5. A range of 0 gives NaN or infinity.
 */
inline fun AppBarLayout.collapsingPercentage(): Float {
    val scrollRange = totalScrollRange
    return abs(height - bottom).toFloat() / scrollRange
}

/**
 * toHexString gives the ARGB digits and substring(2) drops the alpha. For example, 0xFF112233
 * gives "112233", so the title becomes an HTML font span in that color.
 */
fun MenuItem.setTitleColor(color: Int) {
    val boldString = Integer.toHexString(color).toUpperCase(Locale.ENGLISH).substring(2)
    this.title =
        "<font color='#$boldString'>${this.title}</font>".parseAsHtml()
}
/**
 * FROM_HTML_MODE_LEGACY on API 24 and later keeps the older single-argument parsing behavior.
 */
fun String.parseAsHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }

/**
 * Returns false and changes nothing when the view has no ViewGroup parent.
 */
fun View.removeSelf():Boolean {
    val parent = this.parent
    return if (parent is ViewGroup) {
        parent.removeView(this)
        true
    } else {
        false
    }
}

/**
 * FragmentStateAdapter tags its fragments "f" plus the item id, so this finds the fragment only
 * when ids equal positions, the adapter's default. fragmentManager must be the one the adapter was
 * built with.
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
    return fragmentManager.findFragmentByTag("f$currentItem")
}

fun ViewPager2.findFragmentAtPosition(fragmentManager: FragmentManager, position: Int): Fragment? {
    return fragmentManager.findFragmentByTag("f$position")
}

/**
 * The lambda runs only when this list has items, and it receives no arguments.
 */
fun List<*>.populateIfNotNullOrEmpty(list: () -> Unit) {
    if (this.isNotEmpty()){
        list.invoke()
    }
}

/**
 * Draws an opaque white rounded rectangle, then draws the bitmap with SRC_IN, which keeps its
 * pixels only where that shape is. Corners outside the radius (in pixels) stay transparent.
 */
fun Bitmap.getRoundedCornerBitmap(pixels: Int): Bitmap {
    val output = Bitmap.createBitmap(
        this.width, this.height, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(output)

    val paint = Paint()
    val rect = Rect(0, 0, this.width, this.height)
    val rectF = RectF(rect)
    val roundPx: Float = pixels.toFloat()

    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = Color.WHITE
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)

    return output
}


/**
 * OkHttp's toHttpUrl throws IllegalArgumentException for text that is not a valid http or https
 * URL.
 */
fun String.toHttpUrl(): HttpUrl{
    // Delegates to OkHttp's own String.toHttpUrl() declared on HttpUrl.Companion
    return with(HttpUrl.Companion) { this@toHttpUrl.toHttpUrl() }
}

/**
 * commitAllowingStateLoss lets this run after the host has saved its state, but then the dialog
 * can be lost if that state is restored.
 */
fun DialogFragment.showUsingStateLoss(manager: FragmentManager, tag: String) {
  val ft: FragmentTransaction = manager.beginTransaction()
  ft.add(this, tag)
  ft.commitAllowingStateLoss()
}

fun Context.isLandscape(): Boolean {
    val orientation = this.resources.configuration.orientation
    return orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Context.isPortrait(): Boolean {
    val orientation = this.resources.configuration.orientation
    return orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * Case-insensitive substring test on Build.MANUFACTURER.
 */
fun isHuawei(): Boolean {
    val deviceMan = Build.MANUFACTURER
    return deviceMan.lowercase(Locale.ENGLISH)
        .contains("huawei".lowercase(Locale.ENGLISH))
}

/**
 * The threshold is a percentage of the list height, and height / 100 is integer division. For
 * example, height 2000 and threshold 0.5 give 20 × 0.5 = 10 px. A single scroll step of more than
 * that downward hides the view, and one upward shows it; lists shorter than 100 px react to any
 * movement.
 */
fun RecyclerView.hideShowScrollListener(view: View, threshold : Double = 0.5) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > recyclerView.height / 100 * threshold && view.visibility == View.VISIBLE) {
                view.gone()
            } else if (dy < -recyclerView.height / 100 * threshold && view.visibility != View.VISIBLE) {
                view.show()
            }
        }
    })
}

/**
 * Returns name unstyled when searchText is empty or does not occur in name; otherwise the
 * occurrences get a background color span.
 */
private fun highlightText(
    searchText: String,
    name: String,
    textView: TextView,
    @ColorInt color: Int
): SpannableString {
    if (searchText.isNotEmpty()) {
        if (name.contains(searchText)) {
            val mSpannableString = SpannableString(name)
            var indexOfSearchWord:Int
            indexOfSearchWord = name.lowercase(Locale.ROOT).indexOf(searchText.lowercase(Locale.ROOT), 0, false)
            while (indexOfSearchWord in 0 until name.length) {
                mSpannableString.setSpan(
                    BackgroundColorSpan(color),
                    indexOfSearchWord,
                    indexOfSearchWord + searchText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                indexOfSearchWord = name.indexOf(searchText, indexOfSearchWord + 1, false)
            }
            return mSpannableString
        }
        return SpannableString(name)
    } else {
        return SpannableString(name)
    }
}

/**
 * With useRegex, the search text is quoted so it matches literally, and both sides are lower-cased
 * in the default locale, giving a case-insensitive find. Without it, a plain case-sensitive
 * contains is used. For example, "Hello".search("hell", true) is true, but "Hello".search("hell")
 * is false.
 */
fun String.search(searchFor: String, useRegex: Boolean = false): Boolean {
    return if (useRegex) {
        try {
            val pattern = Pattern.compile(
                Pattern.quote(searchFor.lowercase(Locale.getDefault())))
            pattern.matcher(this.lowercase(Locale.getDefault())).find()
        } catch (e: PatternSyntaxException) {
            e.printStackTrace()
            this.contains(searchFor)
        }

    } else {
        this.contains(searchFor)
    }
}

/**
 * Copies by writing parent as JSON and reading it back as classType, so values move between fields
 * with the same JSON names. Fields absent from that JSON are not filled from it.
 */
fun <P, C> copyDataFromOneToOther(parent: P, classType: Class<C>): C {
    val gson = Gson()
    return gson.fromJson(gson.toJson(parent, object : TypeToken<P>() {}.type), classType)
}

/**
 * Passes the whole current text to call after every change.
 */
fun EditText.addWatcher(call:(String)->Unit) {
    val handler = Handler()
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            call(text.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

fun calcualteTotalHours(){

}

/**
 * Only exactly 1 counts as allowed; values such as 2 or -1 give false.
 */
fun Int.isAllowed(): Boolean {
    return this == 1
}

fun Int.isNotZero(): Boolean {
    return this != 0
}

fun Int.isZeroOrLess(): Boolean {
    return this <= 0
}

fun Int.isGreaterThenZero(): Boolean {
    return this > 0
}

fun Long.isGreaterThenZero(): Boolean {
    return this > 0L
}

fun Int.isZero(): Boolean {
    return this == 0
}

fun Long.isZero(): Boolean {
    return this == 0L
}

fun Long.isNotZero(): Boolean {
    return this != 0L
}


fun Int.isMinusOne(): Boolean {
    return this == -1
}

/**
 * Java callers reach this as KTXKt.nullSafeOf(value).
 */
@JvmName("nullSafeOf")
fun nullSafe(value: String?): String = value.nullSafe()

/**
 * null becomes the empty string; every other value passes through unchanged.
 */
fun String?.nullSafe():String{
    return this?:""
}

fun AppCompatActivity.vibratePhone() {
}

/** The call forms of findRecords, checkVisibilityAndShow/Gone and isEqualTo with the receiver as first argument. */
@JvmName("findRecordsOf")
fun <T : RealmModel> findRecords(results: RealmResults<T>, columnName: Array<String>, columnValues: Array<Int>): RealmResults<T> =
    results.findRecords(columnName, columnValues)

/**
 * Java callers reach these as KTXKt.checkVisibilityAndShowOf(view), checkVisibilityAndGoneOf(view)
 * and isEqualToOf(value, number).
 */
@JvmName("checkVisibilityAndShowOf")
fun checkVisibilityAndShow(view: View) = view.checkVisibilityAndShow()

@JvmName("checkVisibilityAndGoneOf")
fun checkVisibilityAndGone(view: View) = view.checkVisibilityAndGone()

@JvmName("isEqualToOf")
fun isEqualTo(value: Number, number: Number): Boolean = value.isEqualTo(number)

/** Runs block with this collection when it has entries. */
inline fun <C : Collection<*>> C?.populateIfNotNullOrEmpty(block: (C) -> Unit) {
    // isNullOrEmpty's contract smart-casts this to a non-null C inside the branch, so block
    // receives the collection itself.
    if (!this.isNullOrEmpty()) block(this)
}

// Stand-in for the synthetic view properties that the Kotlin Android Extensions compiler plugin
// (no longer part of Kotlin) made from layout lead_item_view: each looks its view up by id in the row.
package kotlinx.android.synthetic.main.lead_item_view.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.R

val View.item_view: View get() = findViewById(R.id.item_view)
val View.text_name: TextView get() = findViewById(R.id.text_name)
val View.text_title: TextView get() = findViewById(R.id.text_title)
val View.text_company: TextView get() = findViewById(R.id.text_company)
val View.text_date_time: TextView get() = findViewById(R.id.text_date_time)
val View.text_created_by: TextView get() = findViewById(R.id.text_created_by)
val View.text_status: TextView get() = findViewById(R.id.text_status)
val View.layout_message: ViewGroup get() = findViewById(R.id.layout_message)

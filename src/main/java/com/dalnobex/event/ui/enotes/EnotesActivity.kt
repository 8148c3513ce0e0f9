/*
 * onCreate loads an existing note as a detached copy into the title and body fields. The toolbar's
 * submit action runs save, which rejects an empty body and fills a new or loaded note with the
 * user, edition and times. save then marks the note unsynced, stores it through RealmSingleton and
 * closes the screen.
 */
package com.dalnobex.event.ui.enotes

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.ui.base.BaseAnimationActivity
import com.dalnobex.event.utils.GuidGenerator
import java.util.Date

/**
 * The note editor: writes a new note, or the one whose id the extra notesId names, for the next
 * sync to send (a synced note's change as an update); RESULT_OK once saved.
 */
class EnotesActivity : BaseAnimationActivity() {

    companion object {
        const val notesId = "notes_id"
    }

    private lateinit var editTitle: EditText
    private lateinit var editNotes: EditText
    private var note: RMNote? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enotes)
        getAppEditionDetail()
        createThemedToolbar(findViewById<Toolbar>(R.id.toolbar), findViewById(R.id.toolbar_title), getString(R.string.notes), true)
        editTitle = findViewById(R.id.edit_title)
        editNotes = findViewById(R.id.edit_notes)
        // An absent extra or the value "0" means a new note. Otherwise the note is looked up by id
        // within the current edition, and a failed lookup also leaves note null, so save creates a
        // new note.
        note = intent.getStringExtra(notesId)?.takeIf { it != "0" }?.let {
            RealmSingleton.selectRecordAsCopy(RMNote::class.java, "id", it, "editionId", editionID)
        }
        note?.let {
            editTitle.setText(it.title)
            editNotes.setText(it.notes)
        }
        findViewById<TextView>(R.id.toolbar_submit).setOnClickListener { save() }
    }

    private fun save() {
        val text = editNotes.text.toString().trim()
        if (text.isEmpty()) {
            editNotes.error = getString(R.string.err_msg_field_required)
            return
        }
        // A new note gets a fresh GUID and creation time; a loaded note keeps both, and saved is
        // then the same object as note.
        val saved = note ?: RMNote().apply { id = GuidGenerator.getGuid(); createdAt = Date() }
        saved.title = editTitle.text.toString().trim()
        saved.notes = text
        saved.userId = registrationNumber
        saved.editionId = editionID
        saved.updatedAt = Date()
        // A note that the server holds goes as an update.
        if (note?.isSynced == true) saved.status = 2
        // Cleared only after the status check above, because saved and note are the same object
        // for a loaded note. A new or never-synced note keeps its status unchanged.
        saved.isSynced = false
        RealmSingleton.copyObjectT(saved)
        setResult(Activity.RESULT_OK)
        finish()
    }
}

package com.dalnobex.event.ui.b2b.agenda.model

/**
 * A row of a sectioned list; type tells the adapters which view the row takes.
 */
abstract class ListItem {

    abstract val type: Int

}

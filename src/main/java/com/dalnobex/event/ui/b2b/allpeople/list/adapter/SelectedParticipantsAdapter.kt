package com.dalnobex.event.ui.b2b.allpeople.list.adapter

/** The participants chosen for a meeting, listed as the participant selection lists them. */
typealias SelectedParticipantsAdapter = AllPeopleRemoveAdapter

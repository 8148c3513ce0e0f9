package com.dalnobex.event.master.model

/**
 * One entry of a pick list: its id and shown value, whether it is active, and, where the list
 * needs them, its raw value, its location ids and its children.
 */
class MasterData(
    var valueId: Int = 0,
    var value: String? = null,
    var isActive: Boolean = true,
    var baseValue: String? = null,
    var subLocationId: Int = 0,
    var parentLocationId: Int = 0,
    var isShowArrow: Boolean = false,
    var dbOrganisationId: Int = 0,
    var children: List<MasterData> = emptyList()
) {
    /** A location's entry answers its location id, a sub-location's its own, where no id was given. */
    init {
        if (valueId == 0) valueId = if (subLocationId != 0) subLocationId else parentLocationId
    }

    /** The sub-locations of a location. */
    val childData: List<MasterData>
        get() = children

    /** The exhibitor (organisation) whose stand a sub-location is. */
    val childValidateId: Int
        get() = dbOrganisationId

    /** Orders entries by value, ignoring case. */
    class MasterValueCompare : Comparator<MasterData> {
        override fun compare(o1: MasterData, o2: MasterData): Int = (o1.value ?: "").compareTo(o2.value ?: "", ignoreCase = true)
    }
}

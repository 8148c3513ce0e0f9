package com.dalnobex.event.helper;

import com.dalnobex.event.ui.b2b.allpeople.list.filter.PeopleFilterSelection;

import org.parceler.ParcelClass;
import org.parceler.ParcelClasses;

/**
 * Parceler's processor reads the Java sources only; it writes the Parcelables of these Kotlin
 * classes, which Parcels.wrap and unwrap load.
 */
@ParcelClasses({@ParcelClass(PeopleFilterSelection.class)})
class ParcelerClasses {
}

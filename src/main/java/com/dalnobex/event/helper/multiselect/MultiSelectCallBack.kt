package com.dalnobex.event.helper.multiselect

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.HashSet

/**
 * What a multi-choice list needs from the kind of item that it shows: its rows, its filter and
 * which items are checked.
 */
interface MultiSelectCallBack<T, VH : RecyclerView.ViewHolder> {

    /** A row tells the list that its check box changed. */
    interface OnCheckChangedListener<T, VH : RecyclerView.ViewHolder> {
        fun onCheckedChange(vh: VH, isChecked: Boolean, position: Int)
    }

    fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, viewType: Int, onCheckChangedListener: OnCheckChangedListener<T, VH>): VH
    fun onBindView(holder: VH, t: T, position: Int)
    fun filterData(filterText: String?, data: T?): Boolean
    fun onCheckedChange(vh: VH, t: T, isChecked: Boolean, childPosition: Int)
    fun getCheckedList(list: List<T>): List<T?>?
    fun resetCheckedList(list: List<T>)
    fun getLayoutManager(context: Context): RecyclerView.LayoutManager
    fun getCheckedPositions(): HashSet<Int>
    fun resetCheckedPositions()
}

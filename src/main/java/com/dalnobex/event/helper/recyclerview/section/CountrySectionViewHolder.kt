/*
 * Holds a country header's bound views, and loads the flag from the given url into imgFlag through
 * the shared image loader.
 */
package com.dalnobex.event.helper.recyclerview.section

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.databinding.CountrySecHeaderItemViewBinding
import com.dalnobex.event.utils.loadImageWithRequestOptions

import com.bumptech.glide.request.RequestOptions

/**
 * A country's section header row: its flag, name and count.
 */
class CountrySectionViewHolder(val binding: CountrySecHeaderItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * centerInside fits the whole flag inside the view, without cropping.
     */
    fun onBindFlagImage(context: Context, url: String) = loadImageWithRequestOptions(context, url, binding.imgFlag, RequestOptions().centerInside())
}

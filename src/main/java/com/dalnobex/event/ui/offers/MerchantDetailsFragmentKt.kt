/*
 * Declares two private string keys, visible only inside this file.
 */
@file:JvmName("MerchantDetailsFragmentKt")

package com.dalnobex.event.ui.offers

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

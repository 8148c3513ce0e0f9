package com.dalnobex.event.ui.base

/** A page of an image gallery: the screen's base fragment, for pages that show one image or video. */
abstract class BaseImageFragment : BaseFragment()

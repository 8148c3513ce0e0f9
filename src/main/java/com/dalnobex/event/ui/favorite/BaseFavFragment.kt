package com.dalnobex.event.ui.favorite

import com.dalnobex.event.ui.base.BaseFragment

/** A tab of the favourites screen (FavoriteActivity): a list that tells whether it is the one shown. */
abstract class BaseFavFragment : BaseFragment() {
    abstract fun isFragmentVisible(): Boolean
}

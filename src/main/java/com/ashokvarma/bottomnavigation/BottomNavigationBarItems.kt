package com.ashokvarma.bottomnavigation

/**
 * The bar's items and an item's title resource, which the served library keeps to itself (the home
 * screen reads them to see whether a tab is on the bar).
 */
fun BottomNavigationBar.getmBottomNavigationItems(): ArrayList<BottomNavigationItem> = mBottomNavigationItems

val BottomNavigationItem.mTitleResource: Int
    get() = BottomNavigationItem::class.java.getDeclaredField("mTitleResource").let {
        it.isAccessible = true
        it.getInt(this)
    }

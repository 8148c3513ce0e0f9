/*
 * Holds the data for one entry of a navigation menu: title, icon, ordering, login requirement,
 * link action and optional child entries. Each constructor fills in a different set of fields for
 * a different kind of entry, and fields it does not set keep their defaults. isSubMenu() is what
 * tells a parent entry apart from a leaf.
 */
package com.dalnobex.event.ui.home

class NavigationMenuDetailV2 {
    var menuId = 0
    /**
     * Every constructor assigns this. Reading it on an instance built any other way would throw.
     */
    lateinit var menuTitle: String
    var menuIconDrawable = 0
    var isUserLoggedIn = false
    var isExpanded = false
    /**
     * The children are of type NavigationMenuDetail, not this V2 class.
     */
    var subNavigationMenuDetailList: List<NavigationMenuDetail>? = null
    var moduleOrder = 0
    var loginReq = 0
    var identifier = ""
    var desc = ""
    var attachment = ""
    var rightIcon = 0
    var type: String? = null
    var appModuleId: Int = 0
    var name: String = ""
    var count: Int = 0
    var isCheckable: Boolean = false
    var isChecked: Boolean = false
    var linkType: Int = 0
    var action: String = ""
    var status: Int = 0

    /**
     * True only when the list is non-null and has at least one element. An empty list counts as a
     * leaf.
     */
    fun isSubMenu(): Boolean {
        return subNavigationMenuDetailList != null && subNavigationMenuDetailList!!.isNotEmpty()
    }

    constructor(menuId: Int, title: String, drawableResId: Int, userLoggedIn: Boolean = false) {
        this.menuId = menuId
        this.menuTitle = title;
        this.menuIconDrawable = drawableResId;
        isUserLoggedIn = userLoggedIn;
    }


    /**
     * The Int type argument goes into linkType. The String field named type is left null.
     */
    constructor(moduleOrder:Int, action:String, title:String, loginReq:Int = 0, type:Int, attachment:String, rightIcon:Int = 0, userLoggedIn:Boolean = false) {
        this.action = action
        this.menuTitle = title
        this.moduleOrder = moduleOrder
        this.loginReq = loginReq
        this.linkType = type
        this.attachment = attachment
        this.rightIcon = rightIcon
        this.isUserLoggedIn = userLoggedIn
    }

    /**
     * Builds a parent entry from its children, and it starts expanded.
     */
    constructor(title:String, subNavigationMenuDetail: List<NavigationMenuDetail>) {
        this.menuTitle = title
        this.subNavigationMenuDetailList = subNavigationMenuDetail
        this.isExpanded = true
    }

    constructor(moduleOrder:Int, action:String, title:String, drawableResId:Int, loginReq:Int = 0) {
        this.action = action
        this.menuTitle = title
        this.menuIconDrawable = drawableResId
        this.moduleOrder = moduleOrder
        this.loginReq = loginReq
    }

    constructor(moduleOrder:Int, action:String, title:String, moduleIdentifier: String, drawableResId:Int, loginReq:Int = 0, rightIcon:Int = 0, userLoggedIn:Boolean = false) {
        this.action = action
        this.menuTitle = title
        this.menuIconDrawable = drawableResId
        this.moduleOrder = moduleOrder
        this.loginReq = loginReq
        this.identifier = moduleIdentifier
        this.rightIcon = rightIcon
        this.isUserLoggedIn = userLoggedIn
    }
}

/*
 * Holds one navigation menu entry. It is either a leaf item with title, icon, action and flags, or
 * a parent whose subNavigationMenuDetailList holds child entries. Each constructor fills a
 * different subset of fields and leaves the rest at their defaults. Every constructor sets
 * parentActionName, the only property without an initializer. Equality and hashing use only menuId
 * and parentActionName, so entries sharing that pair count as duplicates in sets and maps even
 * when their titles differ.
 */
package com.dalnobex.event.ui.home

class NavigationMenuDetail {
    /**
     * Has no initializer, so each constructor must assign it; the parent-with-submenu constructor
     * stores the passed name, and all others use the empty string.
     */
    var parentActionName: String
    /**
     * Stays null for leaf entries; isSubMenu treats null and empty the same, as having no
     * children.
     */
    var subNavigationMenuDetailList: List<NavigationMenuDetail>? = null
    var type: String? = null
    var name: String = ""
    var action: String = ""
    var identifier: String = ""
    var desc: String = ""
    var attachment: String = ""
    var count: Int = 0
    var status: Int = 0
    var appModuleId: Int = 0
    var moduleOrder: Int = 0
    var menuId: Int = 0
    var linkType: Int = 0
    var loginReq: Int = 0
    var menuIconDrawable: Int = 0
    var rightIcon: Int = 0
    var menuTitle: String = ""

    var isExpanded: Boolean = false
    var isChecked: Boolean = false
    var isCheckable: Boolean = false

    /*
    With order, menu id and icon
    */
    constructor(moduleOrder: Int, menuId: Int, menuTitle: String,
                menuIconDrawable: Int, rightIcon: Int = 0) {
        parentActionName = ""
        this.moduleOrder = moduleOrder
        this.menuId = menuId
        this.menuTitle = menuTitle
        this.menuIconDrawable = menuIconDrawable
        this.rightIcon = rightIcon
    }

    /**
     * A call with exactly these three arguments resolves to this overload rather than the next
     * one, and both leave rightIcon at 0.
     */
    constructor(menuId: Int, menuTitle: String, menuIconDrawable: Int) {
        parentActionName = ""
        this.menuId = menuId
        this.menuTitle = menuTitle
        this.menuIconDrawable = menuIconDrawable
    }

    constructor(menuId: Int, menuTitle: String,
                menuIconDrawable: Int, rightIcon: Int = 0) {
        parentActionName = ""
        this.menuId = menuId
        this.menuTitle = menuTitle
        this.menuIconDrawable = menuIconDrawable
        this.rightIcon = rightIcon
    }

    /*
    With action, link type and attachment, no icon
    */
    constructor(moduleOrder: Int, action: String,
                menuTitle: String, loginReq: Int = 0,
                linkType: Int, attachment: String, rightIcon: Int = 0) {
        parentActionName = ""
        this.action = action
        this.menuTitle = menuTitle
        this.moduleOrder = moduleOrder
        this.loginReq = loginReq
        this.linkType = linkType
        this.attachment = attachment
        this.rightIcon = rightIcon
    }

    /*
    With icon and action
     */
    constructor(
        moduleOrder: Int,
        action: String,
        menuTitle: String,
        menuIconDrawable: Int,
        loginReq: Int = 0
    ) {
        parentActionName = ""
        this.action = action
        this.menuTitle = menuTitle
        this.menuIconDrawable = menuIconDrawable
        this.moduleOrder = moduleOrder
        this.loginReq = loginReq
    }

    /*
    With icon, action and module identifier
     */
    constructor(
        moduleOrder: Int,
        action: String,
        menuTitle: String,
        identifier: String,
        menuIconDrawable: Int,
        loginReq: Int = 0, rightIcon: Int = 0, appModuleId: Int = 0
    ) {
        parentActionName = ""
        this.action = action
        this.menuTitle = menuTitle
        this.menuIconDrawable = menuIconDrawable
        this.moduleOrder = moduleOrder
        this.loginReq = loginReq
        this.identifier = identifier
        this.rightIcon = rightIcon
        // The appModuleId argument is written into menuId, which feeds equals and hashCode, while
        // the appModuleId property keeps its default of 0.
        this.menuId = appModuleId
    }

    /*
   For a main menu with its submenu
    */
    constructor(
        menuTitle: String,
        parentActionName: String,
        subNavigationMenuDetail: List<NavigationMenuDetail>
    ) {
        this.menuTitle = menuTitle
        // Parent entries start expanded.
        isExpanded = true
        subNavigationMenuDetailList = subNavigationMenuDetail
        this.parentActionName = parentActionName
    }

    fun isSubMenu(): Boolean {
        // Returns true only for a non-null, non-empty child list.
        return subNavigationMenuDetailList != null && !subNavigationMenuDetailList!!.isEmpty()
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass never equals an instance of
        // this class.
        if (javaClass != other?.javaClass) return false

        other as NavigationMenuDetail

        // Only these two fields decide equality, so entries built by different constructors with
        // the same menuId and parentActionName are equal.
        if (menuId != other.menuId) return false
        if (parentActionName != other.parentActionName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = menuId
        // Uses the same two fields that equals compares, so equal entries always hash alike: 31
        // times menuId plus the hash of parentActionName.
        result = 31 * result + parentActionName.hashCode()
        return result
    }

}

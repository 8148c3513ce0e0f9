package com.dalnobex.event.helper.recyclerview

/**
 * Where each bound child row of a nested list sits: a child's id and the position of its parent
 * row, recorded as the child rows are bound.
 */
object ParentChildPositions {
    private val parentPositions = HashMap<Int, Int>()

    fun add(childId: Int, parentPosition: Int) {
        parentPositions[childId] = parentPosition
    }
}

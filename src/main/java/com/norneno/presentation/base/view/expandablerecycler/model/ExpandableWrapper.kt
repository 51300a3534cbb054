/*
 * Wraps one node of a three-level tree (grandparent, parent or child) so that all levels can sit
 * in one flat list. Each constructor records its level, copies isCustom into customType for the
 * upper levels, and eagerly wraps the node's own lists, so a grandparent builds wrappers for its
 * parents and, through them, for their children. diffPositionType and isExpanded are mutable and
 * set from outside, the first by ExpandMapper.mapPosition. equals compares content, while
 * areItemsTheSame compares identity through uniqueParameter.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

import com.norneno.presentation.base.view.expandablerecycler.type.ExpandableType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType

class ExpandableWrapper<C : IChild, P : IParent<C>, GP : IGrandParent<P, C>> {
    var grandParent: GP? = null
        private set
    var parent: P? = null
        private set
    var child: C? = null
        private set
    /**
     * Set only by the constructors; it selects which node field is in use and drives wrappedList
     * and areItemsTheSame.
     */
    var diffExpandableType = ExpandableType.CHILD
        private set
    /**
     * Stays INSIDE until mapPosition rewrites it, and rewriting it changes both equals and
     * hashCode.
     */
    var diffPositionType = PositionType.INSIDE
    var isExpanded = false
    /**
     * The child constructor never sets this, so child wrappers keep false.
     */
    var customType = false

    /**
     * Checks the grandparent first and returns 0 only if no node is set, which the constructors
     * never produce.
     */
    val uniqueParameter: Int get() {
        return when {
            grandParent != null -> grandParent!!.uniqueParameter
            parent != null -> parent!!.uniqueParameter
            child != null -> child!!.uniqueParameter
            else -> 0
        }
    }

    private var wrappedParentList: List<ExpandableWrapper<C, P, GP>>? = null
    private var wrappedChildList: List<ExpandableWrapper<C, P, GP>>? = null

    constructor(grandParent: GP) {
        this.grandParent = grandParent
        diffExpandableType = ExpandableType.GRANDPARENT
        customType = grandParent.isCustom
        if (grandParent.parentList != null) {
            // Each parent wrapper built here wraps that parent's own children in turn.
            wrappedParentList = grandParent.parentList!!.map { parent -> ExpandableWrapper<C, P, GP>(parent) }.toList()
        }
        if (grandParent.childList != null) {
            wrappedChildList = grandParent.childList!!.map { child -> ExpandableWrapper<C, P, GP>(child) }.toList()
        }
    }

    constructor(parent: P) {
        this.parent = parent
        diffExpandableType = ExpandableType.PARENT
        customType = parent.isCustom
        this.isExpanded = false
        if (parent.childList != null) {
            wrappedChildList = parent.childList!!.map { child -> ExpandableWrapper<C, P, GP>(child) }.toList()
        }
    }

    constructor(child: C) {
        this.child = child
        diffExpandableType = ExpandableType.CHILD
        this.isExpanded = false
    }

    /**
     * Builds a new list on each read. A grandparent yields its parents followed by its direct
     * children, or an empty list if it has neither. A parent yields a copy of its children, or
     * null without a childList. A child yields null.
     */
    val wrappedList: List<ExpandableWrapper<C, P, GP>>? get() {
        return when (diffExpandableType) {
            ExpandableType.GRANDPARENT -> {
                val finalList: MutableList<ExpandableWrapper<C, P, GP>> = mutableListOf()
                wrappedParentList?.let { list -> finalList.addAll(list) }
                wrappedChildList?.let { list -> finalList.addAll(list) }
                finalList
            }
            ExpandableType.PARENT -> {
                wrappedChildList?.toMutableList()
            }
            else -> null
        }
    }

    override fun hashCode(): Int {
        var result = grandParent?.hashCode() ?: 0
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + (child?.hashCode() ?: 0)
        result = 31 * result + diffExpandableType.hashCode()
        result = 31 * result + diffPositionType.hashCode()
        // The nested lists hash their elements, so hashing a grandparent walks its whole subtree.
        result = 31 * result + (wrappedParentList?.hashCode() ?: 0)
        result = 31 * result + (wrappedChildList?.hashCode() ?: 0)
        return result
    }

    /**
     * Leaves out isExpanded and customType, so wrappers that differ only in those fields are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ExpandableWrapper<*, *, *>
        if (grandParent != other.grandParent) return false
        if (parent != other.parent) return false
        if (child != other.child) return false
        if (diffExpandableType != other.diffExpandableType) return false
        if (diffPositionType != other.diffPositionType) return false
        if (wrappedParentList != other.wrappedParentList) return false
        if (wrappedChildList != other.wrappedChildList) return false
        return true
    }

    /**
     * Matches on level and the held node's uniqueParameter only, ignoring position, expansion
     * state and nested lists.
     */
    fun areItemsTheSame(newItem: ExpandableWrapper<C, P, GP>): Boolean {
        return (diffExpandableType == newItem.diffExpandableType
                && when (diffExpandableType) {
            ExpandableType.GRANDPARENT -> grandParent?.uniqueParameter == newItem.grandParent?.uniqueParameter
            ExpandableType.PARENT -> parent?.uniqueParameter == newItem.parent?.uniqueParameter
            else -> child?.uniqueParameter == newItem.child?.uniqueParameter
        })
    }
}

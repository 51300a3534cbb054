/*
 * Shows a three-level tree of grandparents, parents and children as one flat list of wrappers in a
 * RecyclerView, with an expanded wrapper's wrappedList placed directly after it. Grandparent and
 * parent holders get an internal listener when they are created, so a click on them reaches
 * updateExpanded or updateCollapsed. Those methods insert or remove rows, rerun
 * ExpandMapper.mapPosition on the new list and notify the RecyclerView. updateList swaps in new
 * data and keeps earlier expansions, matched by uniqueParameter.
 */
package com.norneno.presentation.base.view.expandablerecycler

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandCollapseListener
import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandListener
import com.norneno.presentation.base.view.expandablerecycler.mapper.ExpandMapper
import com.norneno.presentation.base.view.expandablerecycler.model.ExpandableWrapper
import com.norneno.presentation.base.view.expandablerecycler.model.IChild
import com.norneno.presentation.base.view.expandablerecycler.model.IGrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.IParent
import com.norneno.presentation.base.view.expandablerecycler.type.ExpandableType
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType

private const val TYPE_GRAND_PARENT = 100
private const val TYPE_PARENT = 101
private const val TYPE_CHILD = 102
private const val TYPE_CUSTOM = 103

abstract class ExpandableRecyclerAdapter<C : IChild, P : IParent<C>, GP : IGrandParent<P, C>, PVH : ExpandedViewHolder, GPVH : ExpandedViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Hears only of grandparent expand or collapse started by a holder click; calls with
     * triggeredByItemClick false never reach it.
     */
    var expandListener: ExpandListener? = null
    /**
     * Rows in display order; every adapter position indexes into this list.
     */
    private val itemList = mutableListOf<ExpandableWrapper<C, P, GP>>()
    /**
     * Set only while attached; when null, scrolling and holder lookups are skipped.
     */
    protected var attachedRecycler: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecycler = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecycler = null
    }

    /**
     * mapPosition runs on the finished list before the full refresh, so restored children are
     * included.
     */
    fun updateList(items: List<GP>) {
        val mutableList = updateListData(items)
        itemList.clear()
        itemList.addAll(mutableList)
        ExpandMapper.mapPosition(itemList)
        notifyDataSetChanged()
    }

    /**
     * Wraps each new grandparent, then walks the old rows in display order and re-expands any new
     * wrapper whose uniqueParameter matches an expanded old one. E.g. old rows [A, a1, a2, B] with
     * A expanded and new items [A', B']: A' is at 0, so its own wrappedList goes in at 1, giving
     * [A', its children, B']. An expanded old parent is reached after its grandparent, so its
     * match may already be in the list and get its children too.
     */
    private fun updateListData(items: List<GP>): MutableList<ExpandableWrapper<C, P, GP>> {
        val expandedList: MutableList<ExpandableWrapper<C, P, GP>> = items.map {
            ExpandableWrapper<C, P, GP>(it)
        }.toMutableList()

        itemList.forEach { existingItem ->
            if (existingItem.isExpanded && existingItem.wrappedList != null) {
                expandedList.firstOrNull {
                    it.uniqueParameter == existingItem.uniqueParameter
                }?.apply {
                    isExpanded = true
                    val index = expandedList.indexOf(this) + 1
                    // Children go right after their owner, so indexOf is read before the insert;
                    // later matches shift by the inserted size. A match without children adds none.
                    wrappedList?.let { expandedList.addAll(index, it) }
                }
            }
        }
        return expandedList
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * True when any row is expanded, parents included.
     */
    val isHaveExpandedItems: Boolean get() {
        return itemList.filter { it.isExpanded }.firstOrNull() != null
    }

    /**
     * Only grandparent and parent holders get the listener and their level; child and unknown view
     * types are built as child holders without a listener, so their clicks never change the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_GRAND_PARENT -> {
                return onCreateDiffGrandParentViewHolder(parent, viewType).apply {
                    expandCollapseListener = internalExpandCollapseListener
                    diffExpandableType = ExpandableType.GRANDPARENT
                }
            }
            TYPE_PARENT -> {
                return onCreateDiffParentViewHolder(parent, viewType).apply {
                    expandCollapseListener = internalExpandCollapseListener
                    diffExpandableType = ExpandableType.PARENT
                }
            }
            TYPE_CHILD -> {
                onCreateDiffChildViewHolder(parent, viewType)
            }
            else -> {
                onCreateDiffChildViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Out-of-range positions and wrappers of any other level give 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < 0 || position >= itemList.size) {
            return 0
        }
        return when (itemList[position].diffExpandableType) {
            ExpandableType.GRANDPARENT -> TYPE_GRAND_PARENT
            ExpandableType.PARENT -> TYPE_PARENT
            ExpandableType.CHILD -> TYPE_CHILD
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0 || position >= itemList.size) {
            return
        }

        val item = itemList[position]

        when (item.diffExpandableType) {
            ExpandableType.GRANDPARENT -> {
                (holder as ExpandedViewHolder).isExpanded = item.isExpanded
                onBindDiffGrandParentViewHolder(
                    holder as GPVH,
                    position,
                    item.grandParent,
                    item.diffPositionType
                )
            }
            ExpandableType.PARENT -> {
                (holder as ExpandedViewHolder).isExpanded = item.isExpanded
                onBindDiffParentViewHolder(holder as PVH, position, item.parent, item.diffPositionType)
            }
            ExpandableType.CHILD -> {
                // Children also get a margin that ExpandMapper works out from the position and the
                // whole list.
                onBindDiffChildViewHolder(
                    holder,
                    position,
                    item.child,
                    item.diffPositionType,
                    ExpandMapper.mapMargin(position, itemList)
                )
            }
            else -> {
            }
        }
    }

    /**
     * Returns early for out-of-range positions, such as the -1 a holder reports when it has no
     * adapter position, and for rows already expanded. Before inserting, it collapses other
     * expanded rows of the same level: every expanded row for a grandparent, only expanded parents
     * for a parent, nothing for a child.
     */
    fun updateExpanded(
        position: Int,
        type: ExpandableType,
        triggeredByItemClick: Boolean = false
    ) {
        if (position < 0 || position >= itemList.size) {
            return
        }
        val item = itemList[position]
        if (item.isExpanded) {
            return
        }

        collapseWrappers(itemList, item.diffExpandableType)

        item.isExpanded = true
        // Collapsing may have removed rows above this one, so the position is read again; e.g.
        // with A at 0 holding two children, grandparent C moves from 4 to 2.
        val itemPosition = itemList.indexOf(item)
        attachedRecycler?.scrollToPosition(itemPosition)
        val wrappedList = item.wrappedList
        if (wrappedList != null) {
            // E.g. a row at 2 with three children: rows 3 to 5 are inserted, row 2 is redrawn, and
            // row 6, now after the block, is redrawn too.
            itemList.addAll(itemPosition + 1, wrappedList)
            ExpandMapper.mapPosition(itemList)
            notifyItemRangeInserted(itemPosition + 1, wrappedList.size)
            notifyItemChanged(itemPosition)
            notifyItemChanged(itemPosition + 1 + wrappedList.size)
        }

        if (triggeredByItemClick && type == ExpandableType.GRANDPARENT) {
            expandListener?.onViewExpanded()
        }

        attachedRecycler?.smoothScrollToPosition(itemPosition)
    }

    fun collapseViews() {
        collapseWrappers(itemList)
    }

    /**
     * Clears expansion on matching wrappers and removes their rows. The GRANDPARENT default
     * matches every expanded row, PARENT matches only expanded parents, and any other level
     * matches nothing.
     */
    private fun collapseWrappers(
        wrappers: MutableList<ExpandableWrapper<C, P, GP>>,
        type: ExpandableType = ExpandableType.GRANDPARENT
    ) {
        val deleteWrappers = mutableListOf<ExpandableWrapper<C, P, GP>>()
        wrappers.filter {
            when (type) {
                ExpandableType.GRANDPARENT -> {
                    it.isExpanded
                }
                ExpandableType.PARENT -> {
                    it.isExpanded && it.diffExpandableType == type
                }
                else -> false
            }
        }.forEach {
            it.isExpanded = false
            // Holders are updated before the removal, while indexOf still finds the wrapper.
            collapseViews(it)
            deleteWrappers.addAll(getWrapperList(it))
        }

        // If nothing is removed the flags are still cleared, but no refresh is sent.
        if (deleteWrappers.isEmpty()) {
            return
        }

        itemList.removeAll(deleteWrappers)
        ExpandMapper.mapPosition(itemList)
        notifyDataSetChanged()
    }

    /**
     * Updates the visible holder directly; a row that is off screen or not in the list is left to
     * onBindViewHolder.
     */
    private fun collapseViews(item: ExpandableWrapper<C, P, GP>) {
        val position = itemList.indexOf(item)
        if (position < 0) {
            return
        }

        val holder = attachedRecycler?.findViewHolderForAdapterPosition(position)

        if (holder is ExpandedViewHolder) {
            holder.isExpanded = false
            holder.onExpansionToggled()
        }
    }

    /**
     * Routes holder clicks with triggeredByItemClick set; a collapse ignores the position and
     * works by level, so for a grandparent every expanded row collapses.
     */
    private val internalExpandCollapseListener = object : ExpandCollapseListener {

        override fun onExpanded(position: Int, type: ExpandableType) {
            updateExpanded(position, type, true)
        }

        override fun onCollapsed(position: Int, type: ExpandableType) {
            updateCollapsed(type, true)
        }
    }

    private fun updateCollapsed(
        type: ExpandableType,
        triggeredByItemClick: Boolean = false
    ) {
        collapseWrappers(itemList, type)

        if (triggeredByItemClick && type == ExpandableType.GRANDPARENT) {
            expandListener?.onViewCollapsed()
        }
    }

    /**
     * Gathers the rows to remove: the wrappedList plus the wrappedList of each parent in it, so an
     * expanded parent's children leave with their grandparent. Returns an empty list when
     * wrappedList is null.
     */
    private fun getWrapperList(item: ExpandableWrapper<C, P, GP>): MutableList<ExpandableWrapper<C, P, GP>> {
        val deleteList = mutableListOf<ExpandableWrapper<C, P, GP>>()
        item.wrappedList?.let { itemsList ->
            deleteList.addAll(itemsList)

            val wrapperChildsList = mutableListOf<ExpandableWrapper<C, P, GP>>()
            itemsList.filter {
                it.diffExpandableType == ExpandableType.PARENT
            }.forEach {
                it.wrappedList?.let {
                    wrapperChildsList.addAll(it)
                }
            }

            deleteList.addAll(wrapperChildsList)
        }
        return deleteList
    }

    abstract fun onCreateDiffGrandParentViewHolder(parent: ViewGroup, viewType: Int): GPVH
    abstract fun onCreateDiffParentViewHolder(parent: ViewGroup, viewType: Int): PVH
    abstract fun onCreateDiffChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindDiffGrandParentViewHolder(
        holder: GPVH,
        position: Int,
        item: GP?,
        positionType: PositionType
    )

    abstract fun onBindDiffParentViewHolder(
        holder: PVH,
        position: Int,
        item: P?,
        positionType: PositionType
    )

    abstract fun onBindDiffChildViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: C?,
        positionType: PositionType,
        marginType: MarginType
    )
}

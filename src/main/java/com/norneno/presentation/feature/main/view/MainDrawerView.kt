/*
 * The main screen's drawer, implementing MainView. It lists the left menu through LeftMenuAdapter
 * and swaps the section fragment in frame_layout. initLeftMenuListener must run before
 * setCurrentType or any menu tap, because both read its lateinit factories and fragment manager.
 * The current section lives in currentType and is mirrored as the checked adapter row. The
 * district and the change-location callback are pushed into the header row when it attaches and
 * when updateLeftMenuHeader runs.
 */
package com.norneno.presentation.feature.main.view

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.norneno.R
import com.norneno.analytics.eventprovider.BasketEvents
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.District
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.visible
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.main.adapter.LeftMenuAdapter

/**
 * Root of activity_main: the drawer with the left menu and the container of the section
 * fragments.
 */
class MainDrawerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr), MainView {

    private val leftMenuList: RecyclerView by bind(R.id.main_left_menu)
    private val contentView: View by bind(R.id.frame_layout)
    private val errorView: View by bind(R.id.main_error_view)
    private val progressView: View by bind(R.id.main_progress)

    private val leftMenuAdapter = LeftMenuAdapter()

    /**
     * Null until the first setCurrentType call.
     */
    private var currentType: MenuTypeItem? = null
    private var district: District? = null
    private var changeLocations: (() -> Unit)? = null

    /**
     * All three are set by initLeftMenuListener. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var createFragment: (MenuTypeItem) -> BaseMainFragment
    private lateinit var fragmentTag: (MenuTypeItem) -> String
    private lateinit var fragmentManager: FragmentManager

    override fun onFinishInflate() {
        super.onFinishInflate()
        leftMenuList.layoutManager = LinearLayoutManager(context)
        leftMenuList.adapter = leftMenuAdapter
        // The header row is created by the adapter, so its data and actions are handed over
        // whenever it is attached.
        leftMenuList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Only the header row receives the district and the callback; other rows are
                // skipped.
                if (view is LeftMenuHeaderView) {
                    view.district = district
                    view.changeLocationListener = changeLocations
                    view.update()
                }
            }

            // Detaching needs no cleanup.
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    override fun getCurrentType(): MenuTypeItem? = currentType

    /**
     * Returns false only when type is already current and a fragment is shown. A transaction runs
     * only when the shown fragment's tag differs, and it reuses a fragment found by tag before
     * creating one. Example: with nothing shown, switched is true and a null tag differs, so the
     * fragment is replaced.
     */
    override fun setCurrentType(type: MenuTypeItem): Boolean {
        val tag = fragmentTag(type)
        val shown = fragmentManager.findFragmentById(R.id.frame_layout)
        val switched = !(type == currentType && shown != null)
        if (switched && shown?.tag != tag) {
            val fragment = fragmentManager.findFragmentByTag(tag) ?: createFragment(type)
            // commitAllowingStateLoss also runs after the activity state has been saved, at the
            // cost of the change being dropped on restore.
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.frame_layout, fragment, tag)
                    .commitAllowingStateLoss()
        }
        // The current type and the checked row are updated even when no transaction runs.
        currentType = type
        updateCheckedItem()
        return switched
    }

    /**
     * Checks the first row whose type matches. If none matches, the checked row stays as it was.
     */
    private fun updateCheckedItem() {
        for (position in 0 until leftMenuAdapter.itemCount) {
            if (leftMenuAdapter.getItem(position).type == currentType) {
                leftMenuAdapter.setItemChecked(position)
                return
            }
        }
    }

    override fun showContent() {
        errorView.gone()
        contentView.visible()
    }

    override fun showErrorView() {
        contentView.gone()
        errorView.visible()
    }

    /**
     * Stores the values for headers attached later, then refreshes any header that already exists.
     */
    override fun initLeftMenu(district: District, changeLocations: () -> Unit) {
        this.district = district
        this.changeLocations = changeLocations
        updateLeftMenuHeader()
    }

    override fun initLeftMenuListener(createFragment: (MenuTypeItem) -> BaseMainFragment,
                                      fragmentTag: (MenuTypeItem) -> String,
                                      fragmentManager: FragmentManager) {
        this.createFragment = createFragment
        this.fragmentTag = fragmentTag
        this.fragmentManager = fragmentManager
        // Every menu tap logs the basket event when the type is BASKET, switches the section, then
        // closes the drawer.
        leftMenuAdapter.listener = { type ->
            if (type == MenuTypeItem.BASKET) {
                BasketEvents.goToBasketFromLeftMenu()
            }
            setCurrentType(type)
            closeDrawers()
        }
    }

    override fun addLeftMenuItems(leftMenuItems: List<LeftMenuItem>) {
        leftMenuAdapter.addAll(leftMenuItems)
        // The menu can arrive after setCurrentType, so the check mark is applied again.
        updateCheckedItem()
    }

    override fun isEmptyLeftMenu(): Boolean = leftMenuAdapter.itemCount == 0

    /**
     * The first loop asks the adapter to rebind header rows. The second loop hands the fields
     * directly to header views that are currently laid out in the list.
     */
    override fun updateLeftMenuHeader() {
        for (position in 0 until leftMenuAdapter.itemCount) {
            if (leftMenuAdapter.getItem(position).type == MenuTypeItem.HEADER) {
                leftMenuAdapter.notifyItemChanged(position)
            }
        }
        for (index in 0 until leftMenuList.childCount) {
            (leftMenuList.getChildAt(index) as? LeftMenuHeaderView)?.let {
                it.district = district
                it.changeLocationListener = changeLocations
            }
        }
    }

    override fun showProgress() {
        progressView.visible()
    }

    override fun hideProgress() {
        progressView.gone()
    }
}

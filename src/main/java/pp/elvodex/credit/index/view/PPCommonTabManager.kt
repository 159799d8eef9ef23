/*
 * Styles a row of tab views inside a ViewGroup from a list of PPTabEntity, pairing child view i
 * with entry i, and each child must hold views with ids t_tab_icon and t_tab_title. Selecting a
 * tab takes two steps. First every tab is reset to its unselected title color and icon, and its
 * click handler is bound again. Then only the chosen tab is restyled with the pressed color and
 * the selected icon. A click passes its index and entity to the one registered listener.
 */
package pp.elvodex.credit.index.view

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.imageload.ImageLoader

class PPCommonTabManager(val tabView: ViewGroup, val tabData: MutableList<PPTabEntity>) {
    private var selectedIndex: Int = 0
    private var onTabItemClickListen: OnTabItemClickListen? = null

    fun initTabs() {
        if (tabData.isEmpty()) return
        // Returns early when the container has more child views than entries; otherwise each entry
        // index is looked up as a child.
        if (tabView.childCount > tabData.size) return
        for (i in tabData.indices) {
            initTab(i)
        }
    }

    fun selectTab(position: Int) {
        if (tabData.isEmpty()) return
        if (tabView.childCount > tabData.size) return
        // Resetting every tab before styling the chosen one is what turns the previously selected
        // tab back to its unselected look.
        for (i in tabData.indices) { //第一步 重置所有tab的状态
            initTab(i)
        }
        updateSelectedTab(position)//第二部 更新选中的tab
        selectedIndex = position//第三步 更新selectedIndex
    }

    /**
     * 重置tab样式
     */
    private fun initTab(index: Int) {
        val tabItemView = tabView.getChildAt(index)
        val tabEntity = tabData[index]
        val tabIcon: ImageView = tabItemView.findViewById(R.id.t_tab_icon)
        val tabTitle: TextView = tabItemView.findViewById(R.id.t_tab_title)
        applyTabStyle(tabIcon, tabTitle, tabEntity.title, tabEntity.titleColor, tabEntity.unSelectedIcon, tabEntity.unSelectUrl)
        // The lambda reads the listener field at click time, so a listener registered after
        // initTabs still receives clicks.
        tabItemView.setOnClickListener {
            Tracker.l(it)
            onTabItemClickListen?.onTabItemClick(index, tabEntity)
        }
    }

    /**
     * 更新选中tab
     */
    private fun updateSelectedTab(position: Int) {
        val tabItemView = tabView.getChildAt(position)
        val tabEntity = tabData[position]
        val tabIcon: ImageView = tabItemView.findViewById(R.id.t_tab_icon)
        val tabTitle: TextView = tabItemView.findViewById(R.id.t_tab_title)
        applyTabStyle(tabIcon, tabTitle, tabEntity.title, tabEntity.titlePressColor, tabEntity.selectedIcon, tabEntity.selectUrl)
    }

    private fun applyTabStyle(tabIcon: ImageView,
                              tabTitle: TextView,
                              title: String,
                              titleColor: String,
                              res: Int,
                              netPath: String) {
        // The local resource is shown at once, and the same drawable is then given to the loader
        // as the placeholder while netPath loads.
        tabIcon.setImageResource(res)

        /** 图片的加载  */
        val imageLoader = ImageLoader.getInstance()
        imageLoader.loadRoundImageWithPlaceholder(
                tabIcon.context,
                tabIcon,
                netPath,
                tabIcon.resources.getDrawable(res),
                null,
                0f
        )

        /** 文字的设置   */
        tabTitle.text = title
        try {
            tabTitle.setTextColor(Color.parseColor(titleColor))
        } catch (e: Exception) {
            e.printStackTrace()
            // Color.parseColor throws on an empty or malformed string, such as the entity's
            // default "", so the title falls back to this fixed color.
            tabTitle.setTextColor(Color.parseColor("#0032a1"))
        }

    }

    interface OnTabItemClickListen {
        fun onTabItemClick(position: Int, tabEntity: PPTabEntity)
    }

    fun setOnTabItemClickListener(listen: OnTabItemClickListen) {
        this.onTabItemClickListen = listen
    }
}

/*
 * Builds the guide screen's three pages as fixed, locally created items and publishes them as one
 * list through LiveData for a view to observe.
 */
package pp.elvodex.credit.splash.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.recycleview.databinding.IItem
import pp.elvodex.credit.splash.bean.GuideItem
import pp.elvodex.credit.splash.bean.GuideItem2
import pp.elvodex.credit.splash.bean.GuideItem3

class GuideViewModel(application: Application) : BaseViewModel(application) {

    var items = MutableLiveData<ArrayList<IItem>>()

    /**
     * Assigns with setValue, so this must run on the main thread. Each call emits a new list of
     * new objects in fixed order, and only the third item is marked selected.
     */
    fun loadGuideItems() {
        val temp = arrayListOf<IItem>()

        val item = GuideItem()
        item.title = "拒绝套路贷"
        item.subtitle = "息费透明 · 安全合规 · 无套路"

        val item2 = GuideItem2()
        item2.title = "拒绝高利贷"
        item2.subtitle = "借1千元，日综息费约0.042元，无额外收费"

        val item3 = GuideItem3()
        item3.title = "拒绝繁琐"
        item3.subtitle = "只需3步，借款到手"
        item3.selected = true

        temp.add(item)
        temp.add(item2)
        temp.add(item3)

        items.value = temp
    }
}

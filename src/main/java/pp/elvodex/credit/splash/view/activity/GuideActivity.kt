/*
 * Shows the guide pages in a ViewPager2 with a page indicator, fed by GuideViewModel.
 * initListeners creates the view model and the adapter, binds the adapter to the pager, subscribes
 * to the item list and then asks for the items. Each emitted list is handed to the adapter and the
 * indicator is set up again.
 */
package pp.elvodex.credit.splash.view.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.middlemodule.base.BaseAnalysisActivity
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.recycleview.databinding.MultiTypeAsyncAdapter
import kotlinx.android.synthetic.main.activity_guide.*
import pp.elvodex.credit.splash.model.GuideViewModel

@Route(path = "/app/page_guide")
class GuideActivity : BaseAnalysisActivity() {
    var viewModel: GuideViewModel? = null
    var adapter: MultiTypeAsyncAdapter<IItem>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initListeners()
    }

    override fun initListeners() {
        super.initListeners()
        // Built with its constructor, not a ViewModel provider, so each onCreate makes a new
        // instance and none is kept across configuration changes.
        viewModel = GuideViewModel(application)

        adapter = MultiTypeAsyncAdapter(object : DiffUtil.ItemCallback<IItem>() {
            override fun areItemsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                // Always false, so every item matched by equality counts as changed and is rebound
                // on each new list.
                return false
            }

        })

        view_pager2.adapter = adapter

        viewModel?.items?.observe(this, Observer {
            adapter!!.setItems(it)
            // Runs after every emission, once the adapter has been given the new list.
            indicate_view.setupViewPager2(view_pager2)
        })

        viewModel?.loadGuideItems()
    }
}

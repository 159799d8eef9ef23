/*
 * Holds an ordered, mutable list of pages for a ViewPager, and each change calls
 * notifyDataSetChanged. Because getItemPosition always reports POSITION_NONE, the pager then drops
 * and rebuilds every page instead of keeping old ones at their positions.
 */
package pp.elvodex.credit.index.model

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class IndexPageAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    fun insertFragment(index: Int, fragment: Fragment) {
        // An index equal to the size is accepted and appends, while anything outside 0..size is
        // silently ignored; with size 2, the accepted indexes are 0, 1 and 2.
        if (index < 0 || fragments.size < index) {
            return
        }
        fragments.add(index, fragment)
        notifyDataSetChanged()
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    fun addFragments(fragments: List<Fragment>) {
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    fun clearFragments() {
        fragments.clear()
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}

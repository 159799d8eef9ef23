// The accessors the Kotlin Android Extensions plugin generates for layout activity_guide
// (Maven has no such plugin): each view id as a property of the activity.
package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.elvodex.credit.R
import pp.elvodex.credit.widget.IndicatorView

val Activity.view_pager2: ViewPager2
    get() = findViewById(R.id.view_pager2)

val Activity.indicate_view: IndicatorView
    get() = findViewById(R.id.indicate_view)

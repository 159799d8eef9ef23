// The accessors the Kotlin Android Extensions plugin generates for layout activity_splash
// (Maven has no such plugin): each view id as a property of the activity.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.FrameLayout
import com.elvodex.credit.R

val Activity.splash_container: FrameLayout
    get() = findViewById(R.id.splash_container)

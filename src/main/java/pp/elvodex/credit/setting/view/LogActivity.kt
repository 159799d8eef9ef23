package pp.elvodex.credit.setting.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elvodex.credit.R

class LogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only inflates activity_log; no views are bound or filled here.
        setContentView(R.layout.activity_log)

    }
}

package pp.elvodex.credit.setting.view

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.elvodex.credit.R
import pp.elvodex.credit.utils.LogCollectUtil

class LogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lists the request log the network layer keeps (LogCollectUtil), one request a row.
        setContentView(R.layout.activity_log)
        findViewById<ListView>(R.id.log_list).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, LogCollectUtil.getCachedEntries())
    }
}

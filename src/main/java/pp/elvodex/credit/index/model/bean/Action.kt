/*
 * Pairs an action name with an optional Bundle of arguments; both fields are mutable.
 */
package pp.elvodex.credit.index.model.bean

import android.os.Bundle

data class Action(var action: String, var data: Bundle? = null)

/*
 * View model with no members of its own, built on CreditApplication.mInstance.
 */
package pp.elvodex.credit.setting.viewmodel

import com.elvodex.middlemodule.base.BaseViewModel
import pp.elvodex.credit.CreditApplication

class DevViewModel : BaseViewModel(CreditApplication.mInstance)

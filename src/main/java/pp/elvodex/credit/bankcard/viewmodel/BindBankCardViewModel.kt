/*
 * Declares an empty view model tied to the application instance.
 */
package pp.elvodex.credit.bankcard.viewmodel

import com.elvodex.middlemodule.base.BaseViewModel

import pp.elvodex.credit.CreditApplication

class BindBankCardViewModel : BaseViewModel(CreditApplication.mInstance) {
}

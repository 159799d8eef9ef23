/*
 * Carries one contract template's name and URL as a serializable recycler list item.
 */
package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.middlemodule.recycleview.TypeBaseBean
import java.io.Serializable

/**
 * 合同模版
 */
data class ContractTemplatesBean(
    val contractName: String,
    val contractUrl: String
) : TypeBaseBean(4099), Serializable {
    /**
     * Returns the same 4099 given to the TypeBaseBean constructor, so both report one type.
     */
    override fun getItemType(): Int {
        return 4099
    }
}

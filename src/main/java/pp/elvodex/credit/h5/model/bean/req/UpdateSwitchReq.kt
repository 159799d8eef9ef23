/*
 * Request body extending BaseReq that sends a list of UpdateItem entries together.
 */
package pp.elvodex.credit.h5.model.bean.req

import com.elvodex.framework.network.bean.BaseReq

data class UpdateSwitchReq(val updateItems:List<UpdateItem>):BaseReq()

/*
 * Serializable response wrapping a list of PopWinBean entries, without extending BaseResp.
 */
package pp.elvodex.credit.h5.model.bean.resp

import com.elvodex.middlemodule.bean.PopWinBean

import java.io.Serializable

data class CheckUpdateResq(val popupWins: List<PopWinBean>
) : Serializable

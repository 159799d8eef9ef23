/*
 * Holds a response with company and scheme codes and names, premium figures, a waiting flag value
 * and a product list.
 */
package pp.elvodex.credit.cash.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

import java.io.Serializable

import pp.elvodex.credit.cash.model.bean.TyingTrialProductBean

/**
 * Serializing this object also serializes each product bean in the list.
 */
data class LoanTyingTrialResp(
    val companyCode: String,
    val companyName: String,
    val schemeCode: String,
    val schemeName: String,
    val premium: Int,
    val premiumRate: Double,
    val needToWaiting:Int,
    val product: List<TyingTrialProductBean>
) : BaseResp(), Serializable

package pp.elvodex.credit.cash.model.bean.resp

import pp.elvodex.credit.cash.model.bean.LoanBaseInfoProductBean
import pp.elvodex.credit.cash.model.bean.LoanPurposeBean
import pp.elvodex.credit.cash.model.bean.LoanRefuesInfoBean
import java.io.Serializable

/**
 * Flags use mixed types: basicsAuth, riskUserType, isEmContact and needAddContacts are 0/1 Ints,
 * while hasTransPwd is a Boolean. canBorrowAmount is the borrowing cap, and subCanBorrowAmount is
 * the withdrawal cap.
 */
data class LoanBaseInfoResp(
    val refuseFlag: String,
    val canBorrowAmount: Double, //最大可借额度
    val subCanBorrowAmount: Double, //最大可提现额度
    val basicsAuth: Int, // 基础认证  0:未认证 1:已认证
    val rateRedisGid: String,
    val riskUserType: Int, //是否禁止借款   0:未禁止 1:禁止
    val hasTransPwd: Boolean, //交易密码  false:未设置 true:已设置
    val creditLine: Double, //授信额度
    val products: List<LoanBaseInfoProductBean>,
    val userName: String, //姓名
    val idCardNo: String, //身份证号
    val loanPurposeList: List<LoanPurposeBean>,
    val refuseInfos: List<LoanRefuesInfoBean>,
    val emContactNum: Int, //是否显示联系人警告框
    val isEmContact: Int, // 是否是紧急联系人  0-否 1-是
    val needAddContacts: Int // 是否需要新增紧急联系人  0-否 1-是
): Serializable

/*
 * Holds shared string constants for tracking: "0" and "1" under code, flag and status names,
 * product labels, the reloan key, and markers for required and optional items.
 */
package com.elvodex.middlemodule.sensorsdata

interface SensorsConstant {

    companion object{
        const val zeroCode = "0"
        const val oneCode = "1"

        const val urgentLoanLabel = "及急贷"
        const val installmentLabel = "及分期"
        const val amountLabel = "提额"
        const val superiorLoanLabel = "及优贷"
        const val installmentAppendLabel = "及分期追加贷"
        const val reloanKey = "reloan"

        const val optionalItemLabel = "选填项" //必填选填标识
        const val requiredItemLabel = "必填项"

        const val zeroFlag = "0"
        const val oneFlag = "1"

        const val zeroStatus = "0"
        const val oneStatus = "1"

    }

}

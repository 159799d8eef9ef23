package pp.elvodex.credit.cash.model.bean

import java.io.Serializable

/**
 * An item of LoanTyingTrialResp.product. No screen reads its fields; it only has to be
 * Serializable because the response is.
 */
class TyingTrialProductBean : Serializable

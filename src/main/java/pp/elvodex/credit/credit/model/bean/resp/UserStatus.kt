/*
 * Serializable holder of four integer status flags; the class adds no logic of its own.
 */
package pp.elvodex.credit.credit.model.bean.resp

import java.io.Serializable

class UserStatus(val noCardIsSuccess: Int, val isHuidu: Int, val hasCardIsSuccess : Int, val enterNewShowList : Int) : Serializable

package com.elvodex.framework.network.bean

import java.io.Serializable

/**
 * Base of the plain response beans. It holds no fields: each answer declares its own, status and
 * message included where it has them.
 */
open class BaseResp : Serializable

/*
 * Extension helpers that join values with U+3001 after every item, the last one included.
 */
package pp.product.credit.extension

import android.util.SparseIntArray

/**
 * For [1, 2] this returns "1、2、"; an empty list gives an empty string.
 */
fun ArrayList<Int>.toIntString():String{
    val builder = StringBuilder()
    this.forEach {
        builder.append(it)
        builder.append("\u3001")
    }
    return builder.toString()
}

fun SparseIntArray.toRecycleViewStatusString():String{
    val builder = StringBuilder()
    for (i in 0 until this.size()){
        builder.append(i).append(":").append(this[i]).append("\u3001")
    }
    return builder.toString()
}

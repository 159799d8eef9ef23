package pp.elvodex.credit.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * A text view that shows an amount by counting up to it. A content that is no number (after the
 * thousands separators are removed) is shown as it is; the same number again does not restart the
 * count.
 */
class NumberRunningTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var content: String? = null
    private var animator: ValueAnimator? = null

    fun setContent(text: String?) {
        if (text == content) {
            return
        }
        content = text
        animator?.cancel()
        val target = text?.replace(",", "")?.toBigDecimalOrNull()
        if (text == null || target == null || target.signum() <= 0) {
            setText(text)
            return
        }
        val format = if (text.contains(",")) {
            DecimalFormat(if (target.scale() > 0) "#,##0.00" else "#,##0")
        } else {
            DecimalFormat(if (target.scale() > 0) "0.00" else "0")
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            addUpdateListener {
                val value = target.multiply(BigDecimal(it.animatedValue.toString()))
                setText(format.format(value))
            }
            start()
        }
    }
}

/*
 * Draws a line under every RecyclerView row. getItemOffsets reserves dividerHeight pixels below
 * each item, and onDraw paints a rectangle into that strip, inset by horizontalPadding on both
 * sides; colour and sizes come from resources when the decoration is built.
 */
package pp.elvodex.credit.setting.bean

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodex.credit.R
import com.elvodex.framework.utils.ResourceUtil
import kotlin.math.roundToInt

class DefaultDividerItem : RecyclerView.ItemDecoration() {
    var dividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused for every child, so drawing allocates no Rect per frame.
     */
    private val bounds = Rect()
    var dividerHeight: Int
    var horizontalPadding: Int

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        // The clip set below would otherwise stay on the canvas for later drawing, so restore
        // undoes it.
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the line is also inset by the parent's padding; e.g. width 1080,
        // paddings 0 and horizontalPadding 45 give a line from 45 to 1035.
        if (parent.clipToPadding) {
            left = (parent.paddingLeft + horizontalPadding)
            right = parent.width - parent.paddingRight - horizontalPadding
            canvas.clipRect(
                left, parent.paddingTop,
                right, parent.height - parent.paddingBottom
            )
        } else {
            left = horizontalPadding
            right = parent.width - horizontalPadding
        }
        // 在每个子项底部绘制分割线
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // The decorated bounds include the reserved bottom offset, so the rectangle fills
            // exactly that strip; adding translationY keeps the line with rows that are being
            // animated.
            val bottom =
                bounds.bottom + child.translationY.roundToInt()
            canvas.drawRect(
                left * 1F,
                (bottom - dividerHeight) * 1F,
                right * 1F,
                bottom * 1F,
                dividerPaint
            )
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawVertical(c, parent)
    }

    init {
        dividerPaint.color = ResourceUtil.getColor(R.color.divider_line_color)
        dividerHeight = ResourceUtil.getDimensionPixelSize(R.dimen.divider_height)
        horizontalPadding = ResourceUtil.getDimensionPixelSize(R.dimen.space_15)
    }

}

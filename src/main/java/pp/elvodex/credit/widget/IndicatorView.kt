/*
 * Draws a row of page dots for a ViewPager2. setupViewPager2 registers two listeners. The page
 * callback moves the highlight and redraws. The adapter observer recounts the pages, and because a
 * recount also requests layout, the measured width follows the page count. Dots have a 3 dp radius
 * and 8 dp gaps and sit just inside the top padding.
 */
package pp.elvodex.credit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Page dots under a ViewPager2: one dot per page, the current page's dot highlighted. Set up again
 * whenever the pager's adapter gets new pages.
 */
class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val radius = 3 * density
    private val gap = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 0
    private var current = 0
    private var viewPager: ViewPager2? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    /**
     * Full changes and range inserts or removals all recount. Moves and item updates leave the
     * count as it is, so they are not handled.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateCount()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateCount()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateCount()
        }
    }

    /**
     * The adapter is taken once here, so an adapter set on the pager later is not observed until
     * this is called again.
     */
    fun setupViewPager2(viewPager2: ViewPager2) {
        // Detaches from the previous pager and the adapter captured with it, so the view does not
        // keep listening to an old pager.
        viewPager?.let {
            it.unregisterOnPageChangeCallback(pageCallback)
            observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        }
        viewPager = viewPager2
        viewPager2.registerOnPageChangeCallback(pageCallback)
        observedAdapter = viewPager2.adapter
        observedAdapter?.registerAdapterDataObserver(dataObserver)
        current = viewPager2.currentItem
        updateCount()
    }

    private fun updateCount() {
        count = viewPager?.adapter?.itemCount ?: 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, 3 pages at density 2 give radius 6 and gap 16 px, so the width is 3*12 +
        // 2*16 = 68 px plus the horizontal padding. No pages leave only the padding.
        val width = if (count == 0) 0f else count * 2 * radius + (count - 1) * gap
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((2 * radius + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = paddingTop + radius
        for (i in 0 until count) {
            paint.color = if (i == current) Color.WHITE else Color.argb(0x80, 0xff, 0xff, 0xff)
            // Dot i is centred at left padding plus radius plus i pitches of 2*radius+gap. The
            // current dot is opaque white and the others half-transparent white.
            canvas.drawCircle(paddingLeft + radius + i * (2 * radius + gap), cy, radius, paint)
        }
    }
}

/*
 * Shows a verification code as six separate character cells driven by one EditText. The init block
 * inflates the layout, applies one font from assets to all six cells and attaches a TextWatcher.
 * On every edit the watcher splits the EditText's text into six per-position strings, pushes them
 * to the cells, then notifies an optional listener. The EditText is the only source of the code,
 * and callers read it through getText and reset it through clear.
 */
package pp.elvodex.credit.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvodex.credit.R

//验证码输入
class SmsVerificationCodeView
/**
 * Takes a non-null AttributeSet, so this view can only be built with attributes, such as when
 * inflated from XML.
 */
constructor(mContext: Context, attrs: AttributeSet) : RelativeLayout(mContext, attrs) {

    private val mTvCode1: TextView
    private val mTvCode2: TextView
    private val mTvCode3: TextView
    private val mTvCode4: TextView
    private val mTvCode5: TextView
    private val mTvCode6: TextView
    private val editText: EditText

    // Cache of the character shown in each cell, from left to right. An empty string means that
    // position has no input yet.
    private var text1 = ""
    private var text2 = ""
    private var text3 = ""
    private var text4 = ""
    private var text5 = ""
    private var text6 = ""

    private var mListener: InputListener? = null

    init {
        // Passing this as the root attaches the layout's children to this RelativeLayout, so the
        // returned view is this view and the lookups below search its own children.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_verification_code_input, this)
        editText = view.findViewById(R.id.ev_input)
        mTvCode1 = view.findViewById(R.id.tv_code_1)
        mTvCode2 = view.findViewById(R.id.tv_code_2)
        mTvCode3 = view.findViewById(R.id.tv_code_3)
        mTvCode4 = view.findViewById(R.id.tv_code_4)
        mTvCode5 = view.findViewById(R.id.tv_code_5)
        mTvCode6 = view.findViewById(R.id.tv_code_6)
        // One Typeface instance is created here and shared by all six cells.
        val typeface = Typeface.createFromAsset(context.assets,"font/DIN-Alternate-Bold.ttf")
        mTvCode1.typeface = typeface
        mTvCode2.typeface = typeface
        mTvCode3.typeface = typeface
        mTvCode4.typeface = typeface
        mTvCode5.typeface = typeface
        mTvCode6.typeface = typeface
        setInput()
    }

    private fun setInput() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                val input = editable.toString()
                // For lengths 0 to 6, the first n cells get successive characters and the rest are
                // blanked. For example, "482" puts 4, 8 and 2 in cells 1 to 3 and clears cells 4
                // to 6. A length above 6 matches no branch, so the cells keep their previous
                // contents.
                when (input.length) {
                    0 -> {
                        text1 = ""
                        text2 = ""
                        text3 = ""
                        text4 = ""
                        text5 = ""
                        text6 = ""
                        setText()
                    }
                    1 -> {
                        text1 = input.substring(0, 1)
                        text2 = ""
                        text3 = ""
                        text4 = ""
                        text5 = ""
                        text6 = ""
                        setText()
                    }
                    2 -> {
                        text1 = input.substring(0, 1)
                        text2 = input.substring(1, 2)
                        text3 = ""
                        text4 = ""
                        text5 = ""
                        text6 = ""
                        setText()
                    }
                    3 -> {
                        text1 = input.substring(0, 1)
                        text2 = input.substring(1, 2)
                        text3 = input.substring(2, 3)
                        text4 = ""
                        text5 = ""
                        text6 = ""
                        setText()
                    }
                    4 -> {
                        text1 = input.substring(0, 1)
                        text2 = input.substring(1, 2)
                        text3 = input.substring(2, 3)
                        text4 = input.substring(3, 4)
                        text5 = ""
                        text6 = ""
                        setText()
                    }
                    5 -> {
                        text1 = input.substring(0, 1)
                        text2 = input.substring(1, 2)
                        text3 = input.substring(2, 3)
                        text4 = input.substring(3, 4)
                        text5 = input.substring(4, 5)
                        text6 = ""
                        setText()
                    }
                    6 -> {
                        text1 = input.substring(0, 1)
                        text2 = input.substring(1, 2)
                        text3 = input.substring(2, 3)
                        text4 = input.substring(3, 4)
                        text5 = input.substring(4, 5)
                        text6 = input.substring(5, 6)
                        setText()
                    }
                }

                // Fires after every text change, including clear and lengths above 6. It passes no
                // text, so the listener must call getText to read the code.
                if (mListener != null)
                    mListener!!.afterTextChanged()
            }
        })
    }

    interface InputListener {
        fun afterTextChanged()
    }

    // Copies all six cached strings to their cells. Every branch assigns all six fields before
    // calling this, so no cell shows a stale character.
    private fun setText() {
        mTvCode1.text = text1
        mTvCode2.text = text2
        mTvCode3.text = text3
        mTvCode4.text = text4
        mTvCode5.text = text5
        mTvCode6.text = text6
    }

    fun clear() {
        // Setting empty text triggers the watcher's zero-length branch, which blanks every cell
        // and notifies the listener.
        editText.setText("")
    }

    // Edits made through the returned EditText still pass through the watcher, so the cells stay
    // in step with it.
    fun getEditText(): EditText {
        return editText
    }

    // Returns the whole field content, which is not cut to six characters and may be shorter.
    fun getText(): String {
        return editText.text.toString()
    }

    // Only one listener is held, so this replaces any earlier one.
    fun setListener(mListener: InputListener) {
        this.mListener = mListener
    }
}

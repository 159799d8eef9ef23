/*
 * Attaches text watchers to EditText fields that regroup bank card, ID card and phone input with
 * spaces as the user types, plus a bold-when-filled typeface watcher and a plain after-change
 * hook. Each formatter's onTextChanged rewrites the field with setText, which fires the same
 * watcher again; a static flag per formatter type lets that nested call pass through instead of
 * reformatting without end. formatBankCard, formatIdCard and formatPhone strip existing spaces
 * before regrouping, so they accept already formatted text, and setCursorSafely places the caret
 * afterwards.
 */
package pp.elvodex.credit.utils;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.utils.StringUtil;

public class EditViewUtil {

    /**
     * The flags are static, so every field using the same formatter shares one flag; each is set
     * true before setText and reset to false by the nested callback.
     */
    private static boolean isPhoneFormatting = false;
    private static boolean isCardFormatting = false;
    private static boolean isIdCardFormatting = false;

    public static void addBankCardFormatter(final EditText editText, final Runnable runnable) {
        // setOnFocusChangeListener replaces any focus listener already on the field; the same
        // holds for the other three attach methods.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Tracker.m(v, hasFocus);
                if (StringUtil.isEmpty(editText.getText().toString())) {

                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // True only during the nested callback caused by the setText below, which resets
                // the flag and skips formatting.
                if (isCardFormatting) {
                    isCardFormatting = false;
                } else {
                    isCardFormatting = true;
                    String str = formatBankCard(s);
                    editText.setText(str);
                    // The caret goes to the end of the reformatted text, or to 0 if that position
                    // is rejected.
                    setCursorSafely(editText, str.length(), 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();

                // afterTextChanged fires for each change, including the one made by the
                // formatter's own setText, so runnable also runs for the reformatted text.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public static void addBoldTypefaceWatcher(EditText editText) {
        editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bold whenever the field holds any text and normal when it is empty, matching the
                // NORMAL style set before the watcher was added.
                if (s.length() > 0) {
                    editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void addIdCardFormatter(final EditText editText, final Runnable runnable) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Tracker.m(v, hasFocus);
                if (StringUtil.isEmpty(editText.getText().toString())) {

                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isIdCardFormatting) {
                    isIdCardFormatting = false;
                } else {
                    isIdCardFormatting = true;
                    String str = formatIdCard(s);
                    editText.setText(str);
                    setCursorSafely(editText, str.length(), 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();

                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public static void addPhoneFormatter(final EditText editText) {
        addPhoneFormatter(editText, null);
    }

    public static void addPhoneFormatter(final EditText editText, final Runnable runnable) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Tracker.m(v, hasFocus);
                if (StringUtil.isEmpty(editText.getText().toString())) {

                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isPhoneFormatting) {
                    //如果是格式化状态，则返回。
                    isPhoneFormatting = false;
                    return;
                } else {
                    //否侧状态不是format,需要进行format
                    isPhoneFormatting = true;
                    String str = formatPhone(s);
                    editText.setText(str);
                    // before == 1 marks a single-character deletion: removing the digit just after
                    // the space at index 4 or 9 also steps back over that space, e.g. deleting the
                    // 1 in "138 1" (start 4) leaves "138" with the caret at 3.
                    if (before == 1) {
                        //视为退格方法
                        if (start == 9 || start == 4) {
                            setCursorSafely(editText, start - count - 1, str.length());
                        } else {
                            // Other single deletions leave the caret at the deletion point; a
                            // rejected position falls back to the end of the text.
                            setCursorSafely(editText, start - count, str.length());
                        }
                    } else if (count == 1) {
                        //视为输入
                        if (start == 3 || start == 8) {
                            // A digit typed at index 3 or 8 lands where a space gets inserted, so
                            // the caret skips one extra place: typing 1 after "138" (start 3)
                            // gives "138 1" and caret 3 + 1 + 1 = 5.
                            setCursorSafely(editText, start + count + 1, str.length());
                        } else {
                            setCursorSafely(editText, start + count, str.length());
                        }
                    } else {
                        // Pastes and multi-character edits send the caret to the end.
                        setCursorSafely(editText, str.length(), 0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    public static void addAfterChangeListener(final EditText editText) {
        addAfterChangeListener(editText, null);
    }

    /**
     * Only afterTextChanged does work, so runnable runs after each change without any
     * reformatting.
     */
    public static void addAfterChangeListener(final EditText editText, final Runnable runnable) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Tracker.m(v, hasFocus);
                if (StringUtil.isEmpty(editText.getText().toString())) {

                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Groups of four with a space only when more characters follow: "6222020200" gives "6222 0202
     * 00", "12345678" gives "1234 5678", and empty input gives "".
     */
    public static String formatBankCard(CharSequence s) {
        String str = s.toString();
        String str2 = "";
        String tempStr = "";
        str = str.replace(" ", tempStr);

        int flag_num = 4;
        int i = 0;
        while (true) {
            if (i + flag_num < str.length()) {
                str2 = str2 + str.substring(i, i + flag_num) + " ";
                i += flag_num;
            } else {
                str2 = str2 + str.substring(i, str.length());
                break;
            }
        }
        return str2;
    }

    public static String formatIdCard(CharSequence s) {
        String str = s.toString();
        String str2 = "";
        String tempStr = "";
        str = str.replace(" ", tempStr);
        int j = 0;

        // Splits into groups of 6, 8 and 4, adding each space only when characters remain after
        // the group: an 18-character input splits at 6 and 14 with no trailing space, and a 19th
        // character adds a space after position 18.
        if (6 < str.length()) {
            str2 = str2 + str.substring(0, 6) + " ";
            j = 6;
            if (14 < str.length()) {
                str2 = str2 + str.substring(6, 14) + " ";
                j = 14;
                if (18 < str.length()) {
                    str2 = str2 + str.substring(14, 18) + " ";
                    j = 18;
                }
            }
        }
        str2 = str2 + str.substring(j, str.length());
        return str2;
    }

    public static String formatPhone(CharSequence s) {
        String str = s.toString();
        String str2 = "";
        String tempStr = "";
        str = str.replace(" ", tempStr);

        int flag_num = 4;
        int j = 0;
        // The first group is three characters, then fours: "13812345678" becomes "138 1234 5678";
        // three characters or fewer come back without spaces.
        if (3 < str.length()) {
            str2 = str2 + str.substring(0, 3) + " ";
            j = 3;
        }
        for (int i = j; ; i += flag_num) {
            if (i + flag_num < str.length()) {
                str2 = str2 + str.substring(i, i + flag_num) + " ";
            } else {
                str2 = str2 + str.substring(i, str.length());
                break;
            }
        }
        return str2;
    }

    /**
     * setSelection throws for a position outside the text, such as a negative value from the
     * deletion arithmetic; the fallback must itself be in range or the exception escapes.
     */
    public static void setCursorSafely(EditText editText, int selection, int fallback) {
        try {
            editText.setSelection(selection);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            editText.setSelection(fallback);
        }
    }
}

/*
 * Drives a six-digit verification-code panel inside a given root view. A single EditText takes the
 * input, and every change is copied character by character into six TextViews. The listener hears
 * once the text is exactly six long. show makes the panel visible, focuses the input, toggles the
 * keyboard after a short delay and starts a countdown. While the countdown runs, the resend
 * control is disabled and shown in gray. When the countdown finishes it is enabled again. hide
 * reverses this: it clears the input and stops the countdown.
 */
package pp.elvodex.credit.cash.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.credit.R;
import com.elvodex.framework.utils.DoubleClickUtil;
import com.elvodex.middlemodule.widget.MessageCountDownView;

public class VerifyCodeViewManagerPanel {

    private Activity activity;
    private View rootView, countdownView;
    /**
     * Optional; each callback site checks it for null.
     */
    private OnVerifyPanListen listener;

    private TextView contentText, codeView1, codeView2,
         codeView3, codeView4, codeView5, codeView6, countdownText1,
         countdownText2;

    private EditText codeEditText;
    private InputMethodManager inputMethodManager;
    private MessageCountDownView countdownMessageView;

    /**
     * Views are looked up immediately, and only when rootView is non-null.
     */
    public VerifyCodeViewManagerPanel(View rootView, Activity activity) {
        this.rootView = rootView;
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        if(this.rootView != null) {
            contentText = (TextView) this.rootView.findViewById(R.id.verifycode_content);
            codeView1 = (TextView) this.rootView.findViewById(R.id.verifycode_view_1);
            codeView2 = (TextView) this.rootView.findViewById(R.id.verifycode_view_2);
            codeView3 = (TextView) this.rootView.findViewById(R.id.verifycode_view_3);
            codeView4 = (TextView) this.rootView.findViewById(R.id.verifycode_view_4);
            codeView5 = (TextView) this.rootView.findViewById(R.id.verifycode_view_5);
            codeView6 = (TextView) this.rootView.findViewById(R.id.verifycode_view_6);
            countdownMessageView = (MessageCountDownView) this.rootView.findViewById(R.id.verifycode_view_countdown);
            codeEditText = (EditText) this.rootView.findViewById(R.id.verifycode_eidttext);
            countdownText1 = (TextView) this.rootView.findViewById(R.id.verifycode_countdown_view_1);
            countdownText2 = (TextView) this.rootView.findViewById(R.id.verifycode_countdown_view_2);
            countdownView = this.rootView.findViewById(R.id.verifycode_countdown_view);

            // Renders the remaining value, e.g. 42 as "42s" and 0 as an empty string.
            countdownMessageView.setOnTextChangeListen(new MessageCountDownView.OnTextChangeListen() {
                @Override
                public String getTextFormat(long startTime) {
                    return startTime > 0 ? startTime + "s" : "";
                }
            });

            // On finish the resend control becomes clickable again.
            countdownMessageView.setCountDownListener(new MessageCountDownView.OnCountDownListener() {
                @Override
                public void onCountDownFinish() {
                    updateCountdownState(true);
                }
            });

            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.l(view);
                    // Clicks that DoubleClickUtil rejects are dropped, so rapid taps do not
                    // request a second code.
                    if(!DoubleClickUtil.getInstance().isClickAllowed())
                        return;

                    if(listener != null) {
                        listener.onResendClick();
                    }
                    // The countdown restarts after the listener is told, and also when no listener
                    // is set.
                    startCountdown();
                }
            });
            
            codeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Rebuilds all six cells on every change: they are cleared first, then the
                    // first characters are copied one per cell. For example, "123" fills cells 1
                    // to 3 and leaves 4 to 6 empty. Deleting a character empties its cell.
                    // Characters past the sixth are not shown.
                    int len = charSequence.length();

                    codeView1.setText("");
                    codeView2.setText("");
                    codeView3.setText("");
                    codeView4.setText("");
                    codeView5.setText("");
                    codeView6.setText("");

                    if(len > 0) {
                        for (int mLen = 0; mLen< len; ++mLen) {
                            if(mLen == 0) {
                                codeView1.setText(charSequence.toString().substring(0, 1));
                            } else if (mLen == 1) {
                                codeView2.setText(charSequence.toString().substring(1, 2));
                            } else if (mLen == 2) {
                                codeView3.setText(charSequence.toString().substring(2, 3));
                            } else if (mLen == 3) {
                                codeView4.setText(charSequence.toString().substring(3, 4));
                            } else if (mLen == 4) {
                                codeView5.setText(charSequence.toString().substring(4, 5));
                            } else if (mLen == 5) {
                                codeView6.setText(charSequence.toString().substring(5, 6));
                            }
                        }
                    }

                    // Fires each time the text reaches exactly six characters, so deleting the
                    // last digit and retyping it reports the code again.
                    if(len == 6) {
                        if(listener != null) {
                            listener.onCodeComplete(charSequence.toString());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * True shows the resend state: enabled, with the active color, the fixed label and no
     * countdown text. False disables the control and grays it out. It splits the label across
     * countdownText1 and countdownText2 as an opening and a closing parenthesis, around the
     * countdown view's seconds.
     */
    private void updateCountdownState(boolean isCanFetch) {
        if(isCanFetch) {
            countdownView.setEnabled(true);
            countdownText1.setTextColor(Color.parseColor("#3080FE"));
            countdownText2.setTextColor(Color.parseColor("#3080FE"));
            countdownMessageView.setTextColor(Color.parseColor("#3080FE"));

            countdownMessageView.setText("");
            countdownText1.setText("重新获取");
            countdownText2.setText("");
        } else {
            countdownView.setEnabled(false);
            countdownText1.setTextColor(Color.parseColor("#9B9B9B"));
            countdownText2.setTextColor(Color.parseColor("#9B9B9B"));
            countdownMessageView.setTextColor(Color.parseColor("#9B9B9B"));
            countdownText1.setText("重新获取(");
            countdownText2.setText(")");
        }
    }

    private void showSoftInput() {
        // The service is fetched again on every call; if it or the input is missing, nothing is
        // scheduled.
        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager == null || codeEditText == null) {
            return;
        } else {
            // The toggle runs 200 ms later, after show has finished its visibility and focus
            // changes.
            codeEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 200);
        }
    }

    /**
     * Clearing the text triggers onTextChanged, which empties all six cells; with length 0 the
     * listener is not called.
     */
    public void hide() {
        if(rootView != null)
            rootView.setVisibility(View.GONE);

        if(codeEditText != null) {
            codeEditText.setText("");
        }
        if(countdownMessageView != null) {
            countdownMessageView.stopCountdown();
        }
    }

    /**
     * Visible means exactly VISIBLE; INVISIBLE or GONE both count as not showing.
     */
    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Requires the views found in initViews, so the root view must have been non-null.
     */
    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setOnVerifyPanListen(OnVerifyPanListen listener) {
        this.listener = listener;
    }

    /**
     * The countdown is started even when rootView is null; startCountdown guards its own views.
     */
    public void show() {
        if(this.rootView != null) {
            this.rootView.setVisibility(View.VISIBLE);
            codeEditText.setFocusable(true);
            codeEditText.requestFocus();
            showSoftInput();
        }

        startCountdown();
    }

    /**
     * Disables resend, then starts counting down from 60, which the formatter shows as "60s".
     * Calling it again restarts from 60.
     */
    public void startCountdown() {
        if(countdownView != null) {
            updateCountdownState(false);
        }

        if(countdownMessageView != null) {
            countdownMessageView.setStartTime(60L);
            countdownMessageView.startCountdown();
        }
    }

    /**
     * onCodeComplete receives the full six-character text, and onResendClick is called on each
     * accepted tap of the resend control.
     */
    public interface OnVerifyPanListen {
        void onCodeComplete(String code);
        void onResendClick();
    }
}

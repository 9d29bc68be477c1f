/*
 * Checks that required text fields are filled before a form is used. The single-view overloads
 * report the given message through ToastUtils.toast when a field is empty. The array and list
 * overloads first check that views and messages are present and equal in length. They then check
 * each field in order, stop at the first empty one and move focus to it, so only one message
 * appears.
 */
package com.sylatia.angel81patient.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.haoxilib.utils.StringUtils;

import java.util.ArrayList;

public class EditTextUtils {
    /**
     * 验证EditText是否输入
     *
     * @param editText
     * @return true已输入  false未输入
     */
    public static boolean validateIsInput(EditText editText, int errorMsg) {
        // A null field returns false without any message.
        boolean isInput = false;
        if (editText != null) {
            // Emptiness is judged by StringUtils.isEmpty on the current text, and the message id
            // goes straight to the toast.
            if (StringUtils.isEmpty(editText.getText().toString())) {
                ToastUtils.toast(errorMsg);
            } else {
                isInput = true;
            }
        }
        return isInput;
    }


    /**
     * 验证EditText是否输入
     *
     * @param editText
     * @return true已输入  false未输入
     */
    public static boolean validateIsInput(ArrayList<EditText> editText, int[] errorMsg) {
        boolean isInputAll = true;
        // A missing or empty list and a missing or empty message array both report
        // empty_edit_array, while a length mismatch reports error_edit_array; in these cases no
        // field is checked.
        if (editText == null || editText.size() == 0) {
            ToastUtils.toast(R.string.empty_edit_array);
            isInputAll = false;
        } else {
            if (errorMsg == null || errorMsg.length == 0) {
                ToastUtils.toast(R.string.empty_edit_array);
                isInputAll = false;
            } else {
                if (editText.size() != errorMsg.length) {
                    ToastUtils.toast(R.string.error_edit_array);
                    isInputAll = false;
                } else {
                    for (int i = 0; i < editText.size(); i++) {
                        // Resolves to the EditText overload, and messages pair with fields by
                        // position: errorMsg[2] is shown when the third field is the first empty
                        // one.
                        boolean result = validateIsInput(editText.get(i), errorMsg[i]);
                        if (!result) {
                            isInputAll = false;
                            editText.get(i).requestFocus();
                            break;
                        }
                    }

                }
            }
        }
        return isInputAll;
    }


    /**
     * 验证EditText是否输入
     *
     * @param editText
     * @return true已输入  false未输入
     */
    public static boolean validateIsInput(EditText[] editText, int[] errorMsg) {
        // Applies the same checks as the list overload, to an array.
        boolean isInputAll = true;
        if (editText == null || editText.length == 0) {
            ToastUtils.toast(R.string.empty_edit_array);
            isInputAll = false;
        } else {
            if (errorMsg == null || errorMsg.length == 0) {
                ToastUtils.toast(R.string.empty_edit_array);
                isInputAll = false;
            } else {
                if (editText.length != errorMsg.length) {
                    ToastUtils.toast(R.string.error_edit_array);
                    isInputAll = false;
                } else {
                    for (int i = 0; i < editText.length; i++) {
                        boolean result = validateIsInput(editText[i], errorMsg[i]);
                        if (!result) {
                            isInputAll = false;
                            editText[i].requestFocus();
                            break;
                        }
                    }

                }
            }
        }
        return isInputAll;
    }


    /**
     * 验证EditText是否输入
     *
     * @param editText
     * @return true已输入  false未输入
     */
    public static boolean validateIsInput(View editText, int errorMsg) {
        boolean isInputAll = false;
        if (editText != null) {
            // EditText is tested before TextView because it is a subclass; both branches apply the
            // same emptiness test.
            if (editText instanceof EditText) {
                EditText text = (EditText) editText;
                if (StringUtils.isEmpty(text.getText().toString())) {
                    ToastUtils.toast(errorMsg);
                    return isInputAll;
                }
            } else if (editText instanceof TextView) {
                TextView text = (TextView) editText;
                if (StringUtils.isEmpty(text.getText().toString())) {
                    ToastUtils.toast(errorMsg);
                    return isInputAll;
                }
            }
            // Reached by a non-empty text field and by any view that is not a TextView, which
            // always passes.
            isInputAll = true;
        }
        return isInputAll;
    }


    /**
     * 验证EditText是否输入
     *
     * @param editText
     * @return true已输入  false未输入
     */
    public static boolean validateIsInput(View[] editText, int[] errorMsg) {
        // Starts false and becomes true only after every view passes, so each early exit returns
        // false.
        boolean isInputAll = false;
        if (editText == null || editText.length == 0) {
            ToastUtils.toast(R.string.empty_edit_array);
        } else {
            if (errorMsg == null || errorMsg.length == 0) {
                ToastUtils.toast(R.string.empty_edit_array);
            } else {
                if (editText.length != errorMsg.length) {
                    ToastUtils.toast(R.string.error_edit_array);
                } else {
                    for (int i = 0; i < editText.length; i++) {
                        // Uses the View overload, so non-text views in the array never block the
                        // check.
                        boolean result = validateIsInput(editText[i], errorMsg[i]);
                        if (!result) {
                            editText[i].requestFocus();
                            return isInputAll;
                        }
                    }
                    isInputAll = true;
                }
            }
        }
        return isInputAll;
    }

}

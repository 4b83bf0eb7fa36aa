/*
 * Cleans numeric text after every edit: afterTextChanged passes the Editable to filterInput, which
 * fixes a leading dot or zero, or else trims digits beyond the integer and decimal limits. Each
 * pass removes or inserts at most one character per rule. Any change to the Editable makes Android
 * call the watcher again, so repeated passes settle the text.
 */
package com.altavel.consumer.util;

import android.text.Editable;
import android.text.TextWatcher;

//限制数字输入，如 0.1 或 0；
public class DecimalTextWatcher implements TextWatcher{
    //整数位数
    private int integerLimit;
    //小数位数
    private int decimalLimit;

    /**
     * integerLimit：整数位数限制，-1 表示不限制
     * decimalLimit：小数位数限制，-1 表示不限制
     */
    public DecimalTextWatcher(int integerLimit, int decimalLimit) {

        this.integerLimit = integerLimit;
        this.decimalLimit = decimalLimit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        filterInput(editable);
    }

    private void filterInput(Editable editable){
        String txt = editable.toString();
        int indexOf = txt.indexOf(".");
        // Example: ".5" gets a "0" inserted in front, giving "0.5".
        if (indexOf == 0) {
            //以小数点开头时在前面补0
            editable.insert(0, "0");

        } else if (txt.equals("00")) {
            //如果当前输入的00，则直接删除后面一个0
            editable.delete(1, 2);
        } else if (txt.startsWith("0") && txt.length()>1&&(indexOf==-1||indexOf>1 )) {
            //如果当前文本是以0开始，且长度大于1,则删除第一个0
            editable.delete(0, 1);
        }  else {

            //限制整数部分的位数
            if ((indexOf < 0) && (integerLimit != -1)) {//没有输入小数点，进入这里
                if (txt.length() > integerLimit) {//输入框中的文本长度大于整数的长度，则删除超出的那一位
                    // Only the character at position integerLimit is removed; with a limit of 3,
                    // "1234" becomes "123".
                    editable.delete(integerLimit, integerLimit + 1);
                }
            } else if (indexOf > 0) {//如果输输入的是  整数.小数 进入这里
                // With a dot present, an integer part longer than the limit loses its character at
                // integerLimit, e.g. limit 2 turns "123.4" into "12.4".
                if (integerLimit != -1 && indexOf > integerLimit) {
                    editable.delete(integerLimit, integerLimit + 1);
                }
            }

            //小数输入的位数
            //因为要考虑到小数点的情况，所以加1
            if (indexOf > 0) {
                // The digits after the dot number length - indexOf - 1; with decimalLimit 2,
                // "1.234" has 3, so the character at index 4 is deleted, giving "1.23".
                if (((txt.length() - indexOf - 1) > decimalLimit) && (decimalLimit != -1)) {
                    editable.delete(indexOf + decimalLimit + 1, indexOf + decimalLimit + 2);
                }
            }
        }
    }
}

/*
 * Helpers that wire an EditText to companion views: a text setter that moves the cursor to the
 * end, a clear icon shown only while there is text, and an icon that toggles password masking.
 */
package com.garvalio.baseframe.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框工具：设置文字、清除按钮、密码显示切换
 */
public class EditTextUtil {

    /**
     * 设置文字并把光标移到末尾
     */
    public static void setText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * 有文字时显示清除图标，点击清空输入框
     */
    public static void setClearWatcher(final EditText editText, final ImageView iv_clear) {
        // Sets the icon for text already present, since the watcher only reacts to later changes.
        iv_clear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                iv_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which then hides the icon.
                editText.setText("");
            }
        });
    }

    /**
     * 点击图标显示或隐藏密码，显示时图标为选中状态
     */
    public static void setPwdWatcher(final EditText editText, final ImageView iv_show) {
        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A masked field means this click reveals: the method switches to plain display
                // and the icon is marked selected. A second click masks again and clears the
                // selection.
                boolean show = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                iv_show.setSelected(show);
                // Keeps the cursor at the end after the display change.
                editText.setSelection(editText.getText().length());
            }
        });
    }
}

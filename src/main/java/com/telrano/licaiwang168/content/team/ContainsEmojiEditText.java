/*
 * An EditText that rejects emoji typed or pasted into it. A TextWatcher saves the text before each
 * change and checks any insertion of two or more chars. If containsEmoji finds a char outside the
 * allowed set, the watcher shows a toast, restores the saved text and puts the cursor at its end.
 * A restoring flag stops the watcher from reacting to its own setText.
 */
package com.telrano.licaiwang168.content.team;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telrano.licaiwang168.tools.ToastUtils;

public class ContainsEmojiEditText extends EditText {

    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        // All three constructors install the watcher, so a view inflated from XML gets the same
        // filtering.
        installEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        installEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        installEmojiWatcher();
    }

    private void installEmojiWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            private int lastSelection = 0;
            private String lastText = "";
            private boolean restoring = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (!restoring) {
                    lastSelection = getSelectionEnd();
                    // Full text before the change; this is the value restored on rejection.
                    lastText = charSequence.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int count) {
                if (!restoring) {
                    // 一次插入两个及以上字符时检查是否含有Emoji，有则恢复原文本
                    if (count >= 2) {
                        // The new text starts at i, where the change began.
                        CharSequence inserted = charSequence.subSequence(i, i + count);
                        // Only the inserted part is checked. An emoji above U+FFFF takes two chars
                        // in UTF-16, so a one-char insert cannot hold one and is skipped.
                        if (containsEmoji(inserted.toString())) {
                            // Set before setText, because setText fires this watcher again. That
                            // nested pass skips the snapshot and clears the flag in onTextChanged.
                            restoring = true;
                            ToastUtils.showToast("不支持输入Emoji表情符号");
                            setText(lastText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                // Puts the cursor after the restored text; for example, after
                                // restoring "abc" it sits at position 3.
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        }
                    }
                } else {
                    restoring = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public static boolean containsEmoji(String msg) {
        boolean isEmoji = false;
        int length = msg.length();
        for (int i = 0; i < length; i++) {
            char codePoint = msg.charAt(i);
            if (!isAllowedChar(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * 判断是否是允许输入的字符(非Emoji)
     *
     * @param codePoint
     *            比较的单个字符
     * @return 允许输入时为true
     */
    private static boolean isAllowedChar(char codePoint) {
        // A char in 0xD800–0xDFFF, one half of a surrogate pair, fails this test, as do 0xFFFE,
        // 0xFFFF and control chars other than NUL, tab, LF and CR. So "a" followed by a
        // pair-encoded emoji makes containsEmoji return true at the pair's first char.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}

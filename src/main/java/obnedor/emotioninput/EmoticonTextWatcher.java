/*
 * Keeps inserted emoticons atomic inside an EditText. insertText and insertDrawable mark each
 * inserted run with a span. When an edit removes part of such a run, beforeTextChanged records the
 * span and afterTextChanged deletes what is left of it. After every change the listener learns
 * whether the field is empty and receives its full text.
 */
package obnedor.emotioninput;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;

public class EmoticonTextWatcher implements TextWatcher {

    private final EditText editText;
    private final ArrayList<ImageSpan> imageSpans = new ArrayList<>();
    private final ArrayList<PlaceholderSpan> placeholderSpans = new ArrayList<>();

    private final InputStateListener listener;

    public EmoticonTextWatcher(EditText editText, InputStateListener listener) {
        this.editText = editText;
        editText.addTextChangedListener(this);
        this.listener = listener;
    }

    // 插入文本
    public void insertText(String text) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        Editable editable = editText.getEditableText();
        editable.replace(start, end, text);
        // Example: text "ab" with the cursor at 1 plus ":)" gives "a:)b" with a span over [1,3). A
        // backspace at 3 removes ')', and afterTextChanged then deletes the remaining [1,2),
        // leaving "ab".
        editable.setSpan(new PlaceholderSpan(), start, start + text.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 插入图片
    public void insertDrawable(String text, Drawable drawable) {
        // A null drawable leaves the text unchanged.
        if (drawable == null) {
            return;
        }
        DrawableSpan drawableSpan = new DrawableSpan(drawable);
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        Editable editable = editText.getEditableText();
        editable.replace(start, end, text);
        editable.setSpan(drawableSpan, start, start + text.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 删除文本和图片
    public void deleteBackward() {
        int left = editText.getSelectionStart();
        int right = editText.getSelectionEnd();
        // When the selection starts at 0, nothing is deleted, even if the selection is non-empty.
        if (left == 0) {
            return;
        }
        // A collapsed cursor loses the one char before it, while a selection is deleted whole.
        // Cutting one char of an emoticon run is enough, since the watcher removes the rest.
        if (left == right && left > 0) {
            left -= 1;
        }

        Editable editable = editText.getText();
        editable.delete(left, right);
    }


    /**
     * beforeTextChanged 方法始终会在输入内容和删除内容之前被触发，
     * 这里记录将被删除范围内的 ImageSpan 和 PlaceholderSpan，在 afterTextChanged 中整体删除。
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // count is 0 for pure insertions, which cannot cut into an existing run.
        if (count <= 0) {
            return;
        }

        int end = start + count;
        Editable editable = editText.getEditableText();
        // 查找内容中所有的 ImageSpan
        ImageSpan[] allImages = editable.getSpans(start, end, ImageSpan.class);
        for (ImageSpan image : allImages) {
            int imageStart = editable.getSpanStart(image);
            int imageEnd = editable.getSpanEnd(image);
            // getSpans also returns spans that only touch the edited range at an edge. For
            // example, with span [1,3) and deletion [3,4), imageEnd 3 <= start 3, so the span is
            // kept.
            if (imageStart >= end || imageEnd <= start) {
                continue;
            }
            imageSpans.add(image);
        }

        // 查找内容中所有的 PlaceholderSpan
        PlaceholderSpan[] allPlaceholders = editable.getSpans(start, end, PlaceholderSpan.class);
        for (PlaceholderSpan placeholder : allPlaceholders) {
            int placeholderStart = editable.getSpanStart(placeholder);
            int placeholderEnd = editable.getSpanEnd(placeholder);
            if (placeholderStart >= end || placeholderEnd <= start) {
                continue;
            }
            placeholderSpans.add(placeholder);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable editable = editText.getEditableText();
        // The lists are copied and cleared first because editable.delete below fires this watcher
        // again, and the nested call must find empty lists rather than the same spans.
        ArrayList<ImageSpan> images = new ArrayList<>(imageSpans);
        ArrayList<PlaceholderSpan> placeholders = new ArrayList<>(placeholderSpans);
        imageSpans.clear();
        placeholderSpans.clear();
        // 删除选中的 ImageSpan
        for (ImageSpan image : images) {
            int start = editable.getSpanStart(image);
            int end = editable.getSpanEnd(image);
            // The span is removed before its text is deleted so that the nested beforeTextChanged
            // does not collect it again.
            editable.removeSpan(image);
            if (start != end) {
                editable.delete(start, end);
            }
        }
        // 删除选中的 PlaceholderSpan
        for (PlaceholderSpan placeholder : placeholders) {
            int start = editable.getSpanStart(placeholder);
            int end = editable.getSpanEnd(placeholder);
            editable.removeSpan(placeholder);
            if (start != end) {
                editable.delete(start, end);
            }
        }
        imageSpans.clear();
        placeholderSpans.clear();

        // This runs after every edit, including the nested ones started by the deletes above, so
        // one user action can notify the listener more than once.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            listener.onInputStateChanged(true, editText.getText().toString());
        } else {
            listener.onInputStateChanged(false, editText.getText().toString());
        }
    }


    public interface InputStateListener {
        void onInputStateChanged(boolean isInputNonEmpty, String text);
    }
}

/*
 * Holds one page of emoticons as a named list of (display, value) pairs and builds a clickable
 * view per item. TYPE_IMAGE items become images loaded with Picasso, and the other types become
 * centered text. The value is attached to each view under TAG_KEY.
 */
package obnedor.emotioninput;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EmotionPage {

    /**
     * 表情图标类型
     */
    public static final int TYPE_IMAGE = 0;
    /**
     * 表情文本类型
     */
    public static final int TYPE_TEXT = 1;

    /**
     * 大号表情文本类型（emoji）
     */
    public static final int TYPE_LARGE_TEXT = 2;

    public static final int TAG_KEY =  R.id.emoji_tag_key;

    public String name;
    public int type;

    private List<Pair<String, String>> items;

    private static final String ASSET_PREFIX = "file:///android_asset/smiley/";

    public EmotionPage(String name, int type){
        this.type = type;
        this.name = name;
        items = new ArrayList<>();
    }

    public void setItems(List<Pair<String, String>> items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public static EmotionPage create(Context context, String name, int type, int resId) {
        EmotionPage page = new EmotionPage(name, type);
        // For TYPE_IMAGE each row is "file,value", so "a.png,x" becomes the pair (ASSET_PREFIX +
        // "a.png", "x"), and a row without a comma throws ArrayIndexOutOfBoundsException. Other
        // types use each row as both display and value.
        String[] rawData = context.getResources().getStringArray(resId);
        List<Pair<String, String>> items = new ArrayList<>();
        if (type == TYPE_IMAGE) {
            for (String item : rawData) {
                items.add(new Pair<>
                        (ASSET_PREFIX + item.split(",")[0], item.split(",")[1]));
            }
        } else {
            for (String item : rawData) {
                items.add(new Pair<>(item, item));
            }
        }
        page.setItems(items);
        return page;
    }

    public View createView(Context context, int index, int size) {
        // Indices past the end yield null rather than a view, while a negative index still throws
        // from items.get.
        if(index >= items.size()) {
            return null;
        }

        Pair<String, String> item = items.get(index);
        View view;
        if (type == TYPE_IMAGE) {
            view = new ImageView(context);
            Picasso.with(context).load(item.first).resize(size, size).into((ImageView) view);
        } else {
            view = new TextView(context);
            // size is the cell edge in px. With size 120, large text is 60 px and normal text is
            // 30 px, using integer division.
            if (type == TYPE_LARGE_TEXT) {
                ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 2);
            } else {
                ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 4);
            }
            ((TextView)view).setGravity(Gravity.CENTER);
            ((TextView)view).setText(item.first);
        }
        view.setTag(TAG_KEY, item.second);
        view.setClickable(true);
        return view;
    }
}

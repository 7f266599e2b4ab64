/*
 * Builds a fixed table of emoji strings from Unicode code points and turns it into an EmotionPage
 * for the emotion input. The static array EMOJIS is filled at class load through
 * codePointToString. createEmojiPage wraps each entry as a pair whose display text and inserted
 * value are the same string, on a page of type TYPE_LARGE_TEXT.
 */
package obnedor.emotioninput;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class EmojiData {

    /**
     * Entries above 0xFFFF go through codePointToString and become two-char surrogate pairs, while
     * the few that fit in one UTF-16 unit are cast to char directly. The order in this array is
     * the order in which items appear on the page.
     */
    public static final String[] EMOJIS = new String[] {codePointToString(0x1F604),
            codePointToString(0x1F603), codePointToString(0x1F600), codePointToString(0x1F60A),
            Character.toString((char) 0x263A), codePointToString(0x1F609),codePointToString(0x1F60D),
            codePointToString(0x1F618), codePointToString(0x1F61A), codePointToString(0x1F617),
            codePointToString(0x1F619), codePointToString(0x1F61C), codePointToString(0x1F61D),
            codePointToString(0x1F61B), codePointToString(0x1F633), codePointToString(0x1F601),
            codePointToString(0x1F614), codePointToString(0x1F60C), codePointToString(0x1F612),
            codePointToString(0x1F61E), codePointToString(0x1F623), codePointToString(0x1F622),
            codePointToString(0x1F602), codePointToString(0x1F62D), codePointToString(0x1F62A),
            codePointToString(0x1F625), codePointToString(0x1F630), codePointToString(0x1F605),
            codePointToString(0x1F613), codePointToString(0x1F629), codePointToString(0x1F62B),
            codePointToString(0x1F628), codePointToString(0x1F631), codePointToString(0x1F620),
            codePointToString(0x1F621), codePointToString(0x1F624), codePointToString(0x1F616),
            codePointToString(0x1F606), codePointToString(0x1F60B), codePointToString(0x1F637),
            codePointToString(0x1F60E), codePointToString(0x1F634), codePointToString(0x1F635),
            codePointToString(0x1F632), codePointToString(0x1F61F), codePointToString(0x1F626),
            codePointToString(0x1F627), codePointToString(0x1F608), codePointToString(0x1F47F),
            codePointToString(0x1F62E), codePointToString(0x1F62C), codePointToString(0x1F610),
            codePointToString(0x1F615), codePointToString(0x1F62F), codePointToString(0x1F636),
            codePointToString(0x1F607), codePointToString(0x1F60F), codePointToString(0x1F611),
            codePointToString(0x1F472), codePointToString(0x1F473), codePointToString(0x1F46E),
            codePointToString(0x1F477), codePointToString(0x1F482), codePointToString(0x1F476),
            codePointToString(0x1F466), codePointToString(0x1F467), codePointToString(0x1F468),
            codePointToString(0x1F469), codePointToString(0x1F474), codePointToString(0x1F475),
            codePointToString(0x1F471), codePointToString(0x1F47C), codePointToString(0x1F478),
            codePointToString(0x1F63A), codePointToString(0x1F638), codePointToString(0x1F63B),
            codePointToString(0x1F63D), codePointToString(0x1F63C), codePointToString(0x1F640),
            codePointToString(0x1F63F), codePointToString(0x1F639), codePointToString(0x1F63E),
            codePointToString(0x1F479), codePointToString(0x1F47A), codePointToString(0x1F648),
            codePointToString(0x1F649), codePointToString(0x1F64A), codePointToString(0x1F480),
            codePointToString(0x1F47D), codePointToString(0x1F4A9), codePointToString(0x1F525),
            Character.toString((char) 0x2728), codePointToString(0x1F31F), codePointToString(0x1F4AB),
            codePointToString(0x1F4A5), codePointToString(0x1F4A2), codePointToString(0x1F4A6),
            codePointToString(0x1F4A7), codePointToString(0x1F4A4), codePointToString(0x1F4A8),
            codePointToString(0x1F442), codePointToString(0x1F440), codePointToString(0x1F443),
            codePointToString(0x1F445), codePointToString(0x1F444), codePointToString(0x1F44D),
            codePointToString(0x1F44E), codePointToString(0x1F44C), codePointToString(0x1F44A),
            Character.toString((char) 0x270A), Character.toString((char) 0x270C), codePointToString(0x1F44B),
            Character.toString((char) 0x270B), codePointToString(0x1F450), codePointToString(0x1F446),
            codePointToString(0x1F447), codePointToString(0x1F449), codePointToString(0x1F448),
            codePointToString(0x1F64C), codePointToString(0x1F64F), Character.toString((char) 0x261D),
            codePointToString(0x1F44F), codePointToString(0x1F4AA), codePointToString(0x1F6B6),
            codePointToString(0x1F3C3), codePointToString(0x1F483), codePointToString(0x1F46B),
            codePointToString(0x1F46A), codePointToString(0x1F46C), codePointToString(0x1F46D),
            codePointToString(0x1F48F), codePointToString(0x1F491), codePointToString(0x1F46F),
            codePointToString(0x1F646), codePointToString(0x1F645), codePointToString(0x1F481),
            codePointToString(0x1F64B), codePointToString(0x1F486), codePointToString(0x1F487),
            codePointToString(0x1F485), codePointToString(0x1F470), codePointToString(0x1F64E),
            codePointToString(0x1F64D), codePointToString(0x1F647), codePointToString(0x1F3A9),
            codePointToString(0x1F451), codePointToString(0x1F452), codePointToString(0x1F45F),
            codePointToString(0x1F45E), codePointToString(0x1F461), codePointToString(0x1F460),
            codePointToString(0x1F462), codePointToString(0x1F455), codePointToString(0x1F454),
            codePointToString(0x1F45A), codePointToString(0x1F457), codePointToString(0x1F3BD),
            codePointToString(0x1F456), codePointToString(0x1F458), codePointToString(0x1F459),
            codePointToString(0x1F4BC), codePointToString(0x1F45C), codePointToString(0x1F45D),
            codePointToString(0x1F45B), codePointToString(0x1F453), codePointToString(0x1F380),
            codePointToString(0x1F302), codePointToString(0x1F484), codePointToString(0x1F49B),
            codePointToString(0x1F499), codePointToString(0x1F49C), codePointToString(0x1F49A),
            Character.toString((char) 0x2764), codePointToString(0x1F494), codePointToString(0x1F497),
            codePointToString(0x1F493), codePointToString(0x1F495), codePointToString(0x1F496),
            codePointToString(0x1F49E), codePointToString(0x1F498), codePointToString(0x1F48C),
            codePointToString(0x1F48B), codePointToString(0x1F48D), codePointToString(0x1F48E),
            codePointToString(0x1F464), codePointToString(0x1F465), codePointToString(0x1F4AC),
            codePointToString(0x1F463), codePointToString(0x1F4AD)};

    /**
     * Character.charCount is 1 for code points up to 0xFFFF and 2 above. For example, 0x263A gives
     * a one-char string, while 0x1F604 gives a string of length 2 holding its high and low
     * surrogate. A code point past the Unicode range makes Character.toChars throw
     * IllegalArgumentException.
     */
    public static final String codePointToString(int codePoint){
        if(Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

    /**
     * Each call builds a new page and a new list, so pages never share an item list. Because first
     * and second are equal, the tag createView puts on each view is the emoji text itself.
     */
    public static EmotionPage createEmojiPage(){
        // TYPE_LARGE_TEXT makes createView use half the cell size as the text size instead of a
        // quarter.
        EmotionPage page = new EmotionPage("emoji", EmotionPage.TYPE_LARGE_TEXT);
        List<Pair<String, String>> items = new ArrayList<>();
        for(String code : EMOJIS) {
            items.add(new Pair<>(code, code));
        }
        page.setItems(items);
        return page;
    }

}

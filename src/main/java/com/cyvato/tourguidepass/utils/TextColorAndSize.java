/*
 * Wraps a string in spannable text that recolors or resizes one character range, from inStart up
 * to but not including inEnd, for display in a TextView.
 */
package com.cyvato.tourguidepass.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/***
 * TextView样式变化
 */
public class TextColorAndSize {

    //设置textview的颜色样式
    public static SpannableStringBuilder tvColor(String strSour,int color,int inStart,int inEnd)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(strSour);
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(color);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.setSpan(colorSpan,inStart,inEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  builder;
    }
    //设置textview的字体大小
    public static SpannableString tvSize(String strSour,int size,int inStart,int inEnd)
    {
        SpannableString spannableString=new SpannableString(strSour);
        AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(size);
        // Size is in pixels; the range must lie within the string or setSpan throws, e.g. "Score:
        // 95" with 7 and 9 affects "95".
        spannableString.setSpan(sizeSpan,inStart,inEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spannableString;
    }
}

package com.cyvato.tourguidepass.calendar.utils;

import java.lang.reflect.Array;

public final class DataUtils {

    private DataUtils() {
        //不需构造
    }

    /**
     * 多维数据转换
     * @param srcArrays 一维数组
     * @param dec1 第一维长度
     * @param dec2 第二维长度
     * @return 多维数组
     */
    public static String[][] arraysConvert(String[] srcArrays, int dec1, int dec2) {
        // Fills row i from srcArrays[i*dec2 .. i*dec2+dec2). For example, with dec2=7, row 2
        // starts at index 14. srcArrays needs at least dec1*dec2 elements, or arraycopy throws.
        int[]dec = {dec1, dec2};
        String[][] destArrays = (String[][]) Array.newInstance(String.class,dec);
        for(int i = 0; i < dec1; i++){
            destArrays[i] = new String[dec2];
            System.arraycopy(srcArrays, i * dec2, destArrays[i], 0, dec2);
        }
        return destArrays;
    }

}

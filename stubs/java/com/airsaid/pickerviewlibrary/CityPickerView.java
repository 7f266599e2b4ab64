// Stand-in for PickerView's CityPickerView (com.airsaid.pickerviewlibrary), written from its callers: a province list, then that province's cities, from a small built-in table.
package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.airsaid.pickerviewlibrary.listener.OnCitySelectListener;

public class CityPickerView {
    private static final String[] AREAS = {
            "北京市:北京市", "天津市:天津市", "上海市:上海市", "重庆市:重庆市",
            "河北省:石家庄市,唐山市,秦皇岛市,保定市", "山西省:太原市,大同市,运城市",
            "内蒙古自治区:呼和浩特市,包头市,鄂尔多斯市", "辽宁省:沈阳市,大连市,鞍山市",
            "吉林省:长春市,吉林市,延边朝鲜族自治州", "黑龙江省:哈尔滨市,齐齐哈尔市,牡丹江市",
            "江苏省:南京市,苏州市,无锡市,扬州市", "浙江省:杭州市,宁波市,温州市,绍兴市",
            "安徽省:合肥市,芜湖市,黄山市", "福建省:福州市,厦门市,泉州市",
            "江西省:南昌市,九江市,景德镇市", "山东省:济南市,青岛市,烟台市,泰安市",
            "河南省:郑州市,洛阳市,开封市", "湖北省:武汉市,宜昌市,襄阳市",
            "湖南省:长沙市,株洲市,张家界市", "广东省:广州市,深圳市,珠海市,佛山市",
            "广西壮族自治区:南宁市,桂林市,北海市", "海南省:海口市,三亚市",
            "四川省:成都市,绵阳市,乐山市", "贵州省:贵阳市,遵义市,安顺市",
            "云南省:昆明市,大理白族自治州,丽江市", "西藏自治区:拉萨市,日喀则市",
            "陕西省:西安市,宝鸡市,延安市", "甘肃省:兰州市,天水市,酒泉市",
            "青海省:西宁市,海东市", "宁夏回族自治区:银川市,石嘴山市",
            "新疆维吾尔自治区:乌鲁木齐市,克拉玛依市,喀什地区",
            "香港特别行政区:香港", "澳门特别行政区:澳门", "台湾省:台北市,高雄市"
    };
    private final Context context;
    private OnCitySelectListener listener;

    public CityPickerView(Context context) {
        this.context = context;
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * 先选省，再选市
     */
    public void show() {
        final String[] provinces = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            provinces[i] = AREAS[i].substring(0, AREAS[i].indexOf(':'));
        }
        // The library shows its own picker view with its full region data. This uses two plain
        // AlertDialogs in a row instead, first for the provinces and then for the chosen
        // province's cities, all taken from the short AREAS table.
        new AlertDialog.Builder(context).setTitle("选择省份").setItems(provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String province = provinces[which];
                final String[] cities = AREAS[which].substring(province.length() + 1).split(",");
                new AlertDialog.Builder(context).setTitle(province).setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The district passed is always an empty string, because AREAS holds
                            // only provinces and cities.
                            listener.onCitySelect(province, cities[which], "");
                            listener.onCitySelect(province + cities[which]);
                        }
                    }
                }).show();
            }
        }).show();
    }
}

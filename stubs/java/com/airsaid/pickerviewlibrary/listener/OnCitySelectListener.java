// Stand-in for PickerView's OnCitySelectListener (com.airsaid.pickerviewlibrary.listener), written from its callers.
package com.airsaid.pickerviewlibrary.listener;

public interface OnCitySelectListener {
    void onCitySelect(String province, String city, String district);

    void onCitySelect(String area);
}

// Stand-in for PickerView's OnCitySelectListener (com.airsaid.pickerviewlibrary.b.d), written from its callers.
package com.airsaid.pickerviewlibrary.b;

public interface d {
    void onCitySelect(String province, String city, String district);

    void onCitySelect(String area);
}

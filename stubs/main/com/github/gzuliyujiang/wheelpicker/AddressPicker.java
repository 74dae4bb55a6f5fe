/** Stand-in for the wheel picker library's address picker (not served by any registry here): only the members this app calls. */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a province list and a city list side by side, filled from
 * assets/wheelpicker_address.json ([{"name": province, "city": [{"name": city}, ...]}, ...]).
 * The data has no counties: the picked county is always null.
 */
public class AddressPicker {
    /** Pick a province and a city. */
    public static final int PROVINCE_CITY = 1;

    private final Activity activity;
    private OnAddressPickedListener onAddressPickedListener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    /** The picker always picks a province and a city, so PROVINCE_CITY is the one mode it takes. */
    public void setAddressMode(int addressMode) {
        if (addressMode != PROVINCE_CITY) {
            throw new IllegalArgumentException("Unsupported address mode " + addressMode);
        }
    }

    public void setOnAddressPickedListener(OnAddressPickedListener onAddressPickedListener) {
        this.onAddressPickedListener = onAddressPickedListener;
    }

    /** Shows the dialog with the first province and its first city selected; 确定 reports the selection. */
    public void show() {
        List<ProvinceEntity> provinces = loadProvinces();
        int height = (int) (300 * activity.getResources().getDisplayMetrics().density);
        ListView provinceList = new ListView(activity);
        ListView cityList = new ListView(activity);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(provinceList, new LinearLayout.LayoutParams(0, height, 1));
        layout.addView(cityList, new LinearLayout.LayoutParams(0, height, 1));

        List<String> provinceNames = new ArrayList<>();
        for (ProvinceEntity province : provinces) {
            provinceNames.add(province.getName());
        }
        provinceList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, provinceNames));
        provinceList.setOnItemClickListener((parent, view, position, id) -> showCities(cityList, provinces.get(position)));
        provinceList.setItemChecked(0, true);
        showCities(cityList, provinces.get(0));

        new AlertDialog.Builder(activity)
                .setTitle("选择城市")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    ProvinceEntity province = provinces.get(provinceList.getCheckedItemPosition());
                    CityEntity city = province.getCityList().get(cityList.getCheckedItemPosition());
                    if (onAddressPickedListener != null) {
                        onAddressPickedListener.onAddressPicked(province, city, null);
                    }
                })
                .show();
    }

    private void showCities(ListView cityList, ProvinceEntity province) {
        List<String> cityNames = new ArrayList<>();
        for (CityEntity city : province.getCityList()) {
            cityNames.add(city.getName());
        }
        cityList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, cityNames));
        cityList.setItemChecked(0, true);
    }

    private List<ProvinceEntity> loadProvinces() {
        List<ProvinceEntity> provinces = new ArrayList<>();
        try (InputStream in = activity.getAssets().open("wheelpicker_address.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject province = array.getJSONObject(i);
                JSONArray cities = province.getJSONArray("city");
                List<CityEntity> cityList = new ArrayList<>();
                for (int j = 0; j < cities.length(); j++) {
                    cityList.add(new CityEntity(cities.getJSONObject(j).getString("name")));
                }
                provinces.add(new ProvinceEntity(province.getString("name"), cityList));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read assets/wheelpicker_address.json", e);
        }
        return provinces;
    }
}

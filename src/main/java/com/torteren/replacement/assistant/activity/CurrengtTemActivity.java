/*
 * Shows the current temperature for a chosen city, both as text and on a display-only vertical
 * seek bar, and lets the user pick a different city. The province, city name and city number live
 * in a SharedPreferences store, which init and onResume both read. loadTopData builds an
 * asynchronous Retrofit request keyed by the city number, and a successful reply flows into
 * loadResponseData. Tapping the title opens an address picker, and changeCity maps the picked name
 * to a number, saves it and reloads. onResume refetches only when the stored number differs from
 * the one in memory.
 */
package com.torteren.replacement.assistant.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.api.WeatherService;
import com.torteren.replacement.assistant.entity.XmWeatherModel;
import com.torteren.replacement.assistant.util.CityDbUtil;
import com.torteren.replacement.assistant.util.SpUtils;
import com.torteren.replacement.assistant.view.VerticalSeekBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 天气预报主界面
 */
public class CurrengtTemActivity extends AdActivity {

    private static final String TAG = "TAG";
    private String province = "北京";
    private String city = "北京";
    /**
     * Default city number, used until the "weather_city_num" preference holds one; it must match
     * the default province and city names above.
     */
    private String cityNum = "101010100";
    private SpUtils spUtils;
    @BindView(R.id.shishiTher)
    TextView shishiTher;
    @BindView(R.id.seelbar)
    VerticalSeekBar seelbar;
    @BindView(R.id.tv_main1_title)
    TextView tv_main1_title;
    @BindView(R.id.bannerView1)
    FrameLayout bannerView1;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.bannerView2)
    FrameLayout bannerView2;

    @Override
    protected void init() {
        // Each saved value falls back to the current field, so on a first run the defaults are
        // kept.
        spUtils = new SpUtils(activity, "weather_radar");
        province = spUtils.getValue("weather_province", province);
        cityNum = spUtils.getValue("weather_city_num", cityNum);
        city = spUtils.getValue("weather_city", city);
        tv_main1_title.setText(city);
        // The seek bar only shows the temperature, so every kind of user input on it is switched
        // off.
        seelbar.setClickable(false); // 禁用点击
        seelbar.setEnabled(false);   // 禁用作用
        seelbar.setSelected(false);  // 禁用选择
        seelbar.setFocusable(false); // 禁用焦点
        loadTopData();
        showSecondPageAd_TwoBanner(bannerView1,bannerView2);
    }

    /**
     * A new Retrofit instance is built on every call. The base URL can be overridden through the
     * "weather.baseUrl" system property.
     */
    private void loadTopData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("weather.baseUrl", "https://weatherapi.market.xiaomi.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WeatherService weatherService = retrofit.create(WeatherService.class);
        Call<XmWeatherModel> call = weatherService.getWeather(
                "0",
                "0",
                "weathercn:" + cityNum,
                "1",
                "YOUR_APP_KEY",
                "YOUR_SIGN",
                "false",
                "zh_cn"
        );
        // The call runs in the background, and Retrofit on Android delivers these callbacks on the
        // main thread, so the views and toasts can be touched here.
        call.enqueue(new Callback<XmWeatherModel>() {
            @Override
            public void onResponse(Call<XmWeatherModel> call, Response<XmWeatherModel> response) {
                Log.i("", "response =" + response);
                if (response.isSuccessful()) {
                    loadResponseData(response.body());
                } else {
                    Toast.makeText(activity, "天气查询错误！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<XmWeatherModel> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(activity, "天气查询错误！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the current temperature and the feels-like values from the model. Only the current
     * temperature reaches the screen; the feels-like values and air-quality data are only logged.
     * The value must be a whole-number string: for example "23" shows "23℃" and sets the seek bar
     * progress to 23.
     */
    private void loadResponseData(XmWeatherModel xmWeatherModel) {
        XmWeatherModel.CurrentModel.TemperatureModel temperature = xmWeatherModel.getCurrent().getTemperature();// 当前温度
        XmWeatherModel.FeelsLikeModel feelsLike = xmWeatherModel.getCurrent().getFeelsLike();// 体感温度
        XmWeatherModel.AqiModel aqi = xmWeatherModel.getAqi();
        Log.d(TAG, "apiModel: " + aqi);
        Log.d(TAG, "co: " + aqi.getCo());
        String unit = feelsLike.getUnit();
        String feelsLikeTmp = feelsLike.getValue();
        String currentTmp = temperature.getValue();

        shishiTher.setText(currentTmp + "℃");
        seelbar.setProgress(Integer.parseInt(currentTmp));
        // The title is set again from the city field so it matches the data that was just loaded.
        tv_main1_title.setText(city);
        Log.d(TAG, "unit: " + unit);
        Log.d(TAG, "unit: " + feelsLikeTmp);
    }

    @OnClick({R.id.ic_back, R.id.tv_main1_title})
    public void onClick(View view) {
        // The back icon closes the screen, and tapping the city title starts city selection.
        int id = view.getId();
        if (id == R.id.ic_back) {
            finish();
        } else if (id == R.id.tv_main1_title) {
            selectCity();
        }
    }

    private void selectCity() {
        AddressPicker picker = new AddressPicker(activity);
        // Only the picked province and city names are used; the county argument is ignored.
        picker.setAddressMode(1);
        picker.setOnAddressPickedListener((province, city, county) -> {
            // The fields are updated before changeCity runs, because changeCity looks the number
            // up from the city field.
            this.province = province.getName();
            this.city = city.getName();
            changeCity();
        });
        picker.show();
    }

    private void changeCity() {
        // If the name has no number, nothing is saved and no reload happens, but the province and
        // city fields still hold the new names.
        String num = CityDbUtil.queryCityNumByName(city);
        if (!TextUtils.isEmpty(num)) {
            cityNum = num;
            spUtils.putValue("weather_province", province);
            spUtils.putValue("weather_city_num", cityNum);
            spUtils.putValue("weather_city", city);
            loadTopData();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences are re-read on every resume so that a city saved elsewhere is picked up.
        // On the first resume after init the stored number equals cityNum, so no second request is
        // sent.
        spUtils = new SpUtils(activity, "weather_radar");
        province = spUtils.getValue("weather_province", province);
        String cityName = spUtils.getValue("weather_city", city);
        tv_main1_title.setText(cityName);
        String num = spUtils.getValue("weather_city_num", cityNum);
        // A refetch happens only when the stored city number has changed. In that case the city
        // name is also taken from storage.
        if (!num.equals(cityNum)) {
            cityNum = num;
            city = cityName;
            tv_main1_title.setText(cityName);
            loadTopData();
        }
    }
}

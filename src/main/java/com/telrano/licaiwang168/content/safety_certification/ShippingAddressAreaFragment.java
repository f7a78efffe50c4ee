/*
 * Lets the user pick a province, city and district on three linked WheelView wheels and hands the
 * choice back to ShippingAddressFragment. initData reads the current values from the arguments and
 * creates an AreaPresenterImp with this fragment as its view, then asks it to load area data.
 * showNote receives the loaded RespondArea, builds name lookups and fills the province wheel.
 * Turning a wheel cascades: a province change refills the cities, a city change refills the
 * districts, each reset to the first item while the province, city and area fields follow. The
 * complete button sends those three fields in a Bundle to the listener that KeyedStack holds under
 * ShippingAddressFragment.TAG, then pops back.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.huifu.view.NameVerifiedView;
import com.telrano.licaiwang168.content.safety_certification.presenter.AreaPresenter;
import com.telrano.licaiwang168.content.safety_certification.presenter.AreaPresenterImp;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.bean.respond.RespondArea;
import com.telrano.licaiwang168.net.bean.respond.RespondAreaArea;
import com.telrano.licaiwang168.net.bean.respond.RespondAreaCity;
import com.telrano.licaiwang168.net.bean.respond.RespondAreaProvince;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.wheelView.OnWheelChangedListener;
import com.telrano.licaiwang168.widget.wheelView.WheelView;
import com.telrano.licaiwang168.widget.wheelView.adapter.AbstractWheelTextAdapter;
import com.telrano.licaiwang168.widget.wheelView.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址-地区选择
 */

public class ShippingAddressAreaFragment extends BaseFragment implements View.OnClickListener, NameVerifiedView, OnWheelChangedListener {

    @BindView(R.id.address_area_rl_area)
    RelativeLayout rlArea;

    @BindView(R.id.id_province)
    WheelView mViewProvince;

    @BindView(R.id.id_city)
    WheelView mViewCity;

    @BindView(R.id.id_district)
    WheelView mViewDistrict;

    @BindView(R.id.address_area_tv_complete)
    TextView tvComplete;

    private AreaPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Indexed in server order, which is the same order as the province wheel's items, so a wheel
     * position indexes this array directly.
     */
    protected String[] provinces;
    protected Map<String, String[]> cityMap = new HashMap<>();
    protected Map<String, String[]> areaMap = new HashMap<>();

    /**
     * The current selection, first seeded from the arguments and then overwritten by each wheel
     * change; it is what the complete button sends back.
     */
    protected String province;
    protected String city;
    protected String area = "";

    private AbstractWheelTextAdapter provinceAdapter = null;
    private AbstractWheelTextAdapter cityAdapter = null;
    private AbstractWheelTextAdapter districtAdapter = null;

    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private int selectedAreaIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mFragmentLayout = inflater.inflate(R.layout.dialog_address_area, container, false);
        unbinder = ButterKnife.bind(this, mFragmentLayout);
        return mFragmentLayout;
    }

    /**
     * Arguments start empty, so initData's getString defaults of "" apply unless the caller adds
     * "province", "city" or "area".
     */
    public static ShippingAddressAreaFragment newInstance() {

        Bundle args = new Bundle();

        ShippingAddressAreaFragment fragment = new ShippingAddressAreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // getArguments() must be non-null here, which newInstance guarantees by always setting a
        // Bundle.
        province = arguments.getString("province", "");
        city = arguments.getString("city", "");
        area = arguments.getString("area", "");

        rlArea.setOnClickListener(this);
        // One listener serves all three wheels; onChanged tells them apart by comparing the wheel
        // reference.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        tvComplete.setOnClickListener(this);

        loadingDialog = new LoadingDialog(activity, R.style.loading);

        presenter = new AreaPresenterImp(activity, this);
        presenter.loadArea();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Builds three lookups: an array of province names, cityMap from province name to city names,
     * and areaMap from province and city name to district names, so cities that share a name in
     * different provinces keep their own districts.
     */
    @Override
    public void showNote(Object object) {
        RespondArea respondArea = (RespondArea) object;
        provinces = new String[respondArea.getArea().size()];
        for (int i = 0; i < respondArea.getArea().size(); i++) {
            RespondAreaProvince respondAreaProvince = respondArea.getArea().get(i);
            provinces[i] = respondAreaProvince.getProvince();
            if (!StringUtil.isNull(province) && province.equals(respondAreaProvince.getProvince())) {
                selectedProvinceIndex = i;
            }
            List<RespondAreaCity> respondAreaCities = respondAreaProvince.getCity();
            // This local array, like area below, shadows a field of the same name, which is why
            // the comparisons use this.city and this.area.
            String[] city = new String[respondAreaCities.size()];
            for (int j = 0; j < respondAreaCities.size(); j++) {
                city[j] = respondAreaCities.get(j).getName();
                if (!StringUtil.isNull(this.city) && this.city.equals(respondAreaCities.get(j).getName())) {
                    selectedCityIndex = j;
                }
                List<RespondAreaArea> respondAreaAreas = respondAreaCities.get(j).getArea();
                String[] area = new String[respondAreaAreas.size()];
                RespondAreaArea[] areaArray = new RespondAreaArea[respondAreaAreas.size()];
                for (int k = 0; k < respondAreaAreas.size(); k++) {
                    area[k] = respondAreaAreas.get(k).getName();
                    if (!StringUtil.isNull(this.area) && this.area.equals(respondAreaAreas.get(k).getName())) {
                        selectedAreaIndex = k;
                    }
                }
                areaMap.put(areaKey(provinces[i], city[j]), area);
            }
            cityMap.put(provinces[i], city);
        }

        // Only the province wheel gets its adapter here; updateCityWheel fills the city and
        // district wheels from whichever province item is current.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(activity, provinces));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCityWheel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_area_rl_area:
                // Tapping the area container leaves without sending a result.
                activity.popBackStack();
                break;

            case R.id.address_area_tv_complete:
                // The result reaches ShippingAddressFragment only if it has registered a listener;
                // the page pops either way.
                FragmentResultListener listener = KeyedStack.getInstance().get(ShippingAddressFragment.TAG);
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("province", province);
                    bundle.putString("city", city);
                    bundle.putString("area", area);
                    listener.onFragmentResult(bundle);
                }
                activity.popBackStack();
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCityWheel();
        } else if (wheel == mViewCity) {
            updateDistrictWheel();
        } else if (wheel == mViewDistrict) {
            // The new district index looks up the array for the current province and city, e.g.
            // index 2 picks the third district of that city.
            area = areaMap.get(areaKey(province, city))[newValue];
        }
    }

    private void updateDistrictWheel() {
        int pCurrent = mViewCity.getCurrentItem();
        String[] cities = cityMap.get(province);
        // A province with no cities sets city to "", which misses in areaMap and falls through to
        // the placeholder below.
        city = cities.length > 0 ? cities[pCurrent] : "";
        String[] areas = areaMap.get(areaKey(province, city));

        if (areas == null || areas.length == 0) {
            // A single empty entry keeps the wheel from getting an empty adapter and sets area to
            // "".
            areas = new String[] { "" };
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(activity, areas));
        mViewDistrict.setCurrentItem(0);
        if (areas.length > 0) {
            area = areas[0];
        }
    }

    private void updateCityWheel() {
        int pCurrent = mViewProvince.getCurrentItem();
        // Needs provinces to be filled, so this only works after showNote has run.
        province = provinces[pCurrent];
        String[] cities = cityMap.get(province);

        if (cities == null) {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
        mViewCity.setCurrentItem(0);

        // Refilling the cities always continues into the districts, so province, city and area
        // stay consistent after any province change.
        updateDistrictWheel();
    }

    private static String areaKey(String province, String city) {
        // Joins the two names with a newline, e.g. province "A" and city "B" give the key "A\nB".
        return province + "\n" + city;
    }


}

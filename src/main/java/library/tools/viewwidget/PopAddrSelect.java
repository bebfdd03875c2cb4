/*
 * Three-column cascading region picker in a full-screen popup. The constructor reads the whole
 * region JSON once, fills the province list, and wires each list so that a click stores its index,
 * resets the columns below it and calls refreshColumns. refreshColumns rebuilds the city and
 * district lists from the current province and city, stores the three chosen names for the getters
 * and reports them through setSelect, so the callback also fires once while the popup is being
 * built. The sure button only forwards to setSave, which leaves closing to the callback, while
 * cancel dismisses the popup.
 */
package library.tools.viewwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrodex.medicine.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Region picker: province, city and district columns from res/raw/region.json. Each pick is
 * reported through IcallBack.setSelect; the sure button calls IcallBack.setSave.
 */
public class PopAddrSelect extends PopupWindow {

    public interface IcallBack {
        void setSelect(String province, String city, String district);

        void setSave(View view);
    }

    /**
     * Gets every pick and the sure click; it is called from inside the constructor, so it must be
     * ready before the popup is built.
     */
    private final IcallBack callBack;
    /**
     * Parsed region data: an array of provinces, each with a name and a "city" array whose items
     * have a name and an "area" array of district names.
     */
    private JSONArray provinces;
    /**
     * These back the three adapters; they are cleared and refilled in place so each adapter keeps
     * showing the same list object.
     */
    private final List<String> provinceNames = new ArrayList<>();
    private final List<String> cityNames = new ArrayList<>();
    private final List<String> districtNames = new ArrayList<>();
    private final ArrayAdapter<String> provinceAdapter;
    private final ArrayAdapter<String> cityAdapter;
    private final ArrayAdapter<String> districtAdapter;
    private final ListView provinceList;
    private final ListView cityList;
    private final ListView districtList;
    /**
     * Index of the chosen row in each column; a pick in one column resets the columns below it to
     * 0.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    /**
     * @param layoutRes the picker layout (ids addrProvince, addrCity, addrDistrict, addrSave, addrCancel)
     * @param presenter the screen's presenter (the same object as callBack)
     */
    public PopAddrSelect(Context context, IcallBack callBack, int layoutRes, Object presenter) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.callBack = callBack;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        provinceList = (ListView) root.findViewById(R.id.addrProvince);
        cityList = (ListView) root.findViewById(R.id.addrCity);
        districtList = (ListView) root.findViewById(R.id.addrDistrict);
        provinceAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, provinceNames);
        cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, cityNames);
        districtAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, districtNames);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        districtList.setAdapter(districtAdapter);
        // Throws IllegalStateException when the raw resource cannot be read or parsed, so a bad
        // region file makes construction fail.
        provinces = readRegions(context);
        for (int i = 0; i < provinces.length(); i++) {
            provinceNames.add(provinces.optJSONObject(i).optString("name"));
        }
        provinceAdapter.notifyDataSetChanged();

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new province starts at its first city and district, e.g. clicking province 3
                // while city 5 was chosen shows city 0 of province 3.
                provinceIndex = position;
                cityIndex = 0;
                districtIndex = 0;
                refreshColumns();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                districtIndex = 0;
                refreshColumns();
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtIndex = position;
                refreshColumns();
            }
        });
        root.findViewById(R.id.addrSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopAddrSelect.this.callBack.setSave(v);
            }
        });
        root.findViewById(R.id.addrCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fills city and district for province 0 and sends the first setSelect before the caller
        // shows the popup.
        refreshColumns();
    }

    /**
     * @param visibility View.VISIBLE shows the district column; otherwise no district is picked
     */
    public void setIsShowDistrict(int visibility) {
        // Hiding the column makes the district name empty; refreshing here sends that change at
        // once.
        districtList.setVisibility(visibility);
        refreshColumns();
    }

    public String getmCurrentProviceName() {
        return mCurrentProviceName;
    }

    public String getmCurrentCityName() {
        return mCurrentCityName;
    }

    public String getmCurrentDistrictName() {
        return mCurrentDistrictName;
    }

    private void refreshColumns() {
        JSONObject province = provinces.optJSONObject(provinceIndex);
        // A missing province or a missing "city" key gives empty city and district columns instead
        // of an exception.
        JSONArray cities = province == null ? new JSONArray() : province.optJSONArray("city");
        cityNames.clear();
        for (int i = 0; cities != null && i < cities.length(); i++) {
            cityNames.add(cities.optJSONObject(i).optString("name"));
        }
        JSONObject city = cities == null ? null : cities.optJSONObject(cityIndex);
        JSONArray areas = city == null ? null : city.optJSONArray("area");
        districtNames.clear();
        for (int i = 0; areas != null && i < areas.length(); i++) {
            // Districts are plain strings, while provinces and cities are objects with a name.
            districtNames.add(areas.optString(i));
        }
        cityAdapter.notifyDataSetChanged();
        districtAdapter.notifyDataSetChanged();
        provinceList.setItemChecked(provinceIndex, true);
        cityList.setItemChecked(cityIndex, true);
        districtList.setItemChecked(districtIndex, true);

        // optString gives "" for a missing name, so setSelect always gets three non-null strings.
        mCurrentProviceName = province == null ? "" : province.optString("name");
        mCurrentCityName = city == null ? "" : city.optString("name");
        // The index is clamped to the last district, e.g. districtIndex 4 with 3 districts picks
        // index 2; a hidden column or a city with no districts gives "".
        mCurrentDistrictName = districtList.getVisibility() != View.VISIBLE || districtNames.isEmpty()
                ? "" : districtNames.get(Math.min(districtIndex, districtNames.size() - 1));
        callBack.setSelect(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
    }

    private static JSONArray readRegions(Context context) {
        // Reads the raw resource into memory in 4 KB chunks and decodes it as UTF-8 before
        // parsing; the stream is closed in finally even when parsing fails.
        InputStream in = context.getResources().openRawResource(R.raw.region);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("region data unreadable", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}

package library.tools.viewwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.jalrodex.medicine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopAddrSelectTest {
    private String province;
    private String city;
    private String district;
    private boolean saved;

    @Test
    public void returnsTheChosenProvinceCityAndDistrict() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopAddrSelect.IcallBack callBack = new PopAddrSelect.IcallBack() {
            @Override
            public void setSelect(String p, String c, String d) {
                province = p;
                city = c;
                district = d;
            }

            @Override
            public void setSave(View view) {
                saved = true;
            }
        };
        PopAddrSelect pop = new PopAddrSelect(activity, callBack, R.layout.pop_selectaddr, callBack);
        pop.setIsShowDistrict(View.VISIBLE);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pop.isShowing());

        pick(pop, R.id.addrProvince, "陕西省");
        pick(pop, R.id.addrCity, "宝鸡市");
        pick(pop, R.id.addrDistrict, "金台区");
        assertEquals("陕西省", province);
        assertEquals("宝鸡市", city);
        assertEquals("金台区", district);
        assertEquals("宝鸡市", pop.getmCurrentCityName());

        // a new province starts again at its first city and district
        pick(pop, R.id.addrProvince, "广东省");
        assertEquals("广州市", city);
        assertEquals("越秀区", district);
        assertEquals("广东省", pop.getmCurrentProviceName());
        assertEquals("越秀区", pop.getmCurrentDistrictName());

        pop.getContentView().findViewById(R.id.addrSave).performClick();
        assertTrue(saved);
    }

    @Test
    public void withoutTheDistrictColumnNoDistrictIsChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopAddrSelect.IcallBack callBack = new PopAddrSelect.IcallBack() {
            @Override
            public void setSelect(String p, String c, String d) {
                district = d;
            }

            @Override
            public void setSave(View view) {
            }
        };
        PopAddrSelect pop = new PopAddrSelect(activity, callBack, R.layout.pop_selectaddr, callBack);
        pop.setIsShowDistrict(View.GONE);
        assertEquals("", district);
        assertFalse(pop.getContentView().findViewById(R.id.addrDistrict).isShown());
    }

    private static void pick(PopAddrSelect pop, int listId, String name) {
        ListView list = (ListView) pop.getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }
}

package library.tools.viewwidget.xrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XRecyclerViewTest {
    private XRecyclerView list;
    private final List<String> items = new ArrayList<>();
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        for (int i = 0; i < 3; i++) {
            items.add("row " + i);
        }
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        TextView header = new TextView(activity);
        header.setText("header");
        list.addHeaderView(header);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void scrollEnds() {
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private TextView footer() {
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        return (TextView) ((ViewGroup) lm.findViewByPosition(list.getAdapter().getItemCount() - 1)).getChildAt(0);
    }

    @Test
    public void itemsComeAfterTheRefreshHeaderAndTheAddedHeader() {
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // the screens read row i of their data at layout position i + 2
        assertEquals("row 0", ((TextView) lm.findViewByPosition(2)).getText().toString());
        assertEquals("header", ((TextView) lm.findViewByPosition(1)).getText().toString());
    }

    @Test
    public void loadsMoreAtTheEndOnceAtATimeAndStopsAfterNoMore() {
        scrollEnds();
        assertEquals(1, loads);
        assertEquals("正在加载…", footer().getText().toString());
        scrollEnds();
        assertEquals("a load in progress is not asked for again", 1, loads);

        items.add("row 3");
        list.getAdapter().notifyDataSetChanged();
        list.setNoMore(false);
        layout();
        scrollEnds();
        assertEquals(2, loads);

        list.setNoMore(true);
        layout();
        scrollEnds();
        assertEquals(2, loads);
        assertEquals("没有更多了", footer().getText().toString());

        list.refreshComplete();
        scrollEnds();
        assertEquals("a refresh makes more pages possible again", 3, loads);
    }

    @Test
    public void noLoadMoreWhenDisabled() {
        list.setLoadingMoreEnabled(false);
        layout();
        scrollEnds();
        assertEquals(0, loads);
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesOnRelease() {
        pull(80);
        assertEquals("a short pull does not refresh", 0, refreshes);
        pull(600);
        assertEquals(1, refreshes);
        list.refreshComplete();

        list.setPullRefreshEnabled(false);
        pull(600);
        assertEquals(1, refreshes);
    }

    private void pull(int distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * step / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
        layout();
    }

    @Test
    public void setRefreshingAsksForARefresh() {
        list.setRefreshing(true);
        assertEquals(1, refreshes);
        list.refreshComplete();
        list.setPullRefreshEnabled(false);
        list.setRefreshing(true);
        assertEquals(1, refreshes);
    }
}

/*
 * Robolectric test that places an XRecyclerView with three text rows and one added header in an
 * activity at a fixed 480x800 size, then checks which views sit at layout positions 1 and 2. setUp
 * fills the data list, sets the layout manager and adapter, adds the header, sets the list as the
 * content view and finally runs layout(), so that children are attached before the test reads them
 * through the layout manager.
 */
package library.tools.viewwidget.xrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
    /**
     * JUnit creates a new test instance for each test method, so this list is empty when each
     * setUp starts, and the adapter below reads it live through the enclosing instance.
     */
    private final List<String> items = new ArrayList<>();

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
                // Each row gets a fixed 60 px height so that the rows are small next to the 800 px
                // the list is laid out at.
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
        // The header is added after setAdapter, and the test expects it to be placed ahead of the
        // adapter's rows.
        list.addHeaderView(header);
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        layout();
    }

    private void layout() {
        // Runs any work already posted to the main looper before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out explicitly at exactly 480x800 attaches the children, which
        // findViewByPosition needs in order to return a view rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void itemsComeAfterTheRefreshHeaderAndTheAddedHeader() {
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // the screens read row i of their data at layout position i + 2
        assertEquals("row 0", ((TextView) lm.findViewByPosition(2)).getText().toString());
        // Position 1 holds the added header, which leaves position 0 to the refresh header; with
        // one of each, row i lands at i + 2, so row 0 is at position 2.
        assertEquals("header", ((TextView) lm.findViewByPosition(1)).getText().toString());
    }
}

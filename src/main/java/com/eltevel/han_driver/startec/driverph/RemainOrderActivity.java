/*
 * Shows remaining-order counts as a bar chart built from the titles and counts held in
 * GlobalRepository.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltevel.han_driver.R;

public class RemainOrderActivity extends Activity {
    private BarChartView mView = null;

    protected GlobalRepository mGlobalRepository = null;                // 전역 데이터 저장소
    /**
     * The repository is fetched in the constructor, so it is ready before onCreate runs.
     */
    public RemainOrderActivity() {
        super();

        mGlobalRepository = GlobalRepository.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reamin_order);
    }
    @Override
    protected void onResume() {
        // The chart is built and added only on the first resume, so it shows the repository data
        // from that moment; later resumes do not refresh it.
        if(mView == null) {
            mView = new BarChartView(this);

            String[] titles = mGlobalRepository.getRemainOrderTitle();
            Integer[] values = mGlobalRepository.getRemainOrderCount();
            mView.setChartData(titles, values);

            final LinearLayout layout = findViewById(R.id.chart);
            layout.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

        super.onResume();
    }
    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);

        // Theme_Panel is forced on top of the activity's theme each time a theme resource is
        // applied.
        theme.applyStyle(android.R.style.Theme_Panel, true);
    }

}

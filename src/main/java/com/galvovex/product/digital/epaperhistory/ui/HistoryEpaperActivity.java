/*
 * Lets the user pick a past issue. onCreate builds a plain list and fetches all papers once, then
 * showIssues flattens every paper's dates into rows and keeps issues parallel to them. A tap
 * returns the chosen issue to the caller and closes the screen. The static epaperFragment is set
 * from outside and cleared in onDestroy.
 */
package com.galvovex.product.digital.epaperhistory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.product.digital.BaseFragmentActivity;
import com.galvovex.product.digital.api.DigitalApiClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.galvovex.product.util.ToastUtil;

import java.util.ArrayList;

/**
 * 往期电子报：列出各报的期次，选中一期后以结果码2001返回"paperId:yyyyMMdd"（selectData）。
 */
public class HistoryEpaperActivity extends BaseFragmentActivity {
    /** The e-paper page that opened this list. */
    private static EpaperFragment epaperFragment;
    private ListView listView;
    /**
     * Holds one entry per row in the same order, so a click position indexes it directly.
     */
    private final ArrayList<PerEpaperResponse.EpaperData> issues = new ArrayList<PerEpaperResponse.EpaperData>();

    public static void setEpaperFragment(EpaperFragment fragment) {
        epaperFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("往期");
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PerEpaperResponse.EpaperData issue = issues.get(position);
                Intent intent = new Intent();
                // The caller reads "selectData" under result code 2001; the value is paperId, a
                // colon, then the yyyyMMdd date.
                intent.putExtra("selectData", issue.paperId + ":" + issue.date);
                setResult(2001, intent);
                finish();
            }
        });
        DigitalApiClient.getInstance().getEPaper(new ResultCallback<EPaperResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EPaperResponse result) {
                showIssues(result);
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showShortToast(HistoryEpaperActivity.this, "网络异常");
            }
        });
    }

    private void showIssues(EPaperResponse response) {
        issues.clear();
        ArrayList<String> rows = new ArrayList<String>();
        if (response.papers != null) {
            for (EPaperResponse.Paper paper : response.papers) {
                // Each paper's dates list is iterated directly and must be present for every
                // paper.
                for (String date : paper.dates) {
                    issues.add(new PerEpaperResponse.EpaperData("" + paper.id, paper.name, date));
                    // Each date is taken as yyyyMMdd and shown as yyyy-MM-dd by slicing characters
                    // 0–4, 4–6 and 6 onward.
                    rows.add(paper.name + "  " + date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not outlive this screen.
        epaperFragment = null;
    }
}

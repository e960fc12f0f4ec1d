/*
 * Lists every image path the media store returns, newest first, in a grid, and lets the user
 * toggle paths in and out of a selection capped at max. The selection starts from the paths passed
 * in, so earlier choices show as checked again. The grid's check marks and the done button's
 * counter both read that one list, so each tap changes the list first and then refreshes both.
 * Done sends the list back as the result; back finishes without one.
 */
package com.galvovex.product.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to "max" pictures from the device's image store. Started for a result with the
 * extras dataList (paths already chosen), activityType, whoCalled and max; returns the chosen
 * paths as "dataList".
 */
public class AlbumActivity extends Activity {
    /**
     * Paths shown in the grid, in cursor order; a grid position indexes this list directly.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Current selection in tap order; it is the list handed back to the caller.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private int max;
    private TextView doneButton;
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "max" extra gives a limit of 1; with no extras at all max stays 0, so
            // every new tap is refused.
            max = extras.getInt("max", 1);
            ArrayList<String> chosen = extras.getStringArrayList("dataList");
            if (chosen != null) {
                dataList.addAll(chosen);
            }
        }
        // Paths are loaded before the adapter is attached, because the grid asks the adapter for
        // its count as soon as it is set.
        loadImagePaths();

        GridView grid = (GridView) findViewById(R.id.album_grid);
        adapter = new AlbumAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagePaths.get(position);
                // A tap on a chosen picture always unselects it, even at the limit. A new picture
                // is added only while fewer than max are chosen: with max 3 and three chosen, a
                // fourth tap only shows the toast.
                if (dataList.contains(path)) {
                    dataList.remove(path);
                } else if (dataList.size() < max) {
                    dataList.add(path);
                } else {
                    Toast.makeText(AlbumActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
                // The counter and the check marks both read dataList, so they are refreshed after
                // every tap, including a refused one.
                updateDoneButton();
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton = (TextView) findViewById(R.id.album_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // ArrayList is Serializable, so the whole list goes back under the key "dataList".
                bundle.putSerializable("dataList", dataList);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Sets the first counter from the paths passed in, for example 2/9 with two paths and max
        // 9, and keeps done disabled while nothing is chosen.
        updateDoneButton();
    }

    private void loadImagePaths() {
        // Asks only for the file-path column, sorted by DATE_ADDED descending so the newest
        // pictures come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path, or whose file is gone from disk, are skipped, so every grid
            // cell points at an existing file.
            if (path != null && new File(path).exists()) {
                imagePaths.add(path);
            }
        }
        cursor.close();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + dataList.size() + "/" + max + ")");
        // Done is enabled only while at least one picture is chosen.
        doneButton.setEnabled(dataList.size() > 0);
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.album_grid_item, parent, false);
            }
            String path = imagePaths.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
            Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into(image);
            // Grid cells are recycled, so the mark is set both ways every time; otherwise a reused
            // cell could keep another picture's mark.
            convertView.findViewById(R.id.album_checked).setVisibility(dataList.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

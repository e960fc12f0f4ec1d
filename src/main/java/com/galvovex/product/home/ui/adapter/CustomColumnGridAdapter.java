/*
 * Backs the grid of chosen columns in a column editor, drawn from aboveColumns. The first
 * fixedCount entries are fixed and drawn in grey on a card background. In edit mode every other
 * cell shows a delete icon, and clicking it moves that column into underColumns, refreshes the
 * companion UnselectedColumnAdapter, writes both lists into the WelcomeRepository cache and
 * notifies the ColumnChangeListener. selectedPosition and editMode are static, so all instances
 * share one highlighted cell and one edit flag. setColumns, setCallback and setGridView must all
 * be called before a delete icon is tapped, because the click handler uses what each of them sets.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.view.DragGridView;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.request.WelcomeRepository;

import java.util.ArrayList;

public class CustomColumnGridAdapter extends BaseAdapter {
    /**
     * The adapter of unselected columns; it receives the updated underColumns after each delete.
     */
    public UnselectedColumnAdapter callback;
    public ArrayList<Column> underColumns;//underColumns 未选栏目。aboveColumns 选择栏目!
    /**
     * Index into aboveColumns of the highlighted cell, shared by every instance. getView resets it
     * to 0 when it falls outside the list, and deleting a cell at or before it moves it down by
     * one.
     */
    public static int selectedPosition = 0;    //选中的Item
    private ArrayList<Column> aboveColumns = new ArrayList<>();//可上下拖动的元素
    /**
     * Set by setDragPosition, which also redraws the grid.
     */
    private int dragPosition = -1;//当前拖着的元素
    private Context context;
    private LayoutInflater inflater;
    /**
     * Number of leading cells that cannot be deleted.
     */
    private int fixedCount;
    private GridView gridView;
    protected String logTag = "CustomAboveColumnAdapter";
    private ColumnChangeListener changeListener;
    private int columnType;
    /**
     * Static edit switch; getView shows delete icons only while it is true.
     */
    public static boolean editMode;
    private String selectedText;
    ReaderApplication application;

    public void setColumns(ArrayList<Column> aboveColumns, ArrayList<Column> underColumns) {
        this.aboveColumns = aboveColumns;
        this.underColumns = underColumns;
    }

    public void setCallback(UnselectedColumnAdapter callback) {
        this.callback = callback;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public CustomColumnGridAdapter(Context context, int columnType, ColumnChangeListener changeListener, int fixedCount) {
        this.context = context;
        this.columnType = columnType;
        this.inflater = LayoutInflater.from(context);
        this.changeListener = changeListener;
        application = (ReaderApplication) this.context.getApplicationContext();
        this.fixedCount=fixedCount;
    }


    /**
     * Leaves context, inflater and application unset. getView reads all three, so a grid that
     * draws cells needs the four-argument constructor.
     */
    public CustomColumnGridAdapter() {
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return aboveColumns == null ? 0 : aboveColumns.size();
    }

    public Object getItem(int pos) {
        return aboveColumns.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new cell on every call and ignores convertView, so each redraw also builds
        // new click listeners tied to the current position.
        final View view = inflater.inflate(R.layout.custom_gridview_item, parent, false);
        final TextView columnTextView = (TextView) view.findViewById(R.id.custom_item_text);
        ImageView imageView = (ImageView) view.findViewById(R.id.custom_item_image);

        // The highlight colour is applied first. Fixed cells are recoloured further down, so a
        // fixed cell that is also selected ends up grey (white at night) rather than in the theme
        // colour.
        if (selectedPosition == position) {
            selectedText = columnTextView.getText().toString();
            columnTextView.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            if (application.isNightMode) {
                columnTextView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                columnTextView.setTextColor(context.getResources().getColor(R.color.text_color_333));
            }
        }
        // This clamp runs after the current cell has been coloured, so it only affects cells drawn
        // afterwards. Example: with 5 columns and selectedPosition 7, the value resets to 0, and
        // cell 0 is highlighted on the next redraw.
        if (CustomColumnGridAdapter.selectedPosition > getCount() - 1 || CustomColumnGridAdapter.selectedPosition < 0) {
            CustomColumnGridAdapter.selectedPosition = 0;
        }

        columnTextView.setText(aboveColumns.get(position).getColumnName());

        // A fixed cell with an empty name keeps its highlight or normal colour and gets no card
        // background.
        if (position < fixedCount && !TextUtils.isEmpty(aboveColumns.get(position).getColumnName())) {
            if (application.isNightMode){//夜间模式
                columnTextView.setTextColor(context.getResources().getColor(R.color.white));
            }else {//日常模式
                columnTextView.setTextColor(context.getResources().getColor(R.color.text_color_999));
            }

            columnTextView.setBackgroundResource(R.color.cardBgColor);

        }

        // DragGridView.showDeleteIcon is a static flag that every drawn cell overwrites, so it
        // ends up holding the value set by the last cell bound.
        if (editMode && (position >= fixedCount)) {
            imageView.setVisibility(View.VISIBLE);
            DragGridView.showDeleteIcon = true;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Column column = aboveColumns.get(position);
                    boolean isThere = false;
                    // Duplicates are matched by column name, not by object identity. A column
                    // whose name is already listed is not added again, but it is still removed
                    // from aboveColumns.
                    for (Column underColumn : underColumns) {
                        if (underColumn.getColumnName().equals(column.getColumnName())) {
                            isThere = true;
                        }
                    }
                    if (!isThere)
                        underColumns.add(column);
                    Log.i(logTag, "underColumns.size()===" + underColumns.size());
                    for (int i = 0; i < underColumns.size(); i++) {
                        Log.i(logTag, "i==" + i + ",==" + underColumns.get(i).toString());
                    }
                    // Keeps the highlight on the same column when an earlier cell is removed.
                    // Example: with cell 4 selected, deleting cell 2 gives 3. Deleting the
                    // selected cell itself also moves the highlight to the cell before it.
                    if (selectedPosition > -1 && selectedPosition >= position) {
                        selectedPosition--;
                    }
                    callback.setColumns(underColumns);
                    callback.notifyDataSetChanged();
                    aboveColumns.remove(position);
                    // Selects, in this grid, the index of the last entry of the unselected list.
                    // This runs only after the callback adapter has received its new list.
                    gridView.setSelection(callback.getCount() - 1);
                    notifyDataSetChanged();

                    // Both lists are copied into fresh ArrayLists, so later edits to the live
                    // lists do not change the cached responses.
                    ColumnsResponse columnsResponse0 = new ColumnsResponse();
                    ColumnsResponse columnsResponse1 = new ColumnsResponse();
                    columnsResponse0.columns = new ArrayList<>();
                    columnsResponse0.columns.addAll(aboveColumns);
                    columnsResponse1.columns = new ArrayList<>();
                    columnsResponse1.columns.addAll(underColumns);
                    for (Column column1 : aboveColumns) {
                        Log.i(logTag, logTag + "AAAA-0:" + column1.getColumnName());
                    }
                    for (Column column1 : underColumns) {
                        Log.i(logTag, logTag + "AAAA-1:" + column1.getColumnName());
                    }

                    // Keys include the column type and the site; for example, type 1 on site 2
                    // gives cache_selected_columns_1_siteID_2.
                    WelcomeRepository.getInstance().cache.put("cache_selected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, columnsResponse0);
                    WelcomeRepository.getInstance().cache.put("cache_unselected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, columnsResponse1);
                    // This adapter always passes true for isDragableList.
                    changeListener.onColumnsChanged(true);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
            DragGridView.showDeleteIcon = false;
        }

        return view;
    }

    /**
     * Stores the index of the dragged cell and redraws the grid.
     */
    public void setDragPosition(int position) {
        this.dragPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Called after a delete has moved a column across and updated the cache.
     */
    public interface ColumnChangeListener {
        void onColumnsChanged(boolean isDragableList);
    }

}

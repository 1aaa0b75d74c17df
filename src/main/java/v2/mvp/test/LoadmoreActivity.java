/*
 * Test screen that fills a list with generated student entries and grows it in pages of twenty.
 * initData loads the first twenty rows, wires the adapter to a linear RecyclerView, and registers
 * swipe-to-refresh and load-more callbacks. Load-more starts disabled and is switched on only by a
 * refresh. A load-more request appends a null placeholder row, and a handler runs finishLoadMore
 * two seconds later to swap it for twenty new rows. A separate export button renders one picture
 * from the public Pictures folder into a one-page PDF beside it.
 */
package v2.mvp.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.LoadMoreAdapter;
import unnamed.StudentItem;

import v2.mvp.base.activity.BaseNormalActivity;
import vn.com.cyretro.misafinancialbook.R;

public class LoadmoreActivity extends BaseNormalActivity {

    /**
     * This list is shared with the adapter, which receives the same instance. Each insert or
     * remove here is followed by the matching adapter notification.
     */
    public List<StudentItem> items;
    public Handler handler;
    public LoadMoreAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set by onRefresh and cleared by finishLoadMore, so the refresh spinner stops only after a
     * load-more completes.
     */
    public boolean refreshing;

    public static void convertImageToPdf() {
        try {
            File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/myCamera/");
            String filePath2 = file1.getPath() + "/3.jpg";
            Bitmap bitmap = BitmapFactory.decodeFile(filePath2);
            PdfDocument document = new PdfDocument();
            // The page is fixed at 1280 by 1280 and numbered 1. The bitmap is drawn unscaled at
            // the top-left corner, so anything beyond the page edges is clipped. If the file is
            // missing, decodeFile returns null, drawBitmap throws, and the outer catch logs the
            // failure.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(1280, 1280, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);
            // write the document content
            String targetPdf = file1.getPath() + "/myPDFFile_3.pdf";
            File filePath = new File(targetPdf);
            try {
                // A write failure is printed here, and execution still continues to the close call
                // below.
                document.writeTo(new FileOutputStream(filePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // close the document
            document.close();


        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACommon convertImageToPdf");
        }
    }

    /**
     * Declared static so it can be passed as a method reference to the export button's click
     * listener.
     */
    public static void onExportClick(View v) {
        try {
            convertImageToPdf();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loadmore;
    }


    @Override
    public void initData() {
        RecyclerView recyclerView = findViewById(R.id.recyc_my_cars);
        TextView tempTextView = findViewById(R.id.tv_empty_view);
        swipeRefresh = this.findViewById(R.id.activity_main_swipe_refresh_layout);
        Button btnExport = findViewById(R.id.btn_export);
        items = new ArrayList<>();
        btnExport.setOnClickListener(LoadmoreActivity::onExportClick);
        // The items are loaded before the adapter is built, so the adapter starts with twenty rows
        // and the visible branch below is the one taken.
        loadInitialData();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LoadMoreAdapter(items, recyclerView);
        adapter.setLoadMoreEnabled(false);
        recyclerView.setAdapter(adapter);


        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tempTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tempTextView.setVisibility(View.GONE);
        }
        swipeRefresh.setOnRefreshListener(() -> onRefresh());
        // Created on the UI thread during initData, so the delayed finishLoadMore also runs on
        // that thread.
        handler = new Handler();
        adapter.setOnLoadMoreListener(() -> startLoadMore());
    }

    private void onRefresh() {
        refreshing = true;
        items.clear();
        // Both the shared list and the adapter are cleared before the first twenty rows are
        // reloaded.
        adapter.clear();
        loadInitialData();
        adapter.setLoadMoreEnabled(true);
    }

    private void finishLoadMore() {
        // Removes the null placeholder added by startLoadMore. With 20 rows plus the placeholder,
        // the size drops from 21 to 20 and position 20 is reported as removed.
        items.remove(items.size() - 1);
        adapter.notifyItemRemoved(items.size());

        int size = items.size();
        // Numbering continues after the current count: with 20 rows, i runs from 21 to 40, giving
        // Student 21 through Student 40, each announced at its new last position.
        for (int i = size + 1; i <= size + 20; i++) {
            items.add(new StudentItem("Student " + i,
                    "AndroidStudent" + i + "@gmail.com"));
            adapter.notifyItemInserted(items.size() - 1);
        }
        adapter.notifyDataLoaded();
        if (refreshing) {
            refreshing = false;
            swipeRefresh.setRefreshing(false);
        }
    }

    private void startLoadMore() {
        // the null entry stands in until the delayed load removes it
        items.add(null);
        adapter.notifyItemInserted(items.size() - 1);
        // After 2000 milliseconds the placeholder is replaced by the next twenty rows.
        handler.postDelayed(() -> finishLoadMore(), 2000);
    }

    public final void loadInitialData() {
        for (int i = 1; i <= 20; i++) {
            items.add(new StudentItem("Student " + i,
                    "androidstudent" + i + "@gmail.com"));
        }
    }


    @Override
    public String getScreenName() {
        // No screen name is reported for this test screen.
        return null;
    }
}

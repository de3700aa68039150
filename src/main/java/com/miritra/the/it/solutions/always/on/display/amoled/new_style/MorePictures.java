/*
 * Shows ten fixed remote picture addresses in a two-column staggered grid on a full-screen screen
 * with no title bar. onCreate builds the views and the adapter over the pictures list first. Only
 * after that does loadPictureUrls fill the list and notify the adapter, so this order must hold.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.classes.PictureUrlItem;
import com.miritra.the.it.solutions.always.on.display.amoled.adapters.PictureGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class MorePictures extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PictureGridAdapter adapter;
    /**
     * Passed to the adapter in onCreate while still empty, then filled by loadPictureUrls; the
     * adapter learns of the new items only through notifyDataSetChanged.
     */
    private List<PictureUrlItem> pictures = new ArrayList<>();

    /**
     * Appends without clearing, so each call adds ten more items to whatever the list already
     * holds.
     */
    private void loadPictureUrls() {
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture6.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture7.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture8.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture9.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture10.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture11.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture12.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture13.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture14.webp"));
        pictures.add(new PictureUrlItem("http://pictures.example/icons/images/picture15.webp"));

        // adapter is null until onCreate assigns it, so this method may run only after that
        // assignment.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_more_pictures);

        recyclerView = findViewById(R.id.more_pics_rv);
        adapter = new PictureGridAdapter(pictures, MorePictures.this);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout does not move items between columns by itself; the
        // scroll listener below recomputes span assignments each time the scroll state changes.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                layoutManager.invalidateSpanAssignments();
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        loadPictureUrls();
    }
}

/*
 * Shows the edges-controllers layout and, once it is inflated, looks up each of its eighteen
 * edge-style ImageViews by resource id into local variables of bindEdgeViews.
 */
package com.miritra.the.it.solutions.always.on.display.amoled;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class ViewChecking extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edgescontrollers);

        // This must come after setContentView, because findViewById searches the current content
        // view; called earlier, every lookup would return null.
        bindEdgeViews();
    }

    private void bindEdgeViews() {
        // Each lookup returns null if the inflated layout has no view with that id, so these ids
        // must match the ones declared in the layout resource, exactly as written.
        ImageView bright  = findViewById(R.id.edgeBrigth);
        ImageView fire    = findViewById(R.id.edgeFire);
        ImageView flower1 = findViewById(R.id.edgeFlower1);
        ImageView flower2 = findViewById(R.id.edgeFlower2);
        ImageView flower3 = findViewById(R.id.edgeFlower3);
        ImageView heart   = findViewById(R.id.edgeHeart);
        ImageView heart1  = findViewById(R.id.edgeHeart1);
        ImageView man     = findViewById(R.id.edgeMan);
        ImageView manSuit = findViewById(R.id.edgeManSuit);
        ImageView moon    = findViewById(R.id.edgeMoon);
        ImageView square  = findViewById(R.id.edgeSquare);
        ImageView plus    = findViewById(R.id.edgePlus);
        ImageView smile1  = findViewById(R.id.edgeSmile1);
        ImageView smile2  = findViewById(R.id.edgeSmile2);
        ImageView smile3  = findViewById(R.id.edgeSmile3);
        ImageView noti    = findViewById(R.id.edgeNoti);
        ImageView women   = findViewById(R.id.edgeWomen);
        ImageView star    = findViewById(R.id.edgeStar);
    }
}

/*
 * Binds the JzzAppModel list built by JzzSettingsFragment into rows. Each bind reads every stored
 * Jzz_AppDatabase row to set the switch and the two swatch colors. Turning a switch on inserts a
 * row and posts a sticky JzzSMSModelNotifi, which the fragment turns into an overlay preview;
 * turning it off deletes the row. Tapping a swatch opens a color picker that updates one column of
 * the row. mDb is assigned in onCreateViewHolder, which RecyclerView always calls before binding
 * that holder.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.miritra.the.it.solutions.always.on.display.amoled.R;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.AppDbModel;
import com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.Jzz_AppDatabase;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists apps with an on/off switch and two color swatches per row. Per-app choices are stored in
 * Jzz_AppDatabase rows keyed by package name.
 */
public class RecyclerAdptrAppss extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the fragment passes in, indexed by adapter position.
     */
    private ArrayList<JzzAppModel> modelList;
    private Context mContext;
    /**
     * Set by onBindViewHolder's loop to the package of the last stored row it visited, and reset
     * to "" when a switch turns off. The switch-on branch inserts only when the row's package
     * differs. Example: with stored rows a then b, any bind leaves "b"; switching on c inserts and
     * posts, while switching on b does neither.
     */
    private String pNameChecker = "";

    private Jzz_AppDatabase mDb;
    private OnItemClickListener mItemClickListener;

    public RecyclerAdptrAppss(Context mContext, ArrayList<JzzAppModel> arrayList) {
        this.mContext = mContext;
        this.modelList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_recycler_list_apps, parent, false);
        // The database handle is stored on the adapter, so later binds and listeners use whichever
        // instance the latest getInstance call returned.
        mDb = Jzz_AppDatabase.getInstance(mContext);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Every bind loads all stored rows and scans them, so the work per bind grows with the
            // number of saved apps.
            List<AppDbModel> appDbModels = mDb.getAppDao().loadAllUsers();


            final JzzAppModel jzzAppModel = getItem(position);
            final ViewHolder holderItem = (ViewHolder) holder;
            boolean stored = false;

            try {

                if (appDbModels.size() != 0) {

                    for (final AppDbModel appDb : appDbModels) {
                        // Assigned on every iteration, not only on a match. It ends as the last
                        // row's package, and during the match below it equals this row's package.
                        pNameChecker = appDb.names;
                        Log.d("DatabaseTtasease", "onBindViewHolder:         " + appDb.colorborder + "      " + appDb.colorbg + "       " + appDb.names);
                        if (appDb.names.equals(jzzAppModel.getPackageName())) {
                            stored = true;
                            holderItem.switchButtonApp.setChecked(true);

                            // On bind, colorbg (the banner's background) goes to color1 and
                            // colorborder (its text) to color2, as the insert stores them.
                            holderItem.color1.setBackgroundColor(appDb.colorbg);
                            holderItem.color2.setBackgroundColor(appDb.colorborder);

                        }
                    }
                }

                // A recycled holder may still show another app as on, with that app's colors. An
                // app with no stored row is shown off, with the layout's colors.
                if (!stored) {
                    // If a recycled switch goes off here, its listener's off branch runs: it hides
                    // the swatches, deletes by package and clears pNameChecker.
                    holderItem.switchButtonApp.setChecked(false);
                    holderItem.color1.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    holderItem.color2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //set title
            holderItem.itemTxtTitle.setText(jzzAppModel.getTitle());

            //set image using Glide

            RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.garadient);
            // The Drawable from the package scan is loaded through Glide, and the placeholder
            // shows until it is set.
            Glide.with(mContext).applyDefaultRequestOptions(requestOptions)
                    .load(jzzAppModel.getIcon())
                    .into(holderItem.imgUser);
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Listeners are attached once per holder and call getAdapterPosition at event time, so a
     * recycled holder acts on the app it is currently bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgUser;
        private TextView itemTxtTitle;

        private ImageView color1;
        private ImageView color2;
        private SwitchButton switchButtonApp;

        ViewHolder(View itemView) {
            super(itemView);

            imgUser = itemView.findViewById(R.id.iv_app_icon);
            itemTxtTitle = itemView.findViewById(R.id.tv_app_name);
            switchButtonApp = itemView.findViewById(R.id.switch_button_apps_list);

            color1 = itemView.findViewById(R.id.img_colors_apps_list1);
            color2 = itemView.findViewById(R.id.img_colors_apps_list2);
            color1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The package name is resolved at tap time and passed so the picker updates
                    // the row for this app.
                    colorPicker(color1, modelList.get(getAdapterPosition()).getPackageName());
                }
            });
            color2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    colorPicker2(color2, modelList.get(getAdapterPosition()).getPackageName());
                }
            });


            switchButtonApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        switchButtonApp.setBackColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.linecolor)));
                        // The setBackgroundColor calls in onBindViewHolder leave a ColorDrawable
                        // behind each swatch, which these casts rely on; the colors currently
                        // shown become the stored defaults.
                        ColorDrawable color1Drawable = (ColorDrawable) color1.getBackground();
                        ColorDrawable color2drawable = (ColorDrawable) color2.getBackground();
                        color1.setVisibility(View.VISIBLE);
                        color2.setVisibility(View.VISIBLE);
                        if (!pNameChecker.equals(modelList.get(getAdapterPosition()).getPackageName())) {

                            AppDbModel appDbModel = new AppDbModel();
                            appDbModel.names = modelList.get(getAdapterPosition()).getPackageName();
                            // The insert stores color1 as colorbg and color2 as colorborder. The
                            // event below sends them as JzzSettingsFragment's preview reads them:
                            // color1 for the background, color2 for the text.
                            appDbModel.colorbg = color1Drawable.getColor();
                            appDbModel.colorborder = color2drawable.getColor();
                            // A newly switched-on app is saved with the swatch colors it displays
                            // at that moment.
                            mDb.getAppDao().insertImage(appDbModel);


                            JzzSMSModelNotifi apps = new JzzSMSModelNotifi();
                            apps.setpName(modelList.get(getAdapterPosition()).getPackageName());
                            apps.setColorText(color2drawable.getColor());
                            apps.setColorBg(color1Drawable.getColor());
                            // Posted sticky, so JzzSettingsFragment gets it on the main thread
                            // right away if registered, or on its next onStart otherwise.
                            EventBus.getDefault().postSticky(apps);

                        }
                    } else {

                        switchButtonApp.setBackColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.indicator_2)));
                        switchButtonApp.setThumbColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
                        color1.setVisibility(View.GONE);
                        color2.setVisibility(View.GONE);
                        // The row is deleted by package name, so the swatches' colors for this app
                        // are lost and bind shows the layout defaults next time.
                        mDb.getAppDao().deleteAppByPackageName(modelList.get(getAdapterPosition()).getPackageName());
                        // The row is gone, so switching the app on again stores it again.
                        pNameChecker = "";
                    }
                }
            });
        }

    }

    /**
     * Edits color1, the banner's background, and writes the choice through updateBg.
     */
    private void colorPicker(final ImageView imageView1, final String pName) {
        ColorPickerDialogBuilder
                .with(mContext)
                .setTitle("Choose color")
                .initialColor(mContext.getResources().getColor(R.color.yellow))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        Toast.makeText(mContext, "Background color" + selectedColor, Toast.LENGTH_SHORT).show();
                        imageView1.setBackgroundColor(selectedColor);

                        // The swatch is repainted before the database write, and only the chosen
                        // package's background column is updated.
                        mDb.getAppDao().updateBg(pName, selectedColor);


                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .build()
                .show();
    }

    /**
     * Edits color2, the banner's text, and writes the choice through updateBorder.
     */
    private void colorPicker2(final ImageView imageView2, final String pName) {

        ColorPickerDialogBuilder
                .with(mContext)
                .setTitle("Choose color")
                .initialColor(mContext.getResources().getColor(R.color.ripple2))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {


                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        Toast.makeText(mContext, "Text Color" + selectedColor, Toast.LENGTH_SHORT).show();

                        imageView2.setBackgroundColor(selectedColor);

                        // Only the chosen package's border column is updated; bind later paints it
                        // into color2.
                        mDb.getAppDao().updateBorder(pName, selectedColor);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .build()
                .show();


    }

    /**
     * Position is an index into modelList, so it must lie in 0 to getItemCount() - 1.
     */
    private JzzAppModel getItem(int position) {
        return modelList.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, JzzAppModel obj);
    }

}

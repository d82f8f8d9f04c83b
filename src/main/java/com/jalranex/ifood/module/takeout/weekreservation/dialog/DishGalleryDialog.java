/*
 * Full-screen dialog that pages through the chosen dishes in a Gallery, starting on the dish that
 * was tapped. The constructor builds everything at once: it sets up the window, inflates the
 * layout and binds a DishFGalleryAdapter over the list. It also registers itself as the adapter's
 * DishViewerListener. The adapter's left, right and close callbacks then move the gallery
 * selection one step within bounds or dismiss the dialog.
 */
package com.jalranex.ifood.module.takeout.weekreservation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Gallery;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.weekreservation.adapter.DishFGalleryAdapter;
import com.jalranex.ifood.module.takeout.weekreservation.model.SingleDateResercation;

import java.util.List;

/**
 * 查看大图的dialog
 *
 */
public class DishGalleryDialog extends Dialog implements DishFGalleryAdapter.DishViewerListener {
    private Gallery dishgGallery;
    private DishFGalleryAdapter dishGalleryAdapter;
    private SingleDateResercation selectedDish;
    private List<SingleDateResercation> choooseDishList;
    private Context context;

    public DishGalleryDialog(Context context, SingleDateResercation selectedDish, List<SingleDateResercation> choooseDishList) {
        super(context, R.style.weeks_dialog);
        // The no-title feature has to be requested before setContentView adds content. The window
        // is stretched to fill the screen in both directions.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.weekspopupwindow);

        this.selectedDish = selectedDish;
        this.choooseDishList = choooseDishList;
        this.context = context;
        setUpViews();
    }

    private void setUpViews() {

        dishgGallery = (Gallery) findViewById(R.id.gallery1);

        dishGalleryAdapter = new DishFGalleryAdapter(context, choooseDishList);
        dishGalleryAdapter.setDishViewerListener(this);
        dishgGallery.setAdapter(dishGalleryAdapter);

        // indexOf matches by equals. When the selected dish is not found, the gallery keeps its
        // default selection.
        if ((choooseDishList.indexOf(selectedDish)) != -1) {
            dishgGallery.setSelection(choooseDishList.indexOf(selectedDish));
        }
    }

    @Override
    public void viewLeft() {
        int currentItem = dishgGallery.getSelectedItemPosition();
        // Stops at the first item, so from position 0 nothing changes.
        if (currentItem >= 1) {
            dishgGallery.setSelection(currentItem - 1);
        }
    }

    @Override
    public void viewRight() {
        int currentItem = dishgGallery.getSelectedItemPosition();
        int count = dishGalleryAdapter.getCount();
        // Stops at the last item. For example, with 5 dishes the count is 5, and position 4 stays
        // put because 4 < 4 is false.
        if (currentItem < count - 1) {
            dishgGallery.setSelection(currentItem + 1);
        }
    }

    @Override
    public void dismissGallery() {
        this.dismiss();
    }
}

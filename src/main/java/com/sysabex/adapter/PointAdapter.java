package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.R;
import com.sysabex.activity.MainActivity;
import com.sysabex.custom.swipereveal.SwipeRevealLayout;
import com.sysabex.custom.swipereveal.ViewBinderHelper;
import com.sysabex.fragment.menu.PointsFragment;
import com.sysabex.fragment.menu.UpdatePointFragment;
import com.sysabex.model.CustomerPoint;
import com.sysabex.task.AsyncResponse;
import com.sysabex.task.DeletePointTask;
import com.sysabex.task.TaskRunner;
import com.sysabex.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists customer points in swipeable cells. myDataset holds what is shown, and myDatasetCopy holds
 * the full list that filter() always searches.
 */
public class PointAdapter extends RecyclerView.Adapter<PointAdapter.PointHolder> {

    /**
     * Initialize point dataset list
     */
    public List<CustomerPoint> myDataset = new ArrayList<>();
    /**
     * Initialize point copy dataset list
     */
    public List<CustomerPoint> myDatasetCopy = new ArrayList<>();
    /**
     * Initialize current context
     */
    private Context context;
    /**
     * Initialize ViewBinderHelper for SwipeLayout
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    /**
     * Method updates point dataset list
     *
     * @param data List of points
     */
    public void UpdateData(List<CustomerPoint> data) {
        // Both lists are cleared and refilled rather than reassigned, so the adapter keeps its own
        // two lists and never holds the caller's list object.
        myDataset.clear();
        myDatasetCopy.clear();
        myDataset.addAll(data);
        myDatasetCopy.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Method filter point list for searching
     *
     * @param text Name of point on search view
     */
    public void filter(String text) {
        // Filtering always starts again from myDatasetCopy, so each search narrows the full list
        // rather than the previous result. Empty text shows every point again.
        myDataset.clear();
        if (text.isEmpty()) {
            myDataset.addAll(myDatasetCopy);
        } else {
            // Both the text and the names are lowercased, so the match ignores case. Null points
            // and points with a null name never match non-empty text.
            text = text.toLowerCase();
            for (CustomerPoint point : myDatasetCopy) {
                if (point != null && point.getName() != null && point.getName().toLowerCase().contains(text)) {
                    myDataset.add(point);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Constructor of PointAdapter class
     *
     * @param context Current context
     */
    public PointAdapter(Context context) {
        this.context = context;
    }

    /**
     * Generated point_cell
     *
     * @param parent   The object that point cell is added to
     * @param viewType Value shows viewType
     * @return Point cell which is generated
     */
    @Override
    public PointAdapter.PointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_cell, parent, false);
        return new PointHolder(holderView);
    }

    /**
     * Prepare the cell that is displayed
     *
     * @param holder   Point cell data
     * @param position Position of cell
     */
    @Override
    public void onBindViewHolder(PointHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The point id is the key binderHelper uses to remember each cell's open or closed swipe
        // state when cells are recycled. Two points with the same id would share that state.
        String id = String.valueOf(myDataset.get(position).getId());
        binderHelper.bind(holder.swipeRevealLayout, id);
        holder.setData(myDataset.get(position));
    }

    /**
     * Display the total number of points
     *
     * @return Length of point dataset
     */
    @Override
    public int getItemCount() {
        if (myDataset != null) {
            return myDataset.size();
        }
        return 0;
    }


    /**
     * Manage point cell itself
     */
    public class PointHolder extends RecyclerView.ViewHolder {
        /**
         * Point swipe layout
         */
        public SwipeRevealLayout swipeRevealLayout;
        /**
         * Front layout of the point, click to go update page
         */

        public View frontLayout;
        /**
         * Delete point button
         */
        public View deleteLayout;
        /**
         * Top text view on cell which displays point name
         */
        public TextView pointName;
        /**
         * Bottom text view on cell which displays point distance to current location
         */
        public TextView distance;


        public PointHolder(View view) {
            super(view);
            swipeRevealLayout = view.findViewById(R.id.pointFrame);
            frontLayout = view.findViewById(R.id.front_layout);
            deleteLayout = view.findViewById(R.id.delete_layout);
            pointName = view.findViewById(R.id.pointName);
            distance = view.findViewById(R.id.pointDistance);
        }

        /**
         * Method for getting point cell custom marker icon
         *
         * @param context  Current context
         * @param drawable Drawable resource id of point cell custom marker icon
         * @return Drawable type of marker icon with its intrinsic bounds set
         */
        private Drawable drawableWithBounds(Context context, int drawable) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set here from the drawable's intrinsic size.
            Drawable background = ContextCompat.getDrawable(context, drawable);
            background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            return background;
        }

        /**
         * Method for generating point cell. Configure delete button and going to update point page,
         * show point name with its icon and point distance on text views
         *
         * @param point Point shown in this cell
         */
        public void setData(CustomerPoint point) {
            // Dragging is locked unless the user has the geo right, so users without it cannot
            // reveal the delete button.
            swipeRevealLayout.setLockDrag(!Config.getUser().getRightGeoBool());

            // Listener method called when delete button is clicked
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskRunner taskRunner = new TaskRunner();
                    // The id is narrowed to int before it becomes text, so the task receives a
                    // plain whole number such as "42".
                    taskRunner.executeAsync(new DeletePointTask(context, String.valueOf((int) point.getId()), new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) {
                            // The task output is cast to Boolean. False leaves the list and the
                            // screen unchanged.
                            if (!((Boolean) output)) {
                                return;
                            }
                            // The row is looked up by its point when the callback runs, because
                            // the holder may show another point or none once the delete is done.
                            int position = getOuterAdapter().myDataset.indexOf(point);
                            if (position >= 0) {
                                getOuterAdapter().myDataset.remove(position);
                                getOuterAdapter().notifyItemRemoved(position);
                            }
                            // After the local removal, the points screen shows its refresh
                            // indicator and reloads the list.
                            PointsFragment.instance.swipeRefreshLayout.setRefreshing(true);
                            PointsFragment.instance.PointTask();
                            Toast.makeText(context, context.getResources().getString(R.string.point_deleted), Toast.LENGTH_SHORT).show();
                        }
                    }));
                }
            });
            // Listener method called when cell is clicked and redirected update point page
            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The point is stored in Config before the fragment switch, because
                    // UpdatePointFragment gets the point to edit from there.
                    Config.selectedPoint = point;
                    MainActivity.Current.changeFragment(UpdatePointFragment.newInstance(), "UpdatePoint", "UpdatePointFragment", null);
                }
            });
            pointName.setText(point.getName());
            pointName.setCompoundDrawables(drawableWithBounds(context, getPointIcon((int) point.getTyp())), null, null, null);

            // Whole distances are shown without a fraction: 150.0 shows as "150\tm", while 150.5
            // shows as "150.5\tm".
            if ((int) point.getDistance() == point.getDistance()) {
                distance.setText((int) point.getDistance() + "\tm");
            } else {
                distance.setText(point.getDistance() + "\tm");
            }
        }

        /**
         * Method for getting custom point icon type
         *
         * @param typ point icon type
         * @return drawable resource id of the icon for the type, cp_0 for unknown types
         */
        private int getPointIcon(int typ) {
            // Types 1 to 14 map to cp_1 to cp_14. Any other value, including 0 and negatives, gets
            // cp_0.
            int img;

            switch (typ) {
                case 1:
                    img = R.drawable.cp_1;
                    break;
                case 2:
                    img = R.drawable.cp_2;
                    break;
                case 3:
                    img = R.drawable.cp_3;
                    break;
                case 4:
                    img = R.drawable.cp_4;
                    break;
                case 5:
                    img = R.drawable.cp_5;
                    break;
                case 6:
                    img = R.drawable.cp_6;
                    break;
                case 7:
                    img = R.drawable.cp_7;
                    break;
                case 8:
                    img = R.drawable.cp_8;
                    break;
                case 9:
                    img = R.drawable.cp_9;
                    break;
                case 10:
                    img = R.drawable.cp_10;
                    break;
                case 11:
                    img = R.drawable.cp_11;
                    break;
                case 12:
                    img = R.drawable.cp_12;
                    break;
                case 13:
                    img = R.drawable.cp_13;
                    break;
                case 14:
                    img = R.drawable.cp_14;
                    break;
                default:
                    img = R.drawable.cp_0;
            }
            return img;
        }

        /**
         * Method gets data owner PointAdapter
         *
         * @return Data owner PointAdapter
         */
        final PointAdapter getOuterAdapter() {
            return PointAdapter.this;
        }
    }

    /**
     * Restores the saved swipe states so that open cells stay open, for example after the screen
     * is recreated.
     */
    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }

    /**
     * Writes the swipe states into outState so that restoreStates can bring them back later.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }
}

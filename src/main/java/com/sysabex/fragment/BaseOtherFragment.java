/*
 * Abstract fragment with the same layout inflation, hook order and map marker helpers as
 * BaseFragment. It differs in that it records itself in the activity's activeOtherFragment slot
 * and clears that slot when destroyed. onCreateView inflates layoutId and stores the activity's
 * support fragment manager, then onViewCreated calls setViewRef, handler and created in that
 * order. Its back handler does nothing, and its labelled marker methods return null for a null
 * label instead of substituting a dash. It offers scaled, intrinsic-size and labelled icons for
 * Google Maps and HMS maps, without the labelled SVG variant.
 */
package com.sysabex.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.sysabex.activity.MainActivity;
import com.sysabex.task.TaskRunner;

import androidx.core.content.ContextCompat;

public abstract class BaseOtherFragment extends Fragment {
    /**
     * The view this fragment inflated in onCreateView.
     */
    public View view;
    /**
     * Layout resource inflated in onCreateView; it starts at 0, so a subclass must set it before
     * the view is created.
     */
    public int layoutId;
    public FragmentManager fragmentManager;
    /**
     * Created on the first getRunner call and reused afterwards.
     */
    private TaskRunner taskRunner;
    /**
     * Null until a subclass assigns it.
     */
    public Handler handler;

    /**
     * Does nothing unless a subclass overrides it; unlike BaseFragment it never pops the back
     * stack.
     */
    public void onBackPressed(){

    }

    /**
     * Lazily creates one TaskRunner per fragment and returns it on every later call.
     */
    public TaskRunner getRunner(){
        if(taskRunner == null){
            taskRunner = new TaskRunner();
        }
        return taskRunner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the framework adds the returned view to container.
        view = inflater.inflate(layoutId, container, false);
        initFragmentManager();
        // The fragment framework calls onViewCreated, and so the hooks, once this returns.
        MainActivity.Current.activeOtherFragment = this;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // setViewRef runs first so that handler and created can use the views it finds.
        setViewRef(view);
        handler();
        created(savedInstanceState);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Clears the slot only while it still points to this instance.
        if (MainActivity.Current.activeOtherFragment == this)
            MainActivity.Current.activeOtherFragment = null;
    }

    /**
     * Last hook; savedInstanceState is null when the fragment is not being restored.
     */
    public void created(Bundle savedInstanceState){

    }
    public void handler(){

    }

    /**
     * First hook, given the inflated view for child lookups; empty by default.
     */
    public void setViewRef(View view){

    }

    /**
     * Decodes the resource as a bitmap and scales it unfiltered to a 50 dp square, for example 100
     * px per side at density 2.0.
     */
    public BitmapDescriptor bitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId) {
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        int width = height;

        Bitmap mutableBitmap =BitmapFactory.decodeResource(getResources(),vectorDrawableResourceId);

        mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap,width,height,false);

        return BitmapDescriptorFactory.fromBitmap(mutableBitmap);

    }

    /**
     * Paints the drawable over a 50 dp square with a black 9 dp label on its bottom edge,
     * ellipsized at the end to the square's width.
     */
    public BitmapDescriptor bitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId,String text) {
        // A null label yields no icon, so callers must handle a null result; an empty string still
        // yields an icon with no visible text.
        if(text == null){
            return null;
        }

        float scale = getContext().getResources().getDisplayMetrics().density;

        int height = (int) (50 * scale);
        int width = height;
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorDrawableResourceId);
        // The bounds equal the 50 dp square of the bitmap it is drawn onto below.
        vectorDrawable.setBounds(0, 0, width, height);

        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        vectorDrawable.draw(canvas);

        // Object for TextPaint
        TextPaint paint = new TextPaint();

        // Properties of texts
        paint.setColor(Color.BLACK);

        paint.setTypeface(Typeface.create("roboto_medium", Typeface.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(9 * scale);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setLinearText(true);

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        CharSequence finalText = TextUtils.ellipsize(text,
                paint,
                width,
                TextUtils.TruncateAt.END);

        // Baseline on the bottom row at x 0, so the left-aligned label sits in the lower left
        // corner.
        int y = mutableBitmap.getHeight();
        canvas.drawText(finalText,0, finalText.length(),0, y, paint);

        return BitmapDescriptorFactory.fromBitmap(mutableBitmap);

    }

    /**
     * Draws the drawable at its intrinsic pixel size with no label.
     */
    public BitmapDescriptor bitmapDescriptorFromVectorIntrinsicSize(@DrawableRes int vectorDrawableResourceId) {
        Drawable vectorDrawable = getResources().getDrawable(vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * HMS maps version of the one-argument bitmapDescriptorFromVector.
     */
    public com.huawei.hms.maps.model.BitmapDescriptor hmsbitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId) {
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        int width = height;

        Bitmap mutableBitmap =BitmapFactory.decodeResource(getResources(),vectorDrawableResourceId);

        mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap,width,height,false);

        return com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(mutableBitmap);
    }

    /**
     * HMS maps version of the labelled method above, also returning null for a null label.
     */
    public com.huawei.hms.maps.model.BitmapDescriptor hmsbitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId,String text) {
        if(text == null){
            return null;
        }

        float scale = getContext().getResources().getDisplayMetrics().density;

        int height = (int) (50 * scale);
        int width = height;
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, width, height);

        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        vectorDrawable.draw(canvas);

        // Object for TextPaint
        TextPaint paint = new TextPaint();

        // Properties of texts
        paint.setColor(Color.BLACK);

        paint.setTypeface(Typeface.create("roboto_medium", Typeface.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(9 * scale);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setLinearText(true);

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        CharSequence finalText = TextUtils.ellipsize(text,
                paint,
                width,
                TextUtils.TruncateAt.END);

        int y = mutableBitmap.getHeight();
        canvas.drawText(finalText,0, finalText.length(),0, y, paint);

        return com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(mutableBitmap);

    }

    /**
     * HMS maps version of bitmapDescriptorFromVectorIntrinsicSize.
     */
    public com.huawei.hms.maps.model.BitmapDescriptor hmsbitmapDescriptorFromVectorIntrinsicSize(@DrawableRes int vectorDrawableResourceId) {
        Drawable vectorDrawable = getResources().getDrawable(vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    private void initFragmentManager(){
        // Takes the activity-level manager from MainActivity.Current rather than the fragment's
        // parent manager.
        fragmentManager = MainActivity.Current.getSupportFragmentManager();
    }


    @Override
    public @NonNull
    CreationExtras getDefaultViewModelCreationExtras() {
        // No creation extras are supplied to ViewModel factories for this fragment.
        return CreationExtras.Empty.INSTANCE;
    }

}

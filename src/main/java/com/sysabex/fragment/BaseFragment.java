/*
 * Abstract fragment that inflates the layout named by layoutId, records itself as the activity's
 * active fragment, and then runs three overridable hooks from onViewCreated in a fixed order:
 * setViewRef, handler and created. Subclasses set layoutId before the view is created. They
 * override the hooks to find views, build a Handler and start work. The remaining methods turn
 * drawable resources into map marker icons for both Google Maps and HMS maps. An icon is either
 * scaled to a 50 dp square, drawn at the drawable's intrinsic size, or given a text label painted
 * over the drawable.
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
import com.sysabex.util.Config;

import androidx.core.content.ContextCompat;

public abstract class BaseFragment extends Fragment {
    /**
     * The view this fragment inflated in onCreateView.
     */
    public View view;
    /**
     * Layout resource inflated in onCreateView; it starts at 0, so a subclass must assign it
     * before the view is created, as SelectGroupFragment does in its constructor.
     */
    public int layoutId;
    /**
     * Set from the activity's support fragment manager each time onCreateView runs; null before
     * that.
     */
    public FragmentManager fragmentManager;
    /**
     * Created lazily by getRunner and kept for the life of this fragment object.
     */
    private TaskRunner taskRunner;
    /**
     * Left null here; subclasses assign it in their handler() hook.
     */
    public Handler handler;

    /**
     * This pops only when the back stack holds more than one entry. With zero or one entries,
     * nothing happens.
     */
    public void onBackPressed(){
        // Zero stands for the entry count when the activity has no support fragment manager.
        int size =  0;
        if(MainActivity.Current.getSupportFragmentManager() != null){
            size = MainActivity.Current.getSupportFragmentManager().getBackStackEntryCount();
        }
        if(size > 1)
            MainActivity.Current.getSupportFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        view = inflater.inflate(layoutId, container, false);
        initFragmentManager();
        // Each fragment that creates its view overwrites the activity's activeFragment, so the
        // last one to do so is the one recorded.
        MainActivity.Current.activeFragment = this;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The hooks run in this order so views found in setViewRef are ready for handler and
        // created; a subclass's handler or created may depend on fields that its setViewRef
        // filled.
        setViewRef(view);
        handler();
        created(savedInstanceState);
    }

    /**
     * Returns the same TaskRunner on every call for this fragment, creating it on the first.
     */
    public TaskRunner getRunner(){
        if(taskRunner == null){
            taskRunner = new TaskRunner();
        }
        return taskRunner;
    }

    /**
     * Hook called last from onViewCreated; savedInstanceState is null when the fragment is not
     * being restored. Empty by default.
     */
    public void created(Bundle savedInstanceState){

    }
    /**
     * Hook called between setViewRef and created; empty by default.
     */
    public void handler(){

    }

    /**
     * Hook called first from onViewCreated with the inflated view, for looking up child views;
     * empty by default.
     */
    public void setViewRef(View view){

    }

    /**
     * Decodes the resource as a raster image and scales it, without filtering, to a 50 dp square;
     * at density 3.0 that is (int)(50 * 3.0) = 150 px per side. The result is an unlabelled Google
     * Maps marker icon.
     */
    public BitmapDescriptor bitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId) {
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        int width = height;

        Bitmap mutableBitmap =BitmapFactory.decodeResource(getResources(),vectorDrawableResourceId);

        mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap,width,height,false);

        return BitmapDescriptorFactory.fromBitmap(mutableBitmap);

    }

    /**
     * Stretches the drawable over a 50 dp square and writes a black 9 dp label along its bottom
     * edge, cut with an ellipsis at the end when it is wider than the square.
     */
    public BitmapDescriptor bitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId,String text) {
        // Text that Config.isNotNull rejects is replaced by a dash, so some label is always drawn.
        if(!Config.isNotNull(text)){
            text = "-";
        }

        float scale = getContext().getResources().getDisplayMetrics().density;

        // Height and width are equal; at density 2.75 both are (int)(50 * 2.75) = 137 px, as the
        // cast drops the fraction.
        int height = (int) (50 * scale);
        int width = height;
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, width, height);

        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The drawable is painted onto a blank bitmap of the same square.
        Canvas canvas = new Canvas(mutableBitmap);
        vectorDrawable.draw(canvas);

        // Object for TextPaint
        TextPaint paint = new TextPaint();

        // Properties of texts
        paint.setColor(Color.BLACK);

        // Asks for a typeface by family name; Typeface.create falls back to a default family when
        // the name matches none.
        paint.setTypeface(Typeface.create("roboto_medium", Typeface.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(9 * scale);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setLinearText(true);

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        // Ellipsizes to the bitmap width in pixels; at density 2.0 the label may span 100 px
        // before its tail becomes an ellipsis.
        CharSequence finalText = TextUtils.ellipsize(text,
                paint,
                width,
                TextUtils.TruncateAt.END);

        // The baseline sits on the bitmap's bottom row and x starts at 0 with left alignment, so
        // the label hugs the lower left corner.
        int y = mutableBitmap.getHeight();
        canvas.drawText(finalText,0, finalText.length(),0, y, paint);

        return BitmapDescriptorFactory.fromBitmap(mutableBitmap);

    }

    /**
     * Draws the drawable at its intrinsic size and paints a white label over it, with text size
     * and position derived from the label's length.
     */
    public BitmapDescriptor bitmapDescriptorFromVectorSVG(@DrawableRes int vectorDrawableResourceId,String text) {
        if(!Config.isNotNull(text)){
            text = "-";
        }

        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        // The bitmap matches the drawable's intrinsic size in pixels, so this icon is not rescaled
        // to 50 dp as in the labelled bitmapDescriptorFromVector.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        float scale = this.getContext().getResources().getDisplayMetrics().density;

        Canvas mCanvas = new Canvas(bitmap);
        vectorDrawable.draw(mCanvas);

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        // The text shrinks by one dp per character. For example, 3 characters at density 2.0 gives
        // (15 - 3) * 2 = 24 px. At 14 or more characters it stays at 1 dp.
        mTextPaint.setTextSize(Math.max(15-text.length(), 1) * scale);

        Rect mTextBounds = new Rect();

        int mXTextPos;
        int mYTextPos;

        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // Baseline sits 10 px below the vertical centre; for a 96 px high bitmap that is 96 / 2 +
        // 10 = 58.
        mYTextPos = (bitmap.getHeight()/2) + 10;
        // All integer division: a 96 px wide bitmap with the two-character label "12" gives 96 / 3
        // - 10 / 2 = 32 - 5 = 27.
        mXTextPos = bitmap.getWidth() / (text.length()+1) - (10 / text.length());

        mCanvas.drawText(text, mXTextPos, mYTextPos, mTextPaint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * Renders the drawable at its intrinsic width and height with no label, so the icon size comes
     * from the drawable resource alone.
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
     * Same rendering as bitmapDescriptorFromVectorIntrinsicSize, except that the drawable is
     * loaded through ContextCompat with this fragment's context.
     */
    public BitmapDescriptor bitmapDescriptorFromVectorSVG(@DrawableRes int vectorDrawableResourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * HMS maps counterpart of the one-argument bitmapDescriptorFromVector: same decode and
     * unfiltered 50 dp scaling, wrapped by the HMS BitmapDescriptorFactory.
     */
    public com.huawei.hms.maps.model.BitmapDescriptor hmsbitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId) {
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        int width = height;

        Bitmap mutableBitmap =BitmapFactory.decodeResource(getResources(),vectorDrawableResourceId);

        mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap,width,height,false);

        return com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(mutableBitmap);
    }

    /**
     * HMS maps counterpart of the labelled bitmapDescriptorFromVector, with the same dash
     * substitution, 9 dp black label and end ellipsis.
     */
    public com.huawei.hms.maps.model.BitmapDescriptor hmsbitmapDescriptorFromVector(@DrawableRes int vectorDrawableResourceId,String text) {
        if(!Config.isNotNull(text)){
            text = "-";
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
     * HMS maps counterpart of the labelled bitmapDescriptorFromVectorSVG, with the same white
     * label placed by label length.
     */
    public com.huawei.hms.maps.model.BitmapDescriptor hmsbitmapDescriptorFromVectorSVG(@DrawableRes int vectorDrawableResourceId,String text) {
        if(!Config.isNotNull(text)){
            text = "-";
        }

        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        float scale = this.getContext().getResources().getDisplayMetrics().density;

        Canvas mCanvas = new Canvas(bitmap);
        vectorDrawable.draw(mCanvas);

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        // Unlike the Google Maps variant, the size is not clamped at 1 dp; a five-character label
        // at density 3.0 gives (15 - 5) * 3 = 30 px.
        mTextPaint.setTextSize((15-text.length()) * scale);

        Rect mTextBounds = new Rect();

        int mXTextPos;
        int mYTextPos;

        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        mYTextPos = (bitmap.getHeight()/2) + 10;
        mXTextPos = bitmap.getWidth() / (text.length()+1) - (10 / text.length());

        mCanvas.drawText(text, mXTextPos, mYTextPos, mTextPaint);

        return com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * HMS maps counterpart of the one-argument bitmapDescriptorFromVectorSVG.
     */
    public com.huawei.hms.maps.model.BitmapDescriptor hmsbitmapDescriptorFromVectorSVG(@DrawableRes int vectorDrawableResourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);

    }

    /**
     * HMS maps counterpart of bitmapDescriptorFromVectorIntrinsicSize, loading the drawable
     * through getResources.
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
        // Takes the manager from the activity held in MainActivity.Current, so the field is the
        // activity-level manager even for a nested fragment.
        fragmentManager = MainActivity.Current.getSupportFragmentManager();
    }

    @Override
    public @NonNull
    CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies no creation extras, so ViewModels built through the default factory get none of
        // the keys the fragment would otherwise provide, such as its arguments.
        return CreationExtras.Empty.INSTANCE;
    }

}

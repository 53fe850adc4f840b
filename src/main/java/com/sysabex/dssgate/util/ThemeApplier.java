/*
 * Applies colours and drawables from the current DGTheme to individual views. Each public method
 * fetches the theme from AppContext for its Context at call time, turns the theme's resource ids
 * into colours or drawables, and sets them on the view, so a theme change affects only views
 * styled afterwards. The Fragment constructor reads getContext at construction time, which is null
 * for a fragment that is not yet attached.
 */
package com.sysabex.dssgate.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.sysabex.dssgate.AppContext;
import com.sysabex.dssgate.DGTheme;
import com.sysabex.dssgate.R;

import java.lang.reflect.Field;

import androidx.core.content.ContextCompat;

public class ThemeApplier {

    private Context context;

    public ThemeApplier(Context context) {
        this.context = context;
    }

    public ThemeApplier(Fragment fragment) {
        this.context = fragment.getContext();
    }

    /**
     * Turns a colour resource id into an ARGB int, using Context.getColor on API 23 and later and
     * the older Resources.getColor below that.
     */
    private int resolveColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return context.getColor(colorRes);
        return context.getResources().getColor(colorRes);
    }

    /**
     * A StateListDrawable uses the first state that matches, so checked boxes show checkedState
     * and all others match the negated attribute and show uncheckedState.
     */
    private Drawable createStateDrawable(int checkedState, int uncheckedState) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, getDrawable(checkedState));
        states.addState(new int[]{-android.R.attr.state_checked}, getDrawable(uncheckedState));
        return states;
    }

    /**
     * Sets two private TextInputLayout fields by reflection; a state spec of 0 matches any state,
     * so the hint shows one colour whether or not the field has focus. If either field is not
     * found, the stack trace is printed and the layout keeps its current colours.
     */
    private static void setTextInputColors(TextInputLayout layout, int color) {
        try {
            Field defaultTextColor = TextInputLayout.class.getDeclaredField("defaultHintTextColor");
            defaultTextColor.setAccessible(true);
            defaultTextColor.set(layout, new ColorStateList(new int[][]{{0}}, new int[]{color}));
            Field focusedTextColor = TextInputLayout.class.getDeclaredField("focusedTextColor");
            focusedTextColor.setAccessible(true);
            focusedTextColor.set(layout, new ColorStateList(new int[][]{{0}}, new int[]{color}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Drawable getDrawable(int drawableId) {
        // Context.getDrawable requires API 21; createStateDrawable and applyRoundedButtonStyle
        // both depend on it.
        return context.getDrawable(drawableId);
    }

    public void applyBackground(View view) {
        DGTheme theme = AppContext.getInstance().getTheme(context);
        int backgroundColor = ContextCompat.getColor(context, theme.getBackgroundColor());
        setViewBackground(view, backgroundColor);
    }

    public void setViewBackground(View view, int backgroundColor) {
        view.setBackgroundColor(backgroundColor);
    }

    public void applyPositiveButtonStyle(Button button) {
        DGTheme theme = AppContext.getInstance().getTheme(context);
        // SRC_ATOP tints the existing background and keeps its shape and alpha; the fill colour
        // comes from AccountUtils while the text colour comes from resolveColor.
        button.getBackground().setColorFilter(AccountUtils.getColor(context, theme.getPositiveButtonBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
        button.setTextColor(resolveColor(theme.getPositiveButtonTextColor()));
    }

    public void applyCheckBoxStyle(CheckBox checkBox) {
        DGTheme theme = AppContext.getInstance().getTheme(context);

        Drawable drawable = createStateDrawable(theme.getCheckBoxActiveIcon(), theme.getCheckBoxPassiveIcon());
        checkBox.setButtonDrawable(drawable);

    }

    public void applyEditTextStyle(EditText editText) {
        DGTheme theme = AppContext.getInstance().getTheme(context);

        editText.setTextColor(resolveColor(theme.getDescriptionTextColor()));
        ColorStateList colorStateList = ColorStateList.valueOf(resolveColor(theme.getDescriptionTextColor()));
    }

    public void applyTitleStyle(TextView titleTextView) {
        DGTheme theme = AppContext.getInstance().getTheme(context);
        titleTextView.setTextColor(resolveColor(theme.getTitleLabelColor()));
    }

    public void applyRoundedButtonStyle(AppCompatButton roundedButton, boolean isTransparentButton) {
        final DGTheme theme = AppContext.getInstance().getTheme(context);
        // mutate gives this button its own drawable state, so changing its colour and stroke does
        // not alter other users of dg_bg_rounded; the cast requires the resource to inflate to a
        // GradientDrawable.
        GradientDrawable bg = (GradientDrawable) getDrawable(R.drawable.dg_bg_rounded).mutate();

        int strokeColor;
        int textColor;
        int bgColor;

        // The transparent style uses the theme's text and border colours over a clear fill; the
        // filled style uses the fill colour for the border too, so the stroke blends into the
        // fill.
        if (isTransparentButton) {
            textColor = theme.getRoundedTransparentButtonTextColor();
            strokeColor = theme.getRoundedTransparentButtonBorderColor();
            // This holds a resource id rather than a colour, because resolveColor below converts
            // every branch's value the same way.
            bgColor = android.R.color.transparent;
        } else {

            textColor = theme.getRoundedFillButtonTextColor();
            strokeColor = theme.getRoundedFillButtonBackgroundColor();
            bgColor = theme.getRoundedFillButtonBackgroundColor();
        }

        bg.setColor(resolveColor(bgColor));
        // The stroke width comes from a dimension resource, converted to whole pixels.
        bg.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.dg_margin_ultra_tiny), resolveColor(strokeColor));
        roundedButton.setBackgroundDrawable(bg);
        roundedButton.setTextColor(resolveColor(textColor));
    }

    /**
     * The hint takes the title colour, while the inner EditText, when present, takes the
     * description colour through applyEditTextStyle.
     */
    public void applyInputLayoutStyle(TextInputLayout inputLayout) {
        EditText editTextChild = inputLayout.getEditText();
        DGTheme theme = AppContext.getInstance().getTheme(context);
        setTextInputColors(inputLayout, resolveColor(theme.getTitleLabelColor()));
        if (editTextChild != null) {
            applyEditTextStyle(editTextChild);
        }
    }

    public void applyNegativeButtonStyle(Button button) {
        DGTheme theme = AppContext.getInstance().getTheme(context);
        // Mirrors the positive style, using the theme's negative-button colours.
        button.getBackground().setColorFilter(AccountUtils.getColor(context, theme.getNegativeButtonBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
        button.setTextColor(resolveColor(theme.getNegativeButtonTextColor()));
    }

    public void applyDescriptionStyle(TextView appDescTextView) {
        DGTheme theme = AppContext.getInstance().getTheme(context);
        appDescTextView.setTextColor(resolveColor(theme.getDescriptionTextColor()));

    }
}

/*
 * Shows a list of languages in a dropdown PopupWindow anchored to a view and reports the ISO code
 * of the tapped entry. show calls setupPopup, which builds a ScrollView holding a vertical
 * LinearLayout of text items through createContentView, addItems and createItemView, then styles
 * the window. Each item carries its ISO code as its view tag. A tap dismisses the popup and passes
 * that tag to onSelectListener. Colors and typeface come from Theme, with fallbacks when a color
 * is missing.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.usercentrics.sdk.ui.components.UCTextView;

import compat.ColorLookup;

import dimension.DimensionUtils;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import language.LanguageOption;

import res.ColorIds;
import res.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import theme.Theme;

import widget.PopupCompat;

public final class LanguagePopup implements PopupWindow.OnDismissListener {
    public final Context context;
    public final Theme cmpTheme;
    /**
     * A single PopupWindow is created per instance, and each call to setupPopup replaces its
     * content view.
     */
    public final PopupWindow popupWindow;
    /**
     * Stays null until setOnItemSelectedListener is called. Until then a tap only dismisses the
     * popup.
     */
    public Function1<? super String, Unit> onSelectListener;

    public LanguagePopup(Context context, Theme theme) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        this.context = context;
        this.cmpTheme = theme;
        this.popupWindow = new PopupWindow();
    }

    /**
     * languages must hold at least one entry, since next() is called before hasNext(). The loop
     * returns after adding the last item. For three languages the bottom paddings are 16dp, 16dp
     * and 8dp.
     */
    public final void addItems(ViewGroup viewGroup, List<LanguageOption> languages, String selectedIsoCode) {
        Iterator<LanguageOption> it = languages.iterator();
        while (true) {
            LanguageOption item = it.next();
            boolean hasNext = it.hasNext();
            // Non-last items get 16dp bottom padding. The last gets 8dp because the container adds
            // its own 16dp. An item is selected when its ISO code equals selectedIsoCode.
            viewGroup.addView(createItemView(item, hasNext ? getVerticalPadding() : getHorizontalPadding(), Intrinsics.areEqual(selectedIsoCode, item.getIsoCode())));
            if (!hasNext) {
                return;
            }
        }
    }

    public final Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        // The background has a 4dp corner radius and a 1dp border in the theme's border color.
        drawable.setCornerRadius(DimensionUtils.dpToPxFloat(4.0f, this.context));
        Integer background = this.cmpTheme.getColors().getBackgroundColor();
        // Opaque white is used when the theme has no background color.
        drawable.setColor(background != null ? background.intValue() : Color.WHITE);
        drawable.setStroke(DimensionUtils.dpToPx(1, this.context), this.cmpTheme.getColors().getBorderColor());
        return drawable;
    }

    public final View createContentView(List<LanguageOption> languages, String selectedIsoCode) {
        ScrollView scrollView = new ScrollView(this.context);
        LinearLayout linearLayout = new LinearLayout(scrollView.getContext());
        linearLayout.setId(ViewIds.languageList);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The list is padded 8dp at the start and end and 16dp at the top and bottom.
        linearLayout.setPaddingRelative(getHorizontalPadding(), getVerticalPadding(), getHorizontalPadding(), getVerticalPadding());
        addItems(linearLayout, languages, selectedIsoCode);
        scrollView.addView(linearLayout);
        return scrollView;
    }

    public final TextView createItemView(LanguageOption item, int bottom, boolean selected) {
        UCTextView itemView = new UCTextView(this.context);
        itemView.setTextSize(16.0f);
        itemView.setText(item.getLabel());
        // onItemClicked reads this tag back to learn which language was chosen.
        itemView.setTag(item.getIsoCode());
        // Every item gets 8dp on the top, start and end. The bottom padding is chosen by the
        // caller.
        itemView.setPaddingRelative(getHorizontalPadding(), getHorizontalPadding(), getHorizontalPadding(), bottom);
        Integer textColor = this.cmpTheme.getColors().getTextColor();
        // When the theme has no text color, the default text color resource is used.
        itemView.setTextColor(textColor != null ? textColor.intValue() : ColorLookup.getColor(itemView.getContext(), ColorIds.defaultText));
        itemView.setOnClickListener(view -> onItemClicked(view));
        // The selected item is bold.
        itemView.setTypeface(this.cmpTheme.getFonts().getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL);
        return itemView;
    }

    public final void dismissIfShowing() {
        if (this.popupWindow.isShowing()) {
            dismissPopup();
        }
    }

    public final void dismissPopup() {
        this.popupWindow.dismiss();
    }

    public final int getHorizontalPadding() {
        return DimensionUtils.dpToPx(8, this.context);
    }

    public final int getVerticalPadding() {
        return DimensionUtils.dpToPx(16, this.context);
    }

    public final void onItemClicked(View v) {
        // The popup is dismissed first, so it closes even when no listener is set or the tag is
        // not a String.
        dismissPopup();
        Object tag = v.getTag();
        // A tag that is not a String yields null, and no selection is reported.
        String isoCode = tag instanceof String ? (String) tag : null;
        if (isoCode != null) {
            Function1<? super String, Unit> listener = this.onSelectListener;
            if (listener != null) {
                listener.invoke(isoCode);
            }
        }
    }

    public final void setupPopup(List<LanguageOption> languages, String selectedIsoCode) {
        PopupWindow popupWindow = this.popupWindow;
        popupWindow.setContentView(createContentView(languages, selectedIsoCode));
        // The width is fixed at 200dp and the height follows the content.
        popupWindow.setWidth(DimensionUtils.dpToPx(200, this.context));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // A focusable popup that is touchable outside closes when the user touches outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Registers this instance so that onDismiss runs when the window closes.
        popupWindow.setOnDismissListener(this);
        popupWindow.setElevation(DimensionUtils.dpToPxFloat(12.0f, this.context));
        popupWindow.setBackgroundDrawable(createBackground());
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public final LanguagePopup setOnItemSelectedListener(Function1<? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onSelectListener = listener;
        return this;
    }

    public final void show(View anchor, List<LanguageOption> languages, String selectedIsoCode) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        Intrinsics.checkNotNullParameter(languages, "languages");
        Intrinsics.checkNotNullParameter(selectedIsoCode, "selectedIsoCode");
        setupPopup(languages, selectedIsoCode);
        // PopupCompat receives the anchor's width as its first offset argument and 0 for the other
        // two.
        PopupCompat.showAsDropDown(this.popupWindow, anchor, anchor.getWidth(), 0, 0);
    }

    @Override
    public void onDismiss() {
        // This dismisses again only if the window still reports that it is showing.
        dismissIfShowing();
    }
}

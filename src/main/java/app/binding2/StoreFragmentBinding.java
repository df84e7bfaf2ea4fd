/*
 * Connects the store screen layout to a data binding. The constructor maps all 51 tagged or
 * id-carrying views into one array and passes them by index to the base class. It then clears the
 * leftover tags, registers the binding on the root and marks it dirty. executeBindings then
 * applies a fixed set of settings: a click effect on five buttons and formatted hint-count text on
 * two labels. No variable or observable field feeds these settings, so they are reapplied only
 * after invalidateAll, which the constructor calls once.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import app.binding.ViewBindings2;

import com.game.paint.view.AppLoadingView;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public class StoreFragmentBinding extends StoreBindingBase {
    /**
     * Null, so mapBindings resolves no included layouts and every view comes from this layout
     * alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 1. Only bit 1 is ever tested.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootLayout;

    // Binding indices of the views that carry an id but no binding expression
    static {
        // Indices run from 8 through 50, 43 entries in all. Slots 0 to 7 hold the root and the
        // seven views whose tags are cleared in the constructor; together they fill the 51-slot
        // array.
        sViewsWithIds.put(R.id.store_promotion_bottom_bg, 8);
        sViewsWithIds.put(R.id.subscription_layout, 9);
        sViewsWithIds.put(R.id.store_remove_ads, 10);
        sViewsWithIds.put(R.id.store_no_watermarks, 11);
        sViewsWithIds.put(R.id.store_unlock_images, 12);
        sViewsWithIds.put(R.id.store_unlimited_hints, 13);
        sViewsWithIds.put(R.id.year_subscription, 14);
        sViewsWithIds.put(R.id.monthly_subscription, 15);
        sViewsWithIds.put(R.id.year_subscription_icon, 16);
        sViewsWithIds.put(R.id.year_subscription_middle_line, 17);
        sViewsWithIds.put(R.id.year_subscription_title, 18);
        sViewsWithIds.put(R.id.year_subscription_price, 19);
        sViewsWithIds.put(R.id.year_subscription_free_trial, 20);
        sViewsWithIds.put(R.id.monthly_subscription_icon, 21);
        sViewsWithIds.put(R.id.monthly_subscription_middle_line, 22);
        sViewsWithIds.put(R.id.monthly_subscription_title, 23);
        sViewsWithIds.put(R.id.monthly_subscription_price, 24);
        sViewsWithIds.put(R.id.subscription_btn_text, 25);
        sViewsWithIds.put(R.id.subscription_btn_description, 26);
        sViewsWithIds.put(R.id.subscribe_description, 27);
        sViewsWithIds.put(R.id.one_time_purchase_layout, 28);
        sViewsWithIds.put(R.id.store_one_time_purchase, 29);
        sViewsWithIds.put(R.id.store_one_time_purchase_description, 30);
        sViewsWithIds.put(R.id.remove_all_ads, 31);
        sViewsWithIds.put(R.id.store_one_time_purchase_remove_ads_icon, 32);
        sViewsWithIds.put(R.id.store_one_time_purchase_middle_line, 33);
        sViewsWithIds.put(R.id.store_one_time_purchase_price_text, 34);
        sViewsWithIds.put(R.id.store_one_time_purchase_btn_text, 35);
        sViewsWithIds.put(R.id.store_hints_power_up_layout, 36);
        sViewsWithIds.put(R.id.store_hints_power_up, 37);
        sViewsWithIds.put(R.id.store_hints_power_up_description, 38);
        sViewsWithIds.put(R.id.store_12_hint_card, 39);
        sViewsWithIds.put(R.id.store_hints_power_up_hint_12_icon, 40);
        sViewsWithIds.put(R.id.store_12_hint_btn_text, 41);
        sViewsWithIds.put(R.id.store_100_hint_card, 42);
        sViewsWithIds.put(R.id.store_hints_power_up_hint_100_icon, 43);
        sViewsWithIds.put(R.id.store_100_hint_btn_text, 44);
        sViewsWithIds.put(R.id.store_unlimited_hint_card, 45);
        sViewsWithIds.put(R.id.store_hints_power_up_hint_max, 46);
        sViewsWithIds.put(R.id.store_hints_power_up_hint_max_icon, 47);
        sViewsWithIds.put(R.id.store_unlimited_hint_btn_text, 48);
        sViewsWithIds.put(R.id.activity_back, 49);
        sViewsWithIds.put(R.id.loading_view, 50);
    }

    public StoreFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 51 covers every index used by sViewsWithIds and by the tagged views;
        // the three-argument constructor then reads that array by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }

    public StoreFragmentBinding(DataBindingComponent root, @NonNull View view, Object[] objects) {
        // Each slot is cast to the type the base class expects at that position. A layout change
        // that moves an id to another index or changes a view's type fails here with
        // ClassCastException, or hands the base the wrong view.
        super(root, view, 0, (AppCompatImageView) objects[49], (AppLoadingView) objects[50], (FrameLayout) objects[15], (AppCompatImageView) objects[21], (Space) objects[22], (FontTextView) objects[24], (FontTextView) objects[23], (ConstraintLayout) objects[28], (ConstraintLayout) objects[31], (LinearLayout) objects[6], (FontTextView) objects[44], (ConstraintLayout) objects[42], (LinearLayout) objects[4], (FontTextView) objects[41], (ConstraintLayout) objects[39], (FontTextView) objects[37], (FontTextView) objects[38], (FontTextView) objects[5], (AppCompatImageView) objects[43], (FontTextView) objects[3], (AppCompatImageView) objects[40], (FontTextView) objects[46], (AppCompatImageView) objects[47], (ConstraintLayout) objects[36], (LinearLayout) objects[11], (FontTextView) objects[29], (LinearLayout) objects[2], (FontTextView) objects[35], (FontTextView) objects[30], (Space) objects[33], (FontTextView) objects[34], (AppCompatImageView) objects[32], (AppCompatImageView) objects[8], (LinearLayout) objects[10], (LinearLayout) objects[7], (FontTextView) objects[48], (ConstraintLayout) objects[45], (LinearLayout) objects[13], (LinearLayout) objects[12], (FrameLayout) objects[27], (FontTextView) objects[26], (ConstraintLayout) objects[1], (FontTextView) objects[25], (ConstraintLayout) objects[9], (FrameLayout) objects[14], (FontTextView) objects[20], (AppCompatImageView) objects[16], (Space) objects[17], (FontTextView) objects[19], (FontTextView) objects[18]);
        this.rootLayout = (FrameLayout) objects[0];
        // The root and the seven views used in executeBindings get their tags reset to null once
        // mapping has located them, so no mapping tag stays on them.
        this.rootLayout.setTag((Object) null);
        this.hint100Button.setTag((Object) null);
        this.hint12Button.setTag((Object) null);
        this.hint100Text.setTag((Object) null);
        this.hint12Text.setTag((Object) null);
        this.oneTimePurchaseButton.setTag((Object) null);
        this.unlimitedHintButton.setTag((Object) null);
        this.subscriptionButton.setTag((Object) null);
        // Registers this binding on the root view so it can later be retrieved from that view.
        setRootTag(view);
        // Sets bit 1 and requests a rebind, so the settings in executeBindings are applied on the
        // next binding pass rather than inside the constructor.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long j;
        // Flags are read and cleared under the same lock invalidateAll uses, so an invalidation
        // that arrives after the snapshot survives and triggers another run. Example: after
        // invalidateAll, j is 1 and the block runs; a second call with no new invalidation sees 0
        // and does nothing.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((j & 1) != 0) {
            ViewBindings2.setClickEffect(this.hint100Button, true);
            ViewBindings2.setClickEffect(this.hint12Button, true);
            // Both labels share one string resource and differ only in the number text, "100" or
            // "12"; the trailing 14 is passed through unchanged to the helper.
            ViewBindings2.setTextWithNumber(this.hint100Text, R.string.store_hints_power_up_hint, "100", 14);
            ViewBindings2.setTextWithNumber(this.hint12Text, R.string.store_hints_power_up_hint, "12", 14);
            ViewBindings2.setClickEffect(this.oneTimePurchaseButton, true);
            ViewBindings2.setClickEffect(this.unlimitedHintButton, true);
            ViewBindings2.setClickEffect(this.subscriptionButton, true);
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are registered here, so a field change never marks the binding
        // dirty or schedules a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll until the next run.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Every variable id is reported as handled, but nothing is stored and executeBindings
        // reads no variables, so calling this changes no view.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which is enough because bit 1 is the only flag;
            // requestRebind then schedules executeBindings.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}

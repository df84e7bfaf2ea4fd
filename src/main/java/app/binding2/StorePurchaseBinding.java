/*
 * Data-binding class for the store purchase screen. mapBindings fills a 51-slot array from the
 * root, using the static id table for slots 8 to 50. The second constructor casts each slot into
 * the matching StoreBindingBase field, clears view tags and calls invalidateAll. invalidateAll
 * marks the one dirty bit and requests a rebind. executeBindings then takes and clears the flags
 * under the lock and, when the bit is set, gives the purchase buttons a click effect and fills the
 * two hint-count labels. No variable or observed field feeds the views, so only invalidateAll
 * triggers that work.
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
import android.widget.Space;

import app.binding.ViewBindings2;
import com.game.paint.view.AppLoadingView;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

public class StorePurchaseBinding extends StoreBindingBase {
	@Nullable
	public static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	public static final SparseIntArray sViewsWithIds;
	@NonNull
	public final FrameLayout rootLayout;
	/**
	 * Starts with every bit set; the constructor's invalidateAll replaces this with 1 before any
	 * binding runs.
	 */
	public long dirtyFlags = -1;

	static {
		sIncludes = null;
		// Maps each view id to its slot in the array mapBindings fills; slots 0 to 7 are not
		// listed here.
		sViewsWithIds = new SparseIntArray();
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

	public StorePurchaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 51 is the array length, one past the highest slot, 50.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
	}

	public StorePurchaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Each index must name the slot its view landed in, and each cast must match that view's
		// class and the superclass parameter order. A mismatch throws ClassCastException or binds
		// a view to the wrong field.
		super(bindingComponent, root, 0, (AppCompatImageView) bindings[49], (AppLoadingView) bindings[50], (FrameLayout) bindings[15], (AppCompatImageView) bindings[21], (Space) bindings[22], (FontTextView) bindings[24], (FontTextView) bindings[23], (ConstraintLayout) bindings[28], (ConstraintLayout) bindings[31], (LinearLayout) bindings[6], (FontTextView) bindings[44], (ConstraintLayout) bindings[42], (LinearLayout) bindings[4], (FontTextView) bindings[41], (ConstraintLayout) bindings[39], (FontTextView) bindings[37], (FontTextView) bindings[38], (FontTextView) bindings[5], (AppCompatImageView) bindings[43], (FontTextView) bindings[3], (AppCompatImageView) bindings[40], (FontTextView) bindings[46], (AppCompatImageView) bindings[47], (ConstraintLayout) bindings[36], (LinearLayout) bindings[11], (FontTextView) bindings[29], (LinearLayout) bindings[2], (FontTextView) bindings[35], (FontTextView) bindings[30], (Space) bindings[33], (FontTextView) bindings[34], (AppCompatImageView) bindings[32], (AppCompatImageView) bindings[8], (LinearLayout) bindings[10], (LinearLayout) bindings[7], (FontTextView) bindings[48], (ConstraintLayout) bindings[45], (LinearLayout) bindings[13], (LinearLayout) bindings[12], (FrameLayout) bindings[27], (FontTextView) bindings[26], (ConstraintLayout) bindings[1], (FontTextView) bindings[25], (ConstraintLayout) bindings[9], (FrameLayout) bindings[14], (FontTextView) bindings[20], (AppCompatImageView) bindings[16], (Space) bindings[17], (FontTextView) bindings[19], (FontTextView) bindings[18]);
		rootLayout = (FrameLayout) bindings[0];
		// Tags are cleared on the root and on the seven views that executeBindings styles.
		rootLayout.setTag(null);
		store100HintBtn.setTag(null);
		store12HintBtn.setTag(null);
		storeHintsPowerUpHint100.setTag(null);
		storeHintsPowerUpHint12.setTag(null);
		storeOneTimePurchaseBtn.setTag(null);
		storeUnlimitedHintBtn.setTag(null);
		subscriptionBtnLayout.setTag(null);
		// Stores this binding on the root view so the data-binding library can find it from that
		// view later.
		setRootTag(root);
		// Lowers dirtyFlags from -1 to 1 and schedules the first executeBindings.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigned rather than ORed, since 0x1 is the only bit the class reads.
			dirtyFlags = 1;
		}
		// Requested after the lock is released, so the scheduling never runs while the lock is
		// held.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True from construction until executeBindings clears the flags, and again after each
			// later invalidateAll.
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Reports every variable id as handled but stores nothing, since no binding here reads a
		// variable.
		return true;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observed fields exist, so a change never marks anything dirty.
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Reading and zeroing under one lock means an invalidateAll arriving while the views
			// update below sets the bit again and triggers another pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Constant bindings, applied once after invalidateAll()
		if ((dirtyFlags & 0x1) != 0) {
			// Example: after construction the flags are 1, so the first executeBindings runs this
			// block and leaves the flags at 0; a second call without invalidateAll skips it.
			ViewBindings2.setClickEffect(this.store100HintBtn, true);
			ViewBindings2.setClickEffect(this.store12HintBtn, true);
			// Both hint labels use the same string resource and differ only in the number
			// argument, "100" here and "12" below.
			ViewBindings2.setTextWithNumber(this.storeHintsPowerUpHint100, R.string.store_hints_power_up_hint, "100", 20);
			ViewBindings2.setTextWithNumber(this.storeHintsPowerUpHint12, R.string.store_hints_power_up_hint, "12", 20);
			ViewBindings2.setClickEffect(this.storeOneTimePurchaseBtn, true);
			ViewBindings2.setClickEffect(this.storeUnlimitedHintBtn, true);
			ViewBindings2.setClickEffect(this.subscriptionBtnLayout, true);
		}
	}
}

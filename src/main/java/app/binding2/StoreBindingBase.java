/*
 * Holds one typed, final reference per view of the store layout, so screen code reaches each view
 * directly. The concrete StorePurchaseBinding hands every view to the protected constructor, which
 * stores each one once, and nothing here reassigns them. The static inflate is the way in: it
 * inflates the layout with no parent and wraps the root in that subclass, returned as this base
 * type. Fields, parameters and assignments all run in name order, so a new view needs a field, a
 * parameter and an assignment at the same sorted place.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.game.paint.view.AppLoadingView;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

/**
 * The views of the store screen (layout activity_promotion_store) that StorePurchaseBinding binds,
 * one field per view, in the order its constructor passes them.
 */
public abstract class StoreBindingBase extends ViewDataBinding {
	@NonNull
	public final AppCompatImageView activityBack;
	/**
	 * Typed as the app's own AppLoadingView, so its own methods can be called without a cast.
	 */
	@NonNull
	public final AppLoadingView loadingView;
	/**
	 * The monthly group runs from this FrameLayout through its icon, Space, price and title. The
	 * year group near the end repeats that pattern and adds yearSubscriptionFreeTrial.
	 */
	@NonNull
	public final FrameLayout monthlySubscription;
	@NonNull
	public final AppCompatImageView monthlySubscriptionIcon;
	/**
	 * A Space draws nothing, so this field and the other two MiddleLine fields are useful only for
	 * their position, size or visibility.
	 */
	@NonNull
	public final Space monthlySubscriptionMiddleLine;
	@NonNull
	public final FontTextView monthlySubscriptionPrice;
	@NonNull
	public final FontTextView monthlySubscriptionTitle;
	@NonNull
	public final ConstraintLayout oneTimePurchaseLayout;
	@NonNull
	public final ConstraintLayout removeAllAds;
	/**
	 * The 100 and 12 hint entries share one shape: a LinearLayout button, its FontTextView text
	 * and a ConstraintLayout card. The unlimited entry repeats that shape further down.
	 */
	@NonNull
	public final LinearLayout store100HintBtn;
	@NonNull
	public final FontTextView store100HintBtnText;
	@NonNull
	public final ConstraintLayout store100HintCard;
	/**
	 * store100HintBtn sorts before store12HintBtn because the character 0 comes before 2, so the
	 * order is by text, not by number.
	 */
	@NonNull
	public final LinearLayout store12HintBtn;
	@NonNull
	public final FontTextView store12HintBtnText;
	@NonNull
	public final ConstraintLayout store12HintCard;
	/**
	 * The hints power-up block holds a heading and a description, then a FontTextView paired with
	 * an icon view for each of 100, 12 and Max. It ends with the ConstraintLayout
	 * storeHintsPowerUpLayout, which sorts after the Hint fields because H precedes L.
	 */
	@NonNull
	public final FontTextView storeHintsPowerUp;
	@NonNull
	public final FontTextView storeHintsPowerUpDescription;
	@NonNull
	public final FontTextView storeHintsPowerUpHint100;
	@NonNull
	public final AppCompatImageView storeHintsPowerUpHint100Icon;
	@NonNull
	public final FontTextView storeHintsPowerUpHint12;
	@NonNull
	public final AppCompatImageView storeHintsPowerUpHint12Icon;
	@NonNull
	public final FontTextView storeHintsPowerUpHintMax;
	@NonNull
	public final AppCompatImageView storeHintsPowerUpHintMaxIcon;
	@NonNull
	public final ConstraintLayout storeHintsPowerUpLayout;
	/**
	 * storeNoWatermarks, storeRemoveAds, storeUnlimitedHints and storeUnlockImages are all
	 * LinearLayouts, and they are spread out here only by name order.
	 */
	@NonNull
	public final LinearLayout storeNoWatermarks;
	/**
	 * The one-time purchase block holds a heading, a LinearLayout button with its text, a
	 * description, a Space, a price text and an icon view.
	 */
	@NonNull
	public final FontTextView storeOneTimePurchase;
	@NonNull
	public final LinearLayout storeOneTimePurchaseBtn;
	@NonNull
	public final FontTextView storeOneTimePurchaseBtnText;
	@NonNull
	public final FontTextView storeOneTimePurchaseDescription;
	@NonNull
	public final Space storeOneTimePurchaseMiddleLine;
	@NonNull
	public final FontTextView storeOneTimePurchasePriceText;
	@NonNull
	public final AppCompatImageView storeOneTimePurchaseRemoveAdsIcon;
	@NonNull
	public final AppCompatImageView storePromotionBottomBg;
	@NonNull
	public final LinearLayout storeRemoveAds;
	@NonNull
	public final LinearLayout storeUnlimitedHintBtn;
	@NonNull
	public final FontTextView storeUnlimitedHintBtnText;
	@NonNull
	public final ConstraintLayout storeUnlimitedHintCard;
	/**
	 * storeUnlimitedHints comes after the unlimited hint card because a lower-case s sorts after
	 * the upper-case B and C in storeUnlimitedHintBtn and storeUnlimitedHintCard.
	 */
	@NonNull
	public final LinearLayout storeUnlimitedHints;
	@NonNull
	public final LinearLayout storeUnlockImages;
	/**
	 * subscribeDescription comes before the subscriptionBtn fields because b sorts before p.
	 */
	@NonNull
	public final FrameLayout subscribeDescription;
	@NonNull
	public final FontTextView subscriptionBtnDescription;
	@NonNull
	public final ConstraintLayout subscriptionBtnLayout;
	@NonNull
	public final FontTextView subscriptionBtnText;
	@NonNull
	public final ConstraintLayout subscriptionLayout;
	@NonNull
	public final FrameLayout yearSubscription;
	@NonNull
	public final FontTextView yearSubscriptionFreeTrial;
	@NonNull
	public final AppCompatImageView yearSubscriptionIcon;
	@NonNull
	public final Space yearSubscriptionMiddleLine;
	@NonNull
	public final FontTextView yearSubscriptionPrice;
	@NonNull
	public final FontTextView yearSubscriptionTitle;

	/**
	 * localFieldCount is handed to ViewDataBinding as the number of observable fields the subclass
	 * tracks. Many neighbouring parameters share a type, so two swapped arguments still compile
	 * and show up only as the wrong view on screen.
	 */
	protected StoreBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
							   AppCompatImageView activityBack,
							   AppLoadingView loadingView,
							   FrameLayout monthlySubscription,
							   AppCompatImageView monthlySubscriptionIcon,
							   Space monthlySubscriptionMiddleLine,
							   FontTextView monthlySubscriptionPrice,
							   FontTextView monthlySubscriptionTitle,
							   ConstraintLayout oneTimePurchaseLayout,
							   ConstraintLayout removeAllAds,
							   LinearLayout store100HintBtn,
							   FontTextView store100HintBtnText,
							   ConstraintLayout store100HintCard,
							   LinearLayout store12HintBtn,
							   FontTextView store12HintBtnText,
							   ConstraintLayout store12HintCard,
							   FontTextView storeHintsPowerUp,
							   FontTextView storeHintsPowerUpDescription,
							   FontTextView storeHintsPowerUpHint100,
							   AppCompatImageView storeHintsPowerUpHint100Icon,
							   FontTextView storeHintsPowerUpHint12,
							   AppCompatImageView storeHintsPowerUpHint12Icon,
							   FontTextView storeHintsPowerUpHintMax,
							   AppCompatImageView storeHintsPowerUpHintMaxIcon,
							   ConstraintLayout storeHintsPowerUpLayout,
							   LinearLayout storeNoWatermarks,
							   FontTextView storeOneTimePurchase,
							   LinearLayout storeOneTimePurchaseBtn,
							   FontTextView storeOneTimePurchaseBtnText,
							   FontTextView storeOneTimePurchaseDescription,
							   Space storeOneTimePurchaseMiddleLine,
							   FontTextView storeOneTimePurchasePriceText,
							   AppCompatImageView storeOneTimePurchaseRemoveAdsIcon,
							   AppCompatImageView storePromotionBottomBg,
							   LinearLayout storeRemoveAds,
							   LinearLayout storeUnlimitedHintBtn,
							   FontTextView storeUnlimitedHintBtnText,
							   ConstraintLayout storeUnlimitedHintCard,
							   LinearLayout storeUnlimitedHints,
							   LinearLayout storeUnlockImages,
							   FrameLayout subscribeDescription,
							   FontTextView subscriptionBtnDescription,
							   ConstraintLayout subscriptionBtnLayout,
							   FontTextView subscriptionBtnText,
							   ConstraintLayout subscriptionLayout,
							   FrameLayout yearSubscription,
							   FontTextView yearSubscriptionFreeTrial,
							   AppCompatImageView yearSubscriptionIcon,
							   Space yearSubscriptionMiddleLine,
							   FontTextView yearSubscriptionPrice,
							   FontTextView yearSubscriptionTitle) {
		// Java requires the super call first. ViewDataBinding keeps root as the binding's root
		// view and bindingComponent for its binding adapters.
		super(bindingComponent, root, localFieldCount);
		// Each argument is stored in the field of the same name. A blank final field left unset
		// here would stop compilation, so no field can be forgotten.
		this.activityBack = activityBack;
		this.loadingView = loadingView;
		this.monthlySubscription = monthlySubscription;
		this.monthlySubscriptionIcon = monthlySubscriptionIcon;
		this.monthlySubscriptionMiddleLine = monthlySubscriptionMiddleLine;
		this.monthlySubscriptionPrice = monthlySubscriptionPrice;
		this.monthlySubscriptionTitle = monthlySubscriptionTitle;
		this.oneTimePurchaseLayout = oneTimePurchaseLayout;
		this.removeAllAds = removeAllAds;
		this.store100HintBtn = store100HintBtn;
		this.store100HintBtnText = store100HintBtnText;
		this.store100HintCard = store100HintCard;
		this.store12HintBtn = store12HintBtn;
		this.store12HintBtnText = store12HintBtnText;
		this.store12HintCard = store12HintCard;
		this.storeHintsPowerUp = storeHintsPowerUp;
		this.storeHintsPowerUpDescription = storeHintsPowerUpDescription;
		this.storeHintsPowerUpHint100 = storeHintsPowerUpHint100;
		this.storeHintsPowerUpHint100Icon = storeHintsPowerUpHint100Icon;
		this.storeHintsPowerUpHint12 = storeHintsPowerUpHint12;
		this.storeHintsPowerUpHint12Icon = storeHintsPowerUpHint12Icon;
		this.storeHintsPowerUpHintMax = storeHintsPowerUpHintMax;
		this.storeHintsPowerUpHintMaxIcon = storeHintsPowerUpHintMaxIcon;
		this.storeHintsPowerUpLayout = storeHintsPowerUpLayout;
		this.storeNoWatermarks = storeNoWatermarks;
		this.storeOneTimePurchase = storeOneTimePurchase;
		this.storeOneTimePurchaseBtn = storeOneTimePurchaseBtn;
		this.storeOneTimePurchaseBtnText = storeOneTimePurchaseBtnText;
		this.storeOneTimePurchaseDescription = storeOneTimePurchaseDescription;
		this.storeOneTimePurchaseMiddleLine = storeOneTimePurchaseMiddleLine;
		this.storeOneTimePurchasePriceText = storeOneTimePurchasePriceText;
		this.storeOneTimePurchaseRemoveAdsIcon = storeOneTimePurchaseRemoveAdsIcon;
		this.storePromotionBottomBg = storePromotionBottomBg;
		this.storeRemoveAds = storeRemoveAds;
		this.storeUnlimitedHintBtn = storeUnlimitedHintBtn;
		this.storeUnlimitedHintBtnText = storeUnlimitedHintBtnText;
		this.storeUnlimitedHintCard = storeUnlimitedHintCard;
		this.storeUnlimitedHints = storeUnlimitedHints;
		this.storeUnlockImages = storeUnlockImages;
		this.subscribeDescription = subscribeDescription;
		this.subscriptionBtnDescription = subscriptionBtnDescription;
		this.subscriptionBtnLayout = subscriptionBtnLayout;
		this.subscriptionBtnText = subscriptionBtnText;
		this.subscriptionLayout = subscriptionLayout;
		this.yearSubscription = yearSubscription;
		this.yearSubscriptionFreeTrial = yearSubscriptionFreeTrial;
		this.yearSubscriptionIcon = yearSubscriptionIcon;
		this.yearSubscriptionMiddleLine = yearSubscriptionMiddleLine;
		this.yearSubscriptionPrice = yearSubscriptionPrice;
		this.yearSubscriptionTitle = yearSubscriptionTitle;
	}

	/**
	 * Inflates activity_promotion_store and binds its views.
	 */
	@NonNull
	public static StoreBindingBase inflate(@NonNull LayoutInflater inflater) {
		// With a null parent and attachToRoot false, inflate returns the layout's root unattached
		// and without parent LayoutParams, so the caller still has to place it, for example with
		// setContentView. No DataBindingComponent is passed.
		return new StorePurchaseBinding(null, inflater.inflate(R.layout.activity_promotion_store, null, false));
	}
}

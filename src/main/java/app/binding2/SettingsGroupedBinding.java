/*
 * Wraps the inflated settings screen layout in one object that holds a typed reference to each of
 * its child views. The two inflate methods build the view tree, and bind then looks each child up
 * by resource ID and passes all of them to the constructor. A missing required view stops the
 * lookup and raises an exception that names it. A few views are optional and may be null on the
 * result. The fields are final and are set once, so a binding reflects the tree as it was when
 * bind ran.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.paint.view.ImageCropView;
import com.game.paint.view.StatusBarSafeView;
import com.game.paint.widget.FontTextView;
import com.paint.by.number.coloring.book.R;

/**
 * Each public field points into the view tree under rootView. The binding does not own those
 * views, so it stays valid only as long as the screen keeps that tree. Fields marked NonNull are
 * guaranteed non-null only for instances built by bind. The constructor itself checks nothing.
 */
public final class SettingsGroupedBinding implements ViewBinding {

    /**
     * The view this binding was built from. getRoot returns it, and bind searches under it for all
     * the other fields.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ConstraintLayout autoChangeColorLayout;

    @NonNull
    public final SwitchCompat autoChangeColorSwitch;

    @NonNull
    public final CardView bottomCard;

    @NonNull
    public final ConstraintLayout clearCacheLayout;

    @NonNull
    public final ConstraintLayout highlightAreasLayout;

    @NonNull
    public final AppCompatImageView imgAutoChangeColor;

    @NonNull
    public final AppCompatImageView imgHighlightAreas;

    @NonNull
    public final AppCompatImageView imgSettingsClearCache;

    @NonNull
    public final AppCompatImageView imgSettingsContactUs;

    @NonNull
    public final AppCompatImageView imgSettingsPrivacyPolicy;

    @NonNull
    public final AppCompatImageView imgSettingsPrivacyPolicyArrow;

    @NonNull
    public final AppCompatImageView imgSettingsRateUs;

    @NonNull
    public final AppCompatImageView imgSettingsRateUsArrow;

    @NonNull
    public final AppCompatImageView imgSettingsTermsOfService;

    @NonNull
    public final AppCompatImageView imgSettingsTermsOfServiceArrow;

    @NonNull
    public final AppCompatImageView imgVibration;

    @NonNull
    public final AppCompatImageView imgWidget;

    @NonNull
    public final AppCompatImageView ivHighlightAreasThumb;

    @NonNull
    public final AppCompatImageView ivHighlightAreasThumbBackground;

    @NonNull
    public final AppCompatImageView ivNavigation;

    @NonNull
    public final CardView middleCard;

    /**
     * Optional background view. bind stores it without a null check, so callers must test it for
     * null before use.
     */
    @Nullable
    public final ImageCropView pageBg;

    @NonNull
    public final CardView rateUsCard;

    @NonNull
    public final ConstraintLayout rateUsLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatImageView settingStoreArrow;

    @NonNull
    public final AppCompatImageView settingStoreIcon;

    @NonNull
    public final ConstraintLayout settingStoreLayout;

    @NonNull
    public final FontTextView settingStoreTitle;

    @NonNull
    public final ConstraintLayout settingsContactUsLayout;

    @NonNull
    public final ConstraintLayout settingsPrivatePolicyLayout;

    @NonNull
    public final ConstraintLayout settingsTermsOfServiceLayout;

    @NonNull
    public final StatusBarSafeView statusBarSafeView;

    /**
     * This switch and the next three SwitchCompat fields are optional, and each may be null on its
     * own. A caller should not assume that a non-null switch means its matching FontTextView label
     * is also present.
     */
    @Nullable
    public final SwitchCompat switchDoubleHints;

    @Nullable
    public final SwitchCompat switchOrientation;

    @Nullable
    public final SwitchCompat switchShowComplete;

    @Nullable
    public final SwitchCompat switchStars;

    @NonNull
    public final CardView topCard;

    @NonNull
    public final FontTextView tvAutoChangeColor;

    /**
     * Optional label that bind looks up but never checks. It can be null even when
     * switchDoubleHints is set, and the reverse can also happen.
     */
    @Nullable
    public final FontTextView tvDoubleHints;

    @NonNull
    public final FontTextView tvHighlightAreas;

    @Nullable
    public final FontTextView tvOrientation;

    @NonNull
    public final FontTextView tvSettingsTitle;

    @Nullable
    public final FontTextView tvShowComplete;

    @Nullable
    public final FontTextView tvStars;

    @NonNull
    public final FontTextView tvVersion;

    @NonNull
    public final FontTextView tvVibration;

    @NonNull
    public final FontTextView tvWidget;

    @NonNull
    public final ConstraintLayout vibrationLayout;

    @NonNull
    public final SwitchCompat vibrationSwitch;

    /**
     * Typed only as View, so callers get no widget-specific methods without a cast.
     */
    @NonNull
    public final View widgetTips;

    /**
     * The parameters are positional, and many of them share a type (AppCompatImageView,
     * ConstraintLayout, FontTextView). Swapping two arguments of the same type would still compile
     * but would bind the wrong views. Any new field therefore needs the same position in this
     * list, in the assignments below, and in the call inside bind. Nothing here checks for null.
     * The annotations only record what bind guarantees.
     */
    public SettingsGroupedBinding(@NonNull View rootView,
            @NonNull ConstraintLayout autoChangeColorLayout, @NonNull SwitchCompat autoChangeColorSwitch,
            @NonNull CardView bottomCard, @NonNull ConstraintLayout clearCacheLayout,
            @NonNull ConstraintLayout highlightAreasLayout, @NonNull AppCompatImageView imgAutoChangeColor,
            @NonNull AppCompatImageView imgHighlightAreas, @NonNull AppCompatImageView imgSettingsClearCache,
            @NonNull AppCompatImageView imgSettingsContactUs, @NonNull AppCompatImageView imgSettingsPrivacyPolicy,
            @NonNull AppCompatImageView imgSettingsPrivacyPolicyArrow,
            @NonNull AppCompatImageView imgSettingsRateUs, @NonNull AppCompatImageView imgSettingsRateUsArrow,
            @NonNull AppCompatImageView imgSettingsTermsOfService,
            @NonNull AppCompatImageView imgSettingsTermsOfServiceArrow,
            @NonNull AppCompatImageView imgVibration, @NonNull AppCompatImageView imgWidget,
            @NonNull AppCompatImageView ivHighlightAreasThumb,
            @NonNull AppCompatImageView ivHighlightAreasThumbBackground,
            @NonNull AppCompatImageView ivNavigation, @NonNull CardView middleCard,
            @Nullable ImageCropView pageBg, @NonNull CardView rateUsCard,
            @NonNull ConstraintLayout rateUsLayout, @NonNull NestedScrollView scrollView,
            @NonNull AppCompatImageView settingStoreArrow, @NonNull AppCompatImageView settingStoreIcon,
            @NonNull ConstraintLayout settingStoreLayout, @NonNull FontTextView settingStoreTitle,
            @NonNull ConstraintLayout settingsContactUsLayout,
            @NonNull ConstraintLayout settingsPrivatePolicyLayout,
            @NonNull ConstraintLayout settingsTermsOfServiceLayout,
            @NonNull StatusBarSafeView statusBarSafeView, @Nullable SwitchCompat switchDoubleHints,
            @Nullable SwitchCompat switchOrientation, @Nullable SwitchCompat switchShowComplete,
            @Nullable SwitchCompat switchStars, @NonNull CardView topCard,
            @NonNull FontTextView tvAutoChangeColor, @Nullable FontTextView tvDoubleHints,
            @NonNull FontTextView tvHighlightAreas, @Nullable FontTextView tvOrientation,
            @NonNull FontTextView tvSettingsTitle, @Nullable FontTextView tvShowComplete,
            @Nullable FontTextView tvStars, @NonNull FontTextView tvVersion,
            @NonNull FontTextView tvVibration, @NonNull FontTextView tvWidget,
            @NonNull ConstraintLayout vibrationLayout, @NonNull SwitchCompat vibrationSwitch,
            @NonNull View widgetTips) {
        // Plain reference copies. No view is changed, reparented or given listeners here, so
        // building a binding has no side effect on the tree.
        this.rootView = rootView;
        this.autoChangeColorLayout = autoChangeColorLayout;
        this.autoChangeColorSwitch = autoChangeColorSwitch;
        this.bottomCard = bottomCard;
        this.clearCacheLayout = clearCacheLayout;
        this.highlightAreasLayout = highlightAreasLayout;
        this.imgAutoChangeColor = imgAutoChangeColor;
        this.imgHighlightAreas = imgHighlightAreas;
        this.imgSettingsClearCache = imgSettingsClearCache;
        this.imgSettingsContactUs = imgSettingsContactUs;
        this.imgSettingsPrivacyPolicy = imgSettingsPrivacyPolicy;
        this.imgSettingsPrivacyPolicyArrow = imgSettingsPrivacyPolicyArrow;
        this.imgSettingsRateUs = imgSettingsRateUs;
        this.imgSettingsRateUsArrow = imgSettingsRateUsArrow;
        this.imgSettingsTermsOfService = imgSettingsTermsOfService;
        this.imgSettingsTermsOfServiceArrow = imgSettingsTermsOfServiceArrow;
        this.imgVibration = imgVibration;
        this.imgWidget = imgWidget;
        this.ivHighlightAreasThumb = ivHighlightAreasThumb;
        this.ivHighlightAreasThumbBackground = ivHighlightAreasThumbBackground;
        this.ivNavigation = ivNavigation;
        this.middleCard = middleCard;
        this.pageBg = pageBg;
        this.rateUsCard = rateUsCard;
        this.rateUsLayout = rateUsLayout;
        this.scrollView = scrollView;
        this.settingStoreArrow = settingStoreArrow;
        this.settingStoreIcon = settingStoreIcon;
        this.settingStoreLayout = settingStoreLayout;
        this.settingStoreTitle = settingStoreTitle;
        this.settingsContactUsLayout = settingsContactUsLayout;
        this.settingsPrivatePolicyLayout = settingsPrivatePolicyLayout;
        this.settingsTermsOfServiceLayout = settingsTermsOfServiceLayout;
        this.statusBarSafeView = statusBarSafeView;
        this.switchDoubleHints = switchDoubleHints;
        this.switchOrientation = switchOrientation;
        this.switchShowComplete = switchShowComplete;
        this.switchStars = switchStars;
        this.topCard = topCard;
        this.tvAutoChangeColor = tvAutoChangeColor;
        this.tvDoubleHints = tvDoubleHints;
        this.tvHighlightAreas = tvHighlightAreas;
        this.tvOrientation = tvOrientation;
        this.tvSettingsTitle = tvSettingsTitle;
        this.tvShowComplete = tvShowComplete;
        this.tvStars = tvStars;
        this.tvVersion = tvVersion;
        this.tvVibration = tvVibration;
        this.tvWidget = tvWidget;
        this.vibrationLayout = vibrationLayout;
        this.vibrationSwitch = vibrationSwitch;
        this.widgetTips = widgetTips;
    }

    /**
     * Returns the same view that was passed to bind. When inflate built the binding, this is the
     * top view of the inflated layout, not the parent it may have been added to.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that inflates without a parent. With a null parent, LayoutInflater does
     * not build layout parameters for the root, so the root's own layout_ attributes are not
     * applied until the caller adds it to a container. The view is not attached anywhere.
     */
    @NonNull
    public static SettingsGroupedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the settings layout and binds it. The parent, when given, supplies layout
     * parameters for the root. If attachToParent is true, parent must be non-null, or the addView
     * call throws a NullPointerException. If a required child is missing from the layout, the
     * exception from bind reaches the caller, and the root may already have been added to parent
     * by then.
     */
    @NonNull
    public static SettingsGroupedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent. That is the view bind needs to search. The optional attach happens
        // separately just below.
        View root = inflater.inflate(R.layout.activity_settings_grouped, parent, false);
        // Adding the view after inflating, instead of passing true to inflate, gives the same
        // attached result while keeping root pointing at the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every child view of rootView by ID, in a fixed order, and builds a binding from the
     * results. Each required view is checked right after its lookup. On the first null, control
     * leaves the labelled block and reaches the throw, so only that first missing view is reported
     * and later views are not looked up at all. Optional views are stored as found, null or not.
     * This method can also bind a view inflated elsewhere, as long as it has the same IDs.
     */
    @NonNull
    public static SettingsGroupedBinding bind(@NonNull View rootView) {
        // Set before every lookup, so that after a break it still holds the ID that failed. The
        // error message below relies on this. Any new lookup must assign id first, or a failure
        // would be blamed on the previous view.
        int id;
        // A labelled block stands in for a chain of nested ifs. A break from any check skips the
        // return at the end and falls through to the throw below the block. Normal completion
        // always leaves by that return, so the throw runs only after a break.
        missingId: {
            id = R.id.auto_change_color_layout;
            // ViewBindings.findChildViewById searches the descendants of rootView and returns null
            // when nothing matches. The root view itself is not a candidate, so an ID set on the
            // root would not be found here.
            ConstraintLayout autoChangeColorLayout = ViewBindings.findChildViewById(rootView, id);
            if (autoChangeColorLayout == null) {
                break missingId;
            }

            id = R.id.auto_change_color_switch;
            SwitchCompat autoChangeColorSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoChangeColorSwitch == null) {
                break missingId;
            }

            id = R.id.bottom_card;
            CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
            if (bottomCard == null) {
                break missingId;
            }

            id = R.id.clear_cache_layout;
            ConstraintLayout clearCacheLayout = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheLayout == null) {
                break missingId;
            }

            id = R.id.highlight_areas_layout;
            ConstraintLayout highlightAreasLayout = ViewBindings.findChildViewById(rootView, id);
            if (highlightAreasLayout == null) {
                break missingId;
            }

            id = R.id.img_auto_change_color;
            AppCompatImageView imgAutoChangeColor = ViewBindings.findChildViewById(rootView, id);
            if (imgAutoChangeColor == null) {
                break missingId;
            }

            id = R.id.img_highlight_areas;
            AppCompatImageView imgHighlightAreas = ViewBindings.findChildViewById(rootView, id);
            if (imgHighlightAreas == null) {
                break missingId;
            }

            id = R.id.img_settings_clear_cache;
            AppCompatImageView imgSettingsClearCache = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsClearCache == null) {
                break missingId;
            }

            id = R.id.img_settings_contact_us;
            AppCompatImageView imgSettingsContactUs = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsContactUs == null) {
                break missingId;
            }

            id = R.id.img_settings_privacy_policy;
            AppCompatImageView imgSettingsPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.img_settings_privacy_policy_arrow;
            AppCompatImageView imgSettingsPrivacyPolicyArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsPrivacyPolicyArrow == null) {
                break missingId;
            }

            id = R.id.img_settings_rate_us;
            AppCompatImageView imgSettingsRateUs = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsRateUs == null) {
                break missingId;
            }

            id = R.id.img_settings_rate_us_arrow;
            AppCompatImageView imgSettingsRateUsArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsRateUsArrow == null) {
                break missingId;
            }

            id = R.id.img_settings_terms_of_service;
            AppCompatImageView imgSettingsTermsOfService = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsTermsOfService == null) {
                break missingId;
            }

            id = R.id.img_settings_terms_of_service_arrow;
            AppCompatImageView imgSettingsTermsOfServiceArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingsTermsOfServiceArrow == null) {
                break missingId;
            }

            id = R.id.img_vibration;
            AppCompatImageView imgVibration = ViewBindings.findChildViewById(rootView, id);
            if (imgVibration == null) {
                break missingId;
            }

            id = R.id.img_widget;
            AppCompatImageView imgWidget = ViewBindings.findChildViewById(rootView, id);
            if (imgWidget == null) {
                break missingId;
            }

            id = R.id.iv_highlight_areas_thumb;
            AppCompatImageView ivHighlightAreasThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivHighlightAreasThumb == null) {
                break missingId;
            }

            id = R.id.iv_highlight_areas_thumb_background;
            AppCompatImageView ivHighlightAreasThumbBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivHighlightAreasThumbBackground == null) {
                break missingId;
            }

            id = R.id.iv_navigation;
            AppCompatImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
            if (ivNavigation == null) {
                break missingId;
            }

            id = R.id.middle_card;
            CardView middleCard = ViewBindings.findChildViewById(rootView, id);
            if (middleCard == null) {
                break missingId;
            }

            // Optional view. There is no null check and no break, so a layout without it still
            // binds, and pageBg is simply null.
            id = R.id.page_bg;
            ImageCropView pageBg = ViewBindings.findChildViewById(rootView, id);

            id = R.id.rate_us_card;
            CardView rateUsCard = ViewBindings.findChildViewById(rootView, id);
            if (rateUsCard == null) {
                break missingId;
            }

            id = R.id.rate_us_layout;
            ConstraintLayout rateUsLayout = ViewBindings.findChildViewById(rootView, id);
            if (rateUsLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.setting_store_arrow;
            AppCompatImageView settingStoreArrow = ViewBindings.findChildViewById(rootView, id);
            if (settingStoreArrow == null) {
                break missingId;
            }

            id = R.id.setting_store_icon;
            AppCompatImageView settingStoreIcon = ViewBindings.findChildViewById(rootView, id);
            if (settingStoreIcon == null) {
                break missingId;
            }

            id = R.id.setting_store_layout;
            ConstraintLayout settingStoreLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingStoreLayout == null) {
                break missingId;
            }

            id = R.id.setting_store_title;
            FontTextView settingStoreTitle = ViewBindings.findChildViewById(rootView, id);
            if (settingStoreTitle == null) {
                break missingId;
            }

            id = R.id.settings_contact_us_layout;
            ConstraintLayout settingsContactUsLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingsContactUsLayout == null) {
                break missingId;
            }

            id = R.id.settings_private_policy_layout;
            ConstraintLayout settingsPrivatePolicyLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingsPrivatePolicyLayout == null) {
                break missingId;
            }

            id = R.id.settings_terms_of_service_layout;
            ConstraintLayout settingsTermsOfServiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingsTermsOfServiceLayout == null) {
                break missingId;
            }

            id = R.id.statusBarSafeView;
            StatusBarSafeView statusBarSafeView = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSafeView == null) {
                break missingId;
            }

            // The next four lookups are optional switches. None of them can trigger the exception,
            // so a missing one is not reported and appears only as a null field.
            id = R.id.switch_double_hints;
            SwitchCompat switchDoubleHints = ViewBindings.findChildViewById(rootView, id);

            id = R.id.switch_orientation;
            SwitchCompat switchOrientation = ViewBindings.findChildViewById(rootView, id);

            id = R.id.switch_show_complete;
            SwitchCompat switchShowComplete = ViewBindings.findChildViewById(rootView, id);

            id = R.id.switch_stars;
            SwitchCompat switchStars = ViewBindings.findChildViewById(rootView, id);

            id = R.id.top_card;
            CardView topCard = ViewBindings.findChildViewById(rootView, id);
            if (topCard == null) {
                break missingId;
            }

            id = R.id.tv_auto_change_color;
            FontTextView tvAutoChangeColor = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoChangeColor == null) {
                break missingId;
            }

            // Optional label with no check. It is found, or stored as null, independently of
            // switchDoubleHints above.
            id = R.id.tv_double_hints;
            FontTextView tvDoubleHints = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tv_highlight_areas;
            FontTextView tvHighlightAreas = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlightAreas == null) {
                break missingId;
            }

            id = R.id.tv_orientation;
            FontTextView tvOrientation = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tv_settings_title;
            FontTextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingsTitle == null) {
                break missingId;
            }

            id = R.id.tv_show_complete;
            FontTextView tvShowComplete = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tv_stars;
            FontTextView tvStars = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tv_version;
            FontTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tv_vibration;
            FontTextView tvVibration = ViewBindings.findChildViewById(rootView, id);
            if (tvVibration == null) {
                break missingId;
            }

            id = R.id.tv_widget;
            FontTextView tvWidget = ViewBindings.findChildViewById(rootView, id);
            if (tvWidget == null) {
                break missingId;
            }

            id = R.id.vibration_layout;
            ConstraintLayout vibrationLayout = ViewBindings.findChildViewById(rootView, id);
            if (vibrationLayout == null) {
                break missingId;
            }

            id = R.id.vibration_switch;
            SwitchCompat vibrationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (vibrationSwitch == null) {
                break missingId;
            }

            id = R.id.widget_tips;
            View widgetTips = ViewBindings.findChildViewById(rootView, id);
            if (widgetTips == null) {
                break missingId;
            }

            // Reached only when every required lookup was non-null, which makes the NonNull
            // annotations on the fields true for this instance. The argument order must match the
            // constructor's parameter order exactly. Because many neighbouring arguments share a
            // type, a mismatch would not be caught by the compiler.
            return new SettingsGroupedBinding(rootView, autoChangeColorLayout, autoChangeColorSwitch,
                    bottomCard, clearCacheLayout, highlightAreasLayout, imgAutoChangeColor,
                    imgHighlightAreas, imgSettingsClearCache, imgSettingsContactUs,
                    imgSettingsPrivacyPolicy, imgSettingsPrivacyPolicyArrow, imgSettingsRateUs,
                    imgSettingsRateUsArrow, imgSettingsTermsOfService, imgSettingsTermsOfServiceArrow,
                    imgVibration, imgWidget, ivHighlightAreasThumb, ivHighlightAreasThumbBackground,
                    ivNavigation, middleCard, pageBg, rateUsCard, rateUsLayout, scrollView,
                    settingStoreArrow, settingStoreIcon, settingStoreLayout, settingStoreTitle,
                    settingsContactUsLayout, settingsPrivatePolicyLayout, settingsTermsOfServiceLayout,
                    statusBarSafeView, switchDoubleHints, switchOrientation, switchShowComplete,
                    switchStars, topCard, tvAutoChangeColor, tvDoubleHints, tvHighlightAreas,
                    tvOrientation, tvSettingsTitle, tvShowComplete, tvStars, tvVersion, tvVibration,
                    tvWidget, vibrationLayout, vibrationSwitch, widgetTips);
        }
        // Turns the leftover ID into its full resource name, in the package:type/entry form. For
        // example, if the rate-us card were missing, id would still hold R.id.rate_us_card, and
        // the name would end in id/rate_us_card. If id were not a valid resource, getResourceName
        // would throw a Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as a NullPointerException rather than a checked exception. Callers
        // of bind or inflate therefore get no compile-time warning, and a layout missing a
        // required view fails at runtime when the binding is first created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

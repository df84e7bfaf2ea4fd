/*
 * Drives a five-star rating dialog. One of three entry points records why it opens and passes
 * through showIfAllowed, which builds a fresh dialog view, fills the star row and shows it. Once
 * shown, a hand image sweeps across the stars while they light up, then hides. Touching the row
 * stops the sweep and lets the user pick a star, which updates the title, description and image
 * and writes selectedStars. Submit reads that field to open the store page or a feedback mail,
 * then dismisses the dialog and reports an event.
 */
package com.game.paint.rateus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.game.paint.BuildConfig;
import com.game.paint.manager.SaveGameDataManager;
import com.game.paint.tracking.EventTracker;
import com.game.paint.utils.DialogFactory;
import com.game.paint.utils.LinkOpener;
import com.game.paint.utils.MiscPrefs;
import com.paint.by.number.coloring.book.R;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

public class RateUsManager {

    /**
     * Shared instance that holds all dialog state in its fields, so only one rating dialog is
     * tracked at a time.
     */
    public static final RateUsManager INSTANCE = new RateUsManager();

    /**
     * Keys carried by DialogShowReason; both switch statements map them to the "from" values open
     * app, continue and settings.
     */
    public static final String REASON_OPEN_APP_SECOND_TIME_KEY = "extra_show_reason_open_app_second_time";
    public static final String REASON_FINISH_PAINTING_KEY = "extra_show_reason_finish_painting_and_continue";
    public static final String REASON_CLICK_SETTINGS_KEY = "extra_show_reason_click_settings";

    /**
     * Mirrors the persisted flag; markShown sets it, and showIfAllowed reads it when the call is
     * not forced.
     */
    public boolean rateUsShown = false;
    /**
     * The dialog currently held; buildDialog replaces it, and dismissDialog or the cancel listener
     * clears it.
     */
    public Dialog dialog = null;
    public final int starCount = 5;
    /**
     * The star row, hand image and animator set are held weakly so the long-lived singleton does
     * not keep dialog views reachable; every reader checks both the reference and its referent for
     * null.
     */
    @Nullable
    public WeakReference<ViewGroup> starContainerRef = null;
    @Nullable
    public WeakReference<ImageView> handImageRef = null;
    public DialogShowReason showReason = null;
    /**
     * Stars picked, 1 to 5, written only by setDescription; it is -1 until a first pick and is not
     * reset when a later dialog is built.
     */
    public int selectedStars = -1;
    @Nullable
    public WeakReference<AnimatorSet> animatorSetRef = null;
    /**
     * Invoked at the start of onSubmitClick, before the store or mail is opened; closing through
     * the close area or by cancel does not call it.
     */
    public DismissListener dismissListener = null;


    /**
     * Reads the stored flag at construction, so INSTANCE picks it up when the class is first
     * initialized.
     */
    public RateUsManager() {
        loadShownFlag();
    }

    public static RateUsManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public final StarInfo getStarInfo(@Nullable View selectedChildView) {
        if (selectedChildView == null) {
            return null;
        }
        Object tag = selectedChildView.getTag();
        if (tag == null || !(tag instanceof StarInfo)) {
            return null;
        }
        return (StarInfo) tag;
    }

    public final boolean isShown() {
        return rateUsShown;
    }

    /**
     * Main images are indexed by star count minus one in setMainImage, so the length must match
     * starCount.
     */
    public int[] starImages = new int[]{
            R.drawable.rate_us_dialog_img_1,
            R.drawable.rate_us_dialog_img_2,
            R.drawable.rate_us_dialog_img_3,
            R.drawable.rate_us_dialog_img_4,
            R.drawable.rate_us_dialog_img_5
    };

    public void loadShownFlag() {
        // The current value is the default when the key was never saved, which is false on a fresh
        // instance.
        rateUsShown = readPrefBoolean("PalGames_prefRateUsDialogShowed", rateUsShown);
    }


    /**
     * Wired to the submit button, which is enabled only after a star is picked or preselected, so
     * selectedStars then holds 1 to 5.
     */
    public final void onSubmitClick(View v) {
        //callback
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Five stars go to the store page, anything lower opens a feedback mail
        if (selectedStars == 5) {
            LinkOpener.openOwnStorePage(v.getContext());
        } else {
            sendFeedbackEmail(v.getContext());
        }
        // Runs after the chosen screen is started; Dialog.dismiss does not go through the cancel
        // listener, so onDialogCancel does not run here.
        dismissDialog();

        // An unknown key leaves the empty string as the "from" value.
        String value = "";
        switch (showReason.getKey()) {
            case REASON_OPEN_APP_SECOND_TIME_KEY:
                value = "open app";
                break;
            case REASON_FINISH_PAINTING_KEY:
                value = "continue";
                break;
            case REASON_CLICK_SETTINGS_KEY:
                value = "settings";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", value);
        // Sent as text, e.g. "4" for four stars.
        bundle.putString("type", String.valueOf(selectedStars));
        EventTracker.INSTANCE.reportEventWithParams("RatingDialog_Submit_onClick", bundle);
    }

    /**
     * Runs from the show listener set in buildDialog. The hand is shifted down before its sweep
     * starts, and because the flag is marked here, a dialog that is built but never shown does not
     * set it.
     */
    public final void onDialogShow(Context context, DialogInterface dialog) {
        moveHandDown();
        startHandAnimation();
        markShown(context);

        String value = "";
        switch (showReason.getKey()) {
            case REASON_OPEN_APP_SECOND_TIME_KEY:
                value = "open app";
                break;
            case REASON_FINISH_PAINTING_KEY:
                value = "continue";
                break;
            case REASON_CLICK_SETTINGS_KEY:
                value = "settings";
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("from", value);
        EventTracker.INSTANCE.reportEventWithParams("RatingDialog_onCreate", bundle);
    }

    /**
     * A back press or other cancel stops the hand sweep; the listener in buildDialog also drops
     * the dialog field.
     */
    public final void onDialogCancel(DialogInterface dialog) {
        cancelAnimatorSet();
    }

    public final void savePrefBoolean(@NonNull final String key, boolean value) {
        MiscPrefs.INSTANCE.putBoolean(key, value);
    }

    /**
     * Sets and stores the flag so later unforced calls to showIfAllowed return false; the extra
     * shared-preference save needs a context and is skipped without one.
     */
    public final void markShown(Context context) {
        rateUsShown = true;
        savePrefBoolean("PalGames_prefRateUsDialogShowed", rateUsShown);
        if (context != null) {
            SaveGameDataManager.INSTANCE.saveSharedPreference(context, "app_type_shared_preference");
        }
    }


    /**
     * Only this entry point sets a dismiss listener; the other two clear any listener already
     * stored.
     */
    public boolean showFromFinishPainting(@NonNull final Activity activity, @NonNull final DismissListener listener) {
        showReason = DialogShowReason.FINISH_PAINTING_AND_CONTINUE;
        this.dismissListener = listener;
        return showIfAllowed(activity, true);
    }

    /**
     * Passes force false, so this entry point shows the dialog only while the stored flag is
     * unset.
     */
    public boolean showFromOpenAppSecondTime(@NonNull final Activity activity) {
        showReason = DialogShowReason.OPEN_APP_SECOND_TIME;
        this.dismissListener = null;
        return showIfAllowed(activity, false);
    }

    /**
     * Forced like the finish-painting entry, so it shows even after an earlier dialog.
     */
    public boolean showFromSettings(@NonNull final Activity activity) {
        showReason = DialogShowReason.CLICK_FROM_SETTINGS;
        this.dismissListener = null;
        return showIfAllowed(activity, true);
    }

    // Preselects the fifth star and hides the hand when the build enables it
    public final void bindDialogViews(View view) {
        // Must run after setupStarContainer, which fills the row and sets starContainerRef. Child
        // index 4 is the fifth star added by populateStars, so picking it selects all five stars,
        // sets selectedStars to 5 and enables submit.
        if (BuildConfig.RATE_US_PRESELECT_TOP_STAR) {
            WeakReference<ViewGroup> ref = starContainerRef;
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.rate_us_stars_container);
            View childView = viewGroup.getChildAt(4);

            ViewGroup container = null;
            if (ref != null) {
                container = ref.get();
            }
            AppCompatImageView mainImageView = view.findViewById(R.id.rate_us_main_img);
            View bg = view.findViewById(R.id.rate_us_bg);
            TextView title = view.findViewById(R.id.rate_us_title);
            TextView description = view.findViewById(R.id.rate_us_description);
            View submit = view.findViewById(R.id.submit);
            ImageView hand = view.findViewById(R.id.rate_us_hand);
            // Hidden before the container check, so the hand stays hidden even if the row is
            // missing.
            hand.setVisibility(View.GONE);
            if (container == null) {
                return;
            }
            StarInfo childInfo = getStarInfo(childView);
            highlightStars(childInfo, container);
            setTitle(title, childInfo);
            setDescription(description, childInfo);
            setMainImage(mainImageView, bg, childInfo);
            if (submit != null) {
                submit.setEnabled(true);
            }
        }
    }

    @Nullable
    public final View createDialogView(@Nullable final Context context) {
        if (context == null) {
            return null;
        }
        FrameLayout container = new FrameLayout(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, container, false);
        View hitAreaLayout = inflate.findViewById(R.id.rate_us_close_btn_hit_area);
        View hitAreaImageButton = inflate.findViewById(R.id.rate_us_close_btn_img);
        ImageView hand = (ImageView) inflate.findViewById(R.id.rate_us_hand);
        View submit = inflate.findViewById(R.id.submit);

        setupStarContainer(inflate, context);

        if (submit != null) {
            // Disabled until a star is chosen, so onSubmitClick reads a star picked in this
            // dialog.
            submit.setEnabled(false);
            submit.setOnClickListener(v -> onSubmitClick(v));
        }

        if (hitAreaImageButton != null) {
            hitAreaImageButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so it continues through normal
                    // dispatch.
                    return false;
                }
            });
        }

        if (hitAreaLayout != null) {
            hitAreaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog without calling the dismiss listener or the cancel
                    // listener.
                    dismissDialog();
                }
            });
        }

        // Replaced on every build, because the animation end and cancel handlers clear it.
        handImageRef = new WeakReference<>(hand);

        bindDialogViews(inflate);

        return inflate;
    }

    public final void buildDialog(@Nullable final Context context) {
        View dialogView = createDialogView(context);
        if (dialogView == null) {
            return;
        }
        Dialog newDialog = DialogFactory.create(context);
        newDialog.setContentView(dialogView);

        // Taps outside the dialog do nothing, while a back press cancels it and reaches the cancel
        // listener below.
        newDialog.setCanceledOnTouchOutside(false);
        newDialog.setCancelable(true);

        newDialog.setOnShowListener(dialog -> onDialogShow(context, dialog));

        newDialog.setOnCancelListener(dialog -> {
            onDialogCancel(dialog);
            // Compares identity so that a cancel from an older dialog does not clear a newer one.
            if (this.dialog == dialog) {
                this.dialog = null;
            }
        });
        // Dismisses any previous dialog before storing the new one, so at most one is held.
        dismissDialog();
        dialog = newDialog;
    }

    /**
     * Stores the row weakly, attaches the touch picker, then replaces any children with freshly
     * tagged stars.
     */
    public final void setupStarContainer(@NonNull View rootView, @NonNull Context context) {
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.rate_us_stars_container);
        starContainerRef = new WeakReference<>(container);
        if (container == null) {
            return;
        }

        AppCompatImageView mainImageView = rootView.findViewById(R.id.rate_us_main_img);
        View bg = rootView.findViewById(R.id.rate_us_bg);
        TextView title = rootView.findViewById(R.id.rate_us_title);
        TextView description = rootView.findViewById(R.id.rate_us_description);
        View submit = rootView.findViewById(R.id.submit);

        container.setOnTouchListener(new View.OnTouchListener() {
            // The star under the previous event; a move compares against it so the texts and image
            // update only when the finger crosses into another star.
            public WeakReference<View> lastTouchedRef = null;

            public final void highlightTouchedStar(@NonNull View touchedStar, @NonNull ViewGroup starContainer) {
                StarInfo childInfo = getStarInfo(touchedStar);
                highlightStars(childInfo, starContainer);
                setTitle(title, childInfo);
                setDescription(description, childInfo);
                setMainImage(mainImageView, bg, childInfo);
                if (submit != null) {
                    submit.setEnabled(true);
                }
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the row stops the sweep and clears the hand's view animation before
                // the pick is handled.
                cancelAnimatorSet();
                ImageView hand = null;
                if (handImageRef != null) {
                    hand = handImageRef.get();
                }
                if (hand != null) {
                    hand.clearAnimation();
                }
                ViewGroup starContainer = null;
                if (starContainerRef != null) {
                    starContainer = starContainerRef.get();
                }
                if (starContainer == null) {
                    return false;
                }
                switch (event.getAction()) {
                    // Consuming the down event with true is what makes the row receive the move
                    // events that follow.
                    case MotionEvent.ACTION_DOWN:
                        View touchedStar = findStarAt((int) event.getX(), starContainer);
                        if (touchedStar != null) {
                            highlightTouchedStar(touchedStar, starContainer);
                        }
                        // Stored even when null, so moving back onto a star after leaving all
                        // stars counts as a change.
                        lastTouchedRef = new WeakReference<>(touchedStar);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        View lastTouchedStar = null;
                        if (lastTouchedRef != null) {
                            lastTouchedStar = lastTouchedRef.get();
                        }
                        // Example: sliding from star 2 to star 4 gives two changes, highlighting
                        // through star 3 and then through star 4.
                        View currentTouchedStar = findStarAt((int) event.getX(), starContainer);
                        if (currentTouchedStar != null && lastTouchedStar != currentTouchedStar) {
                            highlightTouchedStar(currentTouchedStar, starContainer);
                        }
                        lastTouchedRef = new WeakReference<>(currentTouchedStar);
                        return true;
                }
                // Up, cancel and other actions are not consumed.
                return false;
            }
        });
        // Clears the children first, so the row holds only the stars that populateStars adds, each
        // tagged with its StarInfo.
        container.removeAllViews();
        populateStars(container, context);
    }

    public final void showDialog(@Nullable final Context context) {
        // Needs a live Activity; a plain Context or a finishing Activity builds nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        buildDialog(context);
        // Still null if createDialogView returned null.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Returns true whenever a show was attempted, even if showDialog then returns early for a
     * finishing activity. Returns false for a null activity, or for an unforced call after the
     * flag is set.
     */
    public final boolean showIfAllowed(@Nullable final Activity activity, boolean force) {
        if (activity == null) {
            return false;
        }
        if (force) {
            showDialog(activity);
            return true;
        }
        if (!isShown()) {
            showDialog(activity);
            return true;
        }
        return false;
    }

    /**
     * Selects each star whose count is at most the chosen one and deselects the rest; e.g.
     * choosing 3 selects stars 1, 2 and 3 and clears 4 and 5. Children without a StarInfo tag end
     * up deselected, and a null choice changes nothing.
     */
    public final void highlightStars(@Nullable StarInfo selectedChildStarInfo, @NonNull ViewGroup starContainer) {
        if (selectedChildStarInfo == null) {
            return;
        }

        int childCount = starContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = starContainer.getChildAt(i);
            if (child == null) {
                continue;
            }
            Object data = child.getTag();
            boolean isSelected = (data instanceof StarInfo) && ((StarInfo) data).stars <= selectedChildStarInfo.stars;
            // Changes only the views whose state differs.
            if (child.isSelected() != isSelected) {
                child.setSelected(isSelected);
            }
        }
    }

    public final void setDescription(@Nullable TextView description, @Nullable StarInfo starInfo) {
        String descriptionStr = null;
        if (starInfo != null) {
            // The only place that writes selectedStars, so submit depends on setDescription being
            // called with each pick.
            selectedStars = starInfo.stars;
            descriptionStr = starInfo.description;
        }
        setTextSafely(description, descriptionStr);
    }

    public final void setTitle(@Nullable TextView title, @Nullable StarInfo starInfo) {
        String titleStr = null;
        if (starInfo != null) {
            titleStr = starInfo.title;
        }
        setTextSafely(title, titleStr);
    }

    /**
     * Drops the hand by half the row height from its current position, e.g. 60 px for a 120 px
     * row; each call moves it further. With the hide-hand build setting it hides the hand instead.
     */
    public final void moveHandDown() {
        ViewGroup container = null;
        if (starContainerRef != null) {
            container = starContainerRef.get();
        }
        if (container == null) {
            return;
        }
        ImageView hand = null;
        if (handImageRef != null) {
            hand = handImageRef.get();
        }
        if (hand == null) {
            return;
        }
        if (BuildConfig.RATE_US_HIDE_HAND) {
            hand.setVisibility(View.GONE);
            return;
        }
        hand.setY(hand.getY() + container.getHeight() / 2f);
    }

    public final void setTextSafely(@Nullable TextView view, @Nullable String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * bg is only null-checked. The image is starImages[stars - 1], e.g. 3 stars gives index 2, so
     * stars must lie in 1 to 5.
     */
    public final void setMainImage(@Nullable ImageView mainImageView, @Nullable View bg, @Nullable StarInfo starInfo) {
        if (mainImageView == null || bg == null || starInfo == null) {
            return;
        }
        mainImageView.setImageResource(starImages[starInfo.stars - 1]);
    }

    /**
     * Adds starCount star views that share one set of layout params: equal weight, centered, with
     * horizontal margins. The stars get counts 1 to 5 in order, and each takes the title and
     * description at its index, or null where an array is shorter.
     */
    public final void populateStars(@NonNull ViewGroup starContainer, @NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = resources.getDimensionPixelSize(R.dimen.rate_us_star_margin);
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        String[] titles = resources.getStringArray(R.array.rate_us_title_ary);
        String[] descriptions = resources.getStringArray(R.array.rate_us_description_ary);

        int stringArrayIndex = 0;
        for (int i = 0; i < starCount; ++i) {
            View child = inflateStarView(layoutInflater);
            // On a null view stringArrayIndex is not advanced, so the next star takes this slot's
            // strings.
            if (child == null) {
                continue;
            }
            String title = null;
            String description = null;
            if (stringArrayIndex >= 0) {
                title = stringArrayIndex < titles.length ? titles[stringArrayIndex] : null;
                description = stringArrayIndex < descriptions.length ? descriptions[stringArrayIndex] : null;
            }
            stringArrayIndex += 1;
            StarInfo info = new StarInfo();
            info.stars = i + 1;
            info.title = title;
            info.description = description;
            child.setTag(info);
            starContainer.addView(child, layoutParams);
        }
    }

    /**
     * Starts the hint sweep unless a build setting hides the hand. Any old set is cancelled and
     * the stars cleared, then the hand slides by the row width over 1500 ms and plays once more
     * (repeat count 1), 3000 ms in all.
     */
    public final void startHandAnimation() {
        ViewGroup container = null;
        if (starContainerRef != null) {
            container = starContainerRef.get();
        }
        if (container == null) {
            return;
        }
        ImageView hand = null;
        if (handImageRef != null) {
            hand = handImageRef.get();
        }
        if (hand == null) {
            return;
        }
        if (BuildConfig.RATE_US_HIDE_HAND || BuildConfig.RATE_US_PRESELECT_TOP_STAR) {
            hand.setVisibility(View.GONE);
            return;
        }

        cancelAnimatorSet();
        clearStarSelection();

        // Animates translationX from its current value to the row width.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hand, "translationX", container.getWidth());
        objectAnimator.setRepeatCount(1);
        objectAnimator.setDuration(1500);

        ImageView animatedHand = hand;
        ViewGroup animatedContainer = container;
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On each frame, maps the hand's x to the star beneath it and lights the stars up
                // to that one, so the row fills as the hand moves.
                float currentX = animatedHand.getX();
                View child = findStarAt((int) currentX, animatedContainer);
                if (child != null) {
                    StarInfo starInfo = getStarInfo(child);
                    highlightStars(starInfo, animatedContainer);
                }
            }
        });
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending or cancelling hides the hand and drops its reference, so moveHandDown and
                // startHandAnimation do nothing until the next build.
                clearStarSelection();
                animatedHand.setVisibility(View.GONE);
                handImageRef = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                clearStarSelection();
                animatedHand.setVisibility(View.GONE);
                handImageRef = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Clears the row before the second pass fills it again.
                clearStarSelection();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // Kept weakly so cancelAnimatorSet can stop the sweep from a touch or a cancel.
        animatorSetRef = new WeakReference<>(animatorSet);
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Deselects every star; does nothing when the row has been collected or was never set.
     */
    public final void clearStarSelection() {
        ViewGroup starContainer = null;
        if (starContainerRef != null) {
            starContainer = starContainerRef.get();
        }
        if (starContainer == null) {
            return;
        }


        int childCount = starContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = starContainer.getChildAt(i);
            if (child != null && child.isSelected()) {
                child.setSelected(false);
            }
        }
    }

    /**
     * Clears the reference first, so a second call finds nothing to stop; listeners are removed
     * from the set before cancel and end, so its own listeners get no callbacks.
     */
    public final void cancelAnimatorSet() {
        AnimatorSet set = null;
        if (animatorSetRef != null) {
            set = animatorSetRef.get();
        }
        animatorSetRef = null;
        if (set != null) {
            set.removeAllListeners();
            set.cancel();
            set.end();
        }
    }

    /**
     * Returns whether a dialog was held.
     */
    public final boolean dismissDialog() {
        boolean res = false;
        if (dialog != null) {
            res = true;
            dialog.dismiss();
            dialog = null;
        }
        return res;
    }

    /**
     * Opens a chooser for a mail draft to a fixed address, with the app name as subject; any
     * exception while building or starting it is printed and swallowed.
     */
    public final void sendFeedbackEmail(@Nullable Context context) {
        if (context != null) {
            try {
                final String string = context.getString(R.string.app_name);
                String email = "feedback@studio.example";
                final Uri data = Uri.parse("mailto:" + Uri.encode(email) + "?subject=" + Uri.encode(string));
                final Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(data);
                intent.addFlags(268435456);
                startActivitySafely(context, Intent.createChooser(intent, ""));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Nullable
    public final View findStarAt(int x, @NonNull ViewGroup starContainer) {
        int childCount = starContainer.getChildCount();
        View child = null;
        for (int i = 0; i < childCount; ++i) {
            child = starContainer.getChildAt(i);
            Rect clickedRect = new Rect();
            child.getHitRect(clickedRect);
            if (clickedRect.contains(x, clickedRect.top)) {
                break;
            }
            child = null;
        }
        return child;
    }

    @Nullable
    public final View inflateStarView(@NonNull final LayoutInflater inflater) {
        // Inflated without a parent; populateStars supplies the layout params when it adds the
        // view.
        return inflater.inflate(R.layout.view_rate_us_star, null);
    }

    public final boolean readPrefBoolean(@NonNull final String key, boolean defaultValue) {
        return MiscPrefs.INSTANCE.getBoolean(key, defaultValue);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Does nothing for a null intent; otherwise starts the intent with the given context.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public interface DismissListener {

        void onDismiss();
    }

    /**
     * Each reason carries the key that both switches map to an event value.
     */
    public enum DialogShowReason {
        OPEN_APP_SECOND_TIME(REASON_OPEN_APP_SECOND_TIME_KEY),
        FINISH_PAINTING_AND_CONTINUE(REASON_FINISH_PAINTING_KEY),
        CLICK_FROM_SETTINGS(REASON_CLICK_SETTINGS_KEY);

        private String key;

        DialogShowReason(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}

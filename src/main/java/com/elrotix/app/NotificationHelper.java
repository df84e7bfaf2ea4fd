/*
 * Builds and posts Android notifications in several layouts. Each send method starts from the
 * shared builder made by createBuilder and ends in postNotification. createBuilder maps the notice
 * type to a channel id, makes sure a channel exists on Android O and later, and applies
 * auto-cancel, priority, timeout, sound and vibration taken from SdkConfig and the two static
 * flags. Several layouts inflate a view off-screen, draw its text over a background scaled to
 * 500dp wide, and pass the resulting bitmap to a RemoteViews image. The static fields are shared
 * by every call and have no synchronization.
 */
package com.elrotix.app;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.elrotix.app.pushmsg.AppPushMsgManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util2.SdkConfig;
import com.paint.by.number.coloring.book.R;

public class NotificationHelper {
    /**
     * Fallback ids returned by nextNoticeId when SdkConfig holds no stored id: 10000 for the
     * "from_idle" type and 20000 for any other type.
     */
    public static  final int ID_BASE_SERVER = 20000;
    public static  final int ID_BASE_IDLE = 10000;
    /**
     * Channel ids returned by channelIdFor, which createBuilder passes on to ensureChannel and to
     * the builder.
     */
    public static  final String CHANNEL_LOCAL = "channel_local";
    public static  final String CHANNEL_SERVER = "channel_server_notification";
    public static final String NOTICE_ID_KEY = "NOTICE_ID";
    /**
     * Read by createBuilder on every build. When true, the default notification ringtone is set,
     * but a landing URI from SdkConfig is set after it and replaces it.
     */
    public static boolean soundEnabled;
    /**
     * When true, createBuilder sets the vibration pattern {1000, 500}: wait 1000 ms, then vibrate
     * for 500 ms.
     */
    public static boolean vibrateEnabled;

    /**
     * Removes the notification posted under the same id that postNotification used.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Creates and registers a channel with the given importance on API 26 and later, and returns
     * null below that. After a channel id is first created, Android keeps that channel's sound, so
     * a different landing URI does not reach an existing channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(Context context, final String id,
                                                    String name, String desc, int importance) {
        // The runtime check is still needed, because @TargetApi only silences lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(desc);
            // When SdkConfig provides a landing URI, it becomes the channel sound, using
            // notification usage and sonification content attributes.
            Uri sound = SdkConfig.getInstance().getLandingUri();
            if (sound != null) {
                AudioAttributes att = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(sound, att);
            }
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(channel);
            return channel;
        }
        return null;
    }

    /**
     * Multiplies by the display density and truncates the result. For example, at density 2.75,
     * 500dp gives 1375 px and 53dp gives 145 px (from 145.75).
     */
    public static int dpToPx(Context context, int dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * dp);
    }
    /**
     * The channel most recently created by ensureChannel. It is compared by id to decide whether a
     * new channel must be created.
     */
    public static NotificationChannel notificationChannel;

    /**
     * A channel is created only when the cached one is missing or has a different id. When calls
     * alternate between the local and server types, createChannel runs at each switch.
     * createBuilder passes an already mapped id, so for example the channel "channel_local" is
     * named "Notification_channel_local" with importance high. The method returns null on every
     * path, so the result is read from the static field.
     */
    @Nullable
    public static NotificationChannel ensureChannel(Context context, String noticeType) {
        if (context == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationChannel == null || !notificationChannel.getId().equals(noticeType))
                notificationChannel = createChannel(
                        context, noticeType, "Notification_" + noticeType,
                        noticeType, NotificationManager.IMPORTANCE_HIGH);
        }

        return null;
    }

    /**
     * Collects the settings that every send method shares. The caller still sets the icon, text,
     * views and color.
     */
    public static NotificationCompat.Builder createBuilder(
            Context context, PendingIntent pendingIntent, String noticeType) {
        String channelId = channelIdFor(noticeType);
        // The channel must exist before the notification is posted on O and later.
        ensureChannel(context, channelId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // PRIORITY_MAX controls heads-up display below O. On O and later, the channel's
        // IMPORTANCE_HIGH controls it instead.
        builder.setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent);
        // getLimit is read as minutes. For example, 30 gives 30 * 60 * 1000L = 1,800,000 ms. The
        // long literal makes the last multiplication a long one.
        Integer minutes = SdkConfig.getInstance().getLimit();
        if (minutes != null)
            builder.setTimeoutAfter(minutes * 60 * 1000L);
        if (soundEnabled) {
            builder.setSound(RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION));
        }
        // This runs after the soundEnabled branch, so a landing URI takes precedence over the
        // default ringtone.
        Uri sound = SdkConfig.getInstance().getLandingUri();
        if (sound != null)
            builder.setSound(sound);
        if (vibrateEnabled) {
            builder.setVibrate(new long[]{1000, 500});
        }
        return builder;
    }

    /**
     * Only the exact string "from_idle" maps to the local channel. Null and every other value map
     * to the server channel.
     */
    public static String channelIdFor(String noticeType) {
        if ("from_idle".equals(noticeType)) {
            return CHANNEL_LOCAL;
        }
        return CHANNEL_SERVER;
    }

    public static int getGrayColor() {
        return Color.parseColor("#999999");
    }


    /**
     * 通知栏id
     *
     * @param noticeType 通知类型
     * @return id
     */
    public static int nextNoticeId(String noticeType) {
        // A value stored in SdkConfig's getTimeoutMs is used as the id. When getEnabled is true,
        // id + 1 is stored back, so stored 20005 returns 20005 and leaves 20006 for the next call.
        // Otherwise the same id comes back each time, and a new post replaces the one on screen.
        Integer notificationId = SdkConfig.getInstance().getTimeoutMs();
        Boolean debug = SdkConfig.getInstance().getEnabled();
        if (notificationId != null) {
            if (debug) SdkConfig.getInstance().setTimeoutMs(notificationId + 1);
            return notificationId;
        } else {
            // With no stored value, the method returns a fixed base and stores nothing, so
            // repeated calls return the same id.
            if ("from_idle".equals(noticeType))
                notificationId = ID_BASE_IDLE;
            else
                notificationId = ID_BASE_SERVER;
        }
        return notificationId;
    }

    /**
     * 将图片显示为圆角
     *
     * @param bitmap 需要修改的图片
     * @param w      目标宽度
     * @param h      目标高度
     * @param dp     圆角半径(dp)
     * @return 圆角处理后的图片
     */
    public static Bitmap roundCorners(Context context,Bitmap bitmap, int w, int h,int dp) {
        // A zero target width or height returns the input object unchanged. h takes part only in
        // this check.
        if ((w == 0) || (h == 0)) {
            return bitmap;
        } else {
            // 创建操作图片用的 Bitmap 对象
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            // 创建操作图片用的 canvas
            Canvas mCanvas = new Canvas(output);

            // 创建画笔
            Paint mPaint = new Paint();

            // The output keeps the source bitmap's size. The target size only scales the corner
            // radius.
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectf = new RectF(rect);

            // 确保抗锯齿
            mPaint.setAntiAlias(true);

            // 先画一个同样大小的圆角矩形
            mCanvas.drawARGB(0, 0, 0, 0);
            // Any opaque color works here, because SRC_IN keeps only the alpha of this shape.
            mPaint.setColor(0xff000000);
            // Converts the dp radius into source pixels so that the corners look dp-sized once the
            // bitmap is shown w pixels wide. For example, at density 3 with dp 7, a 600-pixel-wide
            // source and w 159: 21 * 600 / 159 = 79 in integer math.
            float radius = dpToPx(context,dp)*bitmap.getWidth()/w;
            mCanvas.drawRoundRect(rectf, radius, radius, mPaint);

            // 使用 SRC_IN 模式，取两层绘制相交的部分
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // 再把原来的 Bitmap 画到现在的画布上
            mCanvas.drawBitmap(bitmap, null, rect, mPaint);

            // The source bitmap is left untouched and is not recycled.
            return output;
        }
    }





    /**
     * 24-hour hours and minutes of the current time in the default time zone, for example 09:05. A
     * new formatter is created on each call.
     */
    public static String currentTime(){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        return format.format(new Date());
    }


    // 默认
    public static void sendDefaultNotice(Context context, int noticeId, String noticeType,
                                         PendingIntent pendingIntent, String title,
                                         String subTitle, Bitmap bitmap, @DrawableRes int smallIcon){
        // Standard system layout: title, text and small icon, with the bitmap as the large icon.
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);
        builder.setContentTitle(title)
                .setContentText(subTitle)
                 .setSmallIcon(smallIcon)
                .setLargeIcon(bitmap);
        // The accent color is applied only when SdkConfig holds a background color. Every send
        // method repeats this check.
        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());

        Notification notification = builder.build();
        postNotification(context, noticeId, notification);
        Log.d("send", "sendDefaultNotice:");

    }

    /**
     * Posts the notification under noticeId. A later post with the same id replaces the one
     * already shown.
     */
    public static void postNotification(Context context, int noticeId, Notification notification) {
        NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This assigns the flags rather than OR-ing them, so auto-cancel becomes the only flag on
        // the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manger.notify(noticeId, notification);
    }

    // 仅banner
    public static void sendBannerNotice(Context context, int noticeId, String noticeType,
                                        PendingIntent pendingIntent,
                                        @DrawableRes  int smallIcon, Bitmap bitmap){

        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);
         builder.setSmallIcon(smallIcon);
        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());


        // Banner-only layout. When bitmap is null, the layout's own image content is left as it
        // is.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_banner);
        if (bitmap != null){
            remoteViews.setImageViewBitmap(R.id.banner, bitmap);
        }
        // A tap on the root notice_view fires the same intent as the notification's content
        // intent.
        remoteViews.setOnClickPendingIntent(R.id.notice_view, pendingIntent);


        // The same RemoteViews serves the collapsed, expanded and heads-up views.
        // DecoratedCustomViewStyle keeps the system header and small icon around it.
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContent(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews);

        Notification notification = builder.build();


        postNotification(context, noticeId, notification);
    }

    // banner+x  中心

    public static void sendBannerBgCenterNotice(Context context, int noticeId, String noticeType,
                                                PendingIntent pendingIntent, String title,
                                                String subTitle, @DrawableRes  int smallIcon, Bitmap bitmap) {


        int layoutId = R.layout.view_notification_type_banner_bg_center;
        // min holds the canvas width (500dp) and max holds the height that keeps the source aspect
        // ratio. For example, at density 3 a 720x176 bitmap gives 1500 and 176 * 1500 / 720 = 366.
        // A zero-width bitmap throws ArithmeticException here.
        int min = dpToPx(context, 500);

        int max = bitmap.getHeight() *min/ bitmap.getWidth();

        Bitmap bimapBg = Bitmap.createBitmap(min,max, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bimapBg);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rect = new Rect(0, 0,min,max);
        // Stretches the whole source bitmap over the full canvas.
        canvas.drawBitmap(bitmap, null, rect, paint);





        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);
        builder.setSmallIcon(smallIcon);

        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

        // Inflated with no parent, only so it can be drawn off-screen. The title and subtitle are
        // set on this copy, not on the RemoteViews.
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);

        TextView titleView = (TextView) view.findViewById(R.id.title_tv);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle_tv);

        titleView.setText(title);
        subtitleView.setText(subTitle);


        // EXACTLY specs make the view exactly the canvas size, so its text lands at the layout's
        // intended positions over the background.
        view.measure(View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A second Canvas over the same bitmap draws the text on top of the already scaled
        // background.
        view.draw(new Canvas(bimapBg));



        // The composite bitmap replaces the banner image. The RemoteViews' own text views receive
        // no text.
        remoteViews.setImageViewBitmap(R.id.banner, bimapBg);
        remoteViews.setOnClickPendingIntent(R.id.notice_view, pendingIntent);

        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContent(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews);

        Notification notification = builder.build();




        postNotification(context, noticeId, notification);
    }

    // banner+x  左边

    public static void sendBannerBgLeftNotice(Context context, int noticeId, String noticeType,
                                              PendingIntent pendingIntent, String title,
                                              String subTitle, @DrawableRes  int smallIcon, Bitmap bitmap) {

        // Same steps as the centered variant. Only the layout, and so where the text sits,
        // differs.
        int layoutId = R.layout.view_notification_type_banner_bg_left;
        int min = dpToPx(context, 500);

        int max = bitmap.getHeight() * min / bitmap.getWidth();

        Bitmap bimapBg = Bitmap.createBitmap(min,max, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bimapBg);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Rect rect = new Rect(0, 0,min,max);
        canvas.drawBitmap(bitmap, null, rect, paint);





        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);
        builder.setSmallIcon(smallIcon);

        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

        View view = LayoutInflater.from(context).inflate(layoutId, null, false);

        TextView titleView = (TextView) view.findViewById(R.id.title_tv);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle_tv);

        titleView.setText(title);
        subtitleView.setText(subTitle);


        view.measure(View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(bimapBg));
        remoteViews.setImageViewBitmap(R.id.banner, bimapBg);
        remoteViews.setOnClickPendingIntent(R.id.notice_view, pendingIntent);

        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContent(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews);

        Notification notification = builder.build();




        postNotification(context, noticeId, notification);
    }




    // banner大图
    @TargetApi(16)
    public static void sendBigPictureNotice(Context context, int noticeId, String noticeType,
                                            PendingIntent pendingIntent, String title,
                                            String subTitle, @DrawableRes  int smallIcon,
                                            Bitmap bigPicture, Bitmap bitmap) {
        // The large icon is set only when bitmap is non-null. Without bigPicture, the result is a
        // plain title and text notification.
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);
        if (bitmap != null)
        builder.setLargeIcon(bitmap);
        builder.setContentTitle(title);
        builder.setContentText(subTitle);

        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
            bigStyle.bigPicture(bigPicture);
            builder.setStyle(bigStyle);
        }

        builder.setSmallIcon(smallIcon);

        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());

        Notification notification = builder.build();

        postNotification(context, noticeId, notification);
    }





    // 自定义5个图 tag   图标+时间
    public static void sendFiveImageNotice(final Context context, final int noticeId,
                                           final String noticeType, final PendingIntent pendingIntent,
                                           final String tag,
                                           @DrawableRes  int smallIcon, final Bitmap icon,
                                           final Bitmap... bitmaps) {

        // Five-image layout with a tag, the current time, an icon and up to five pictures.
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);
        builder.setSmallIcon(smallIcon);


        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());


        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_five_img);

        remoteViews.setTextViewText(R.id.tag_tv, tag);
        remoteViews.setTextViewText(R.id.time_tv, currentTime());
        remoteViews.setImageViewBitmap(R.id.icon_iv, icon);

        // Slot ids in display order. The n-th bitmap goes into the n-th slot.
        int[] imgIds = new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};

        // bitmaps is null only when a caller passes an explicit null array.
        if (bitmaps != null) {
            // Caps the count at five, so extra bitmaps are ignored. Null entries leave their slot
            // unchanged.
            int length = 5 >= bitmaps.length ? bitmaps.length : 5;
            for (int j = 0; j < length; j++) {
                Log.d("send", "sendResidentNoticeFiveImg: " + j);
                Bitmap bitmap = bitmaps[j];
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(imgIds[j], bitmap);
                }
            }
        }
        remoteViews.setOnClickPendingIntent(R.id.notice_view, pendingIntent);
         Notification notification = builder.build();


        // The views are assigned straight onto the built Notification instead of through the
        // builder, so they replace whatever content views build() produced.
        notification.bigContentView = remoteViews;
        notification.contentView = remoteViews;


          postNotification(context, noticeId, notification);

    }

    //去开启(go_button)
    public static void sendGoButtonNotice(Context context, int noticeId, String noticeType,
                                          PendingIntent pendingIntent,
                                          String title, String subTitle, @DrawableRes  int smallIcon,
                                          Bitmap icon, @Nullable Bitmap bitmap) {

        // Layout with an icon, title, subtitle and a go button, with an optional larger expanded
        // view.
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);

        builder.setSmallIcon(smallIcon);
        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());


        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_go_button_style);

        remoteViews.setImageViewBitmap(R.id.icon_iv, icon);
        remoteViews.setTextViewText(R.id.title_tv, title);
        remoteViews.setTextViewText(R.id.subtitle_tv, subTitle);

        // The SdkConfig text color applies only to the go-button text.
        Integer textColor = SdkConfig.getInstance().getTextColor();
        if (textColor != null)
            remoteViews.setTextColor(R.id.tv_go_button, textColor);
        remoteViews.setOnClickPendingIntent(R.id.notice_view, pendingIntent);


        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContent(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews);


        // Only when a banner bitmap is given does the expanded view switch to the big layout. The
        // collapsed and heads-up views keep the small one.
        if (bitmap != null){
            RemoteViews remoteViews1 = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_go_button_style_big);
            remoteViews1.setImageViewBitmap(R.id.icon_iv, icon);
            remoteViews1.setTextViewText(R.id.title_tv, title);
            remoteViews1.setTextViewText(R.id.subtitle_tv, subTitle);
            remoteViews1.setOnClickPendingIntent(R.id.notice_view, pendingIntent);
            remoteViews1.setImageViewBitmap(R.id.banner,bitmap);

            // The big layout needs its own color call, because it is a separate RemoteViews.
            if (textColor != null)
                remoteViews1.setTextColor(R.id.tv_go_button, textColor);


            builder.setCustomBigContentView(remoteViews1);
        }
        // Sets the landing URI as the builder sound again, the same value createBuilder applied.
        Uri landingUri = SdkConfig.getInstance().getLandingUri();
        if (landingUri != null)
            builder.setSound(landingUri);

        postNotification(context, noticeId, builder.build());


    }


    // banner_h
    @TargetApi(16)
    public static void sendSmallBannerNotice(Context context, int noticeId, String noticeType,
                                             PendingIntent contentIntent,
                                             @DrawableRes  int smallIcon, Bitmap bitmap) {

        // Small-banner layout. The bitmap is placed as given, without scaling.
        NotificationCompat.Builder builder = createBuilder(context, contentIntent, noticeType);


        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_type_small_banner);

        remoteViews.setImageViewBitmap(R.id.banner, bitmap);
        remoteViews.setOnClickPendingIntent(R.id.notice_view, contentIntent);


        builder.setSmallIcon(smallIcon);

        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());


        Notification notification = builder.build();


        notification = builder.build();
        // The views are assigned onto the Notification returned by the second build() call, so
        // only that instance carries them.
        notification.bigContentView = remoteViews;
        notification.contentView = remoteViews;


        postNotification(context, noticeId, notification);
        Log.d("send", "sendResidentNoticeSmallBanner:");


    }

    public static void sendTaskListNotice(Context context, int noticeId, String noticeType,
                                          PendingIntent pendingIntent,
                                          String title, String subTitle,
                                          @DrawableRes  int smallIcon, Bitmap bitmap) {
        // Loads the task-list background drawable and converts it through
        // AppPushMsgManager.getBitmapFromDrawable. When the drawable is missing, the background is
        // null and the default height is used.
        Drawable mBackgroudDrawable = ResourcesCompat.
                getDrawable(context.getResources(), R.drawable.notification_task_list_bg, null);
        Bitmap mBackgroudBgBitmap = mBackgroudDrawable != null ?
                AppPushMsgManager.getBitmapFromDrawable(mBackgroudDrawable) : null;
        sendTaskListNoticeWithBackground(context, noticeId, noticeType, pendingIntent,
                title, subTitle, smallIcon, bitmap, mBackgroudBgBitmap);
    }

    public static void sendTaskListNoticeWithBackground(Context context, int noticeId, String noticeType,
                                                        PendingIntent pendingIntent,
                                                        String title, String subTitle, @DrawableRes  int smallIcon,
                                                        Bitmap bitmap,
                                                        @Nullable Bitmap backgroudBgBitmap) {

        int layoutId = R.layout.view_notification_type_task_list;

        // Width is 500dp. The default height keeps a 720:176 ratio; for example, at density 3,
        // 1500 * 176 / 720 = 366.
        int w = dpToPx(context, 500);
        int h =  w * 176 / 720;
        // With a background, the height follows the background's aspect ratio instead.
        if (backgroudBgBitmap != null) {
            h = backgroudBgBitmap.getHeight() * w / backgroudBgBitmap.getWidth();
        }



        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // Without a background, the canvas stays transparent behind the drawn view.
        if (backgroudBgBitmap != null) {
            canvas.drawBitmap(backgroudBgBitmap, null,
                    new Rect(0, 0, w, h), new Paint(Paint.ANTI_ALIAS_FLAG));
        }


        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, noticeType);

        builder.setSmallIcon(smallIcon);
        if (SdkConfig.getInstance().getBackgroundColor() != null)
            builder.setColor(SdkConfig.getInstance().getBackgroundColor());


        // The preview slot is 53 by 53dp by default.
        int cropWidth = dpToPx(context, 53);
        int cropHeight = dpToPx(context, 53);
        // Images more than 1.5 times taller than wide switch to the wallpaper layout with a
        // 30dp-wide preview. For example, 1080x2400 qualifies because 2400 > 1620.
        if (bitmap.getHeight() > bitmap.getWidth() * 1.5) {
            // 壁纸高于宽
            layoutId = R.layout.view_notification_type_task_list_wallpaper;
            cropWidth = dpToPx(context, 30);
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

        View view = LayoutInflater.from(context).inflate(layoutId, null, false);


        TextView titleView = (TextView) view.findViewById(R.id.title_tv);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle_tv);
        ImageView previewView = (ImageView) view.findViewById(R.id.iv_preview);


        titleView.setText(title);
        subtitleView.setText(subTitle);
        // Rounds the preview with a 7dp radius, scaled against cropWidth. cropHeight only guards
        // against zero.
        previewView.setImageBitmap(roundCorners(context, bitmap, cropWidth, cropHeight, 7));


        view.measure(View.MeasureSpec.makeMeasureSpec( w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec( h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Draws the title, subtitle and rounded preview over the background in the same bitmap.
        // That bitmap then fills the banner image of the RemoteViews.
        view.draw(new Canvas(resultBitmap));

        remoteViews.setImageViewBitmap(R.id.banner, resultBitmap);

        remoteViews.setOnClickPendingIntent(R.id.notice_view, pendingIntent);


        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setContent(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setCustomHeadsUpContentView(remoteViews);

        Notification notification = builder.build();

        postNotification(context, noticeId, notification);
    }
}

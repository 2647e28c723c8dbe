/*
 * Shows one saved clip as a floating overlay on top of other apps, either as a small round button
 * or as a full card with the clip text and action buttons. The two forms are separate windows
 * added to and removed from the WindowManager, and only one is attached at a time.
 * clipDomain.stateShow records which one is showing and decides how drag and resize events are
 * handled. Each switch, move, resize or close writes clipDomain back through ClipDataAccess, so
 * the overlay reopens in the same place and form. Every action that leaves the card first switches
 * it back to the small button.
 */
package com.quadanex.clipboard.business;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.dataaccess.ConfigDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ClipDomain.ClipStateShowEnum;
import com.quadanex.clipboard.domain.ConfigDomain;

import java.util.Date;

public class ClipForm {
    /**
     * Label attached to the ClipData put on the system clipboard by the copy button.
     */
    public static final String LABEL_CLIPBOARD = "FLOATING_CLIPBOARD";
    /**
     * Initial card size in dp, converted to pixels when the card's layout params are built. The
     * resize code also uses these two values, unconverted, as the minimum pixel width and height.
     */
    public static final int WIDTH_INI = 640;
    public static final int HEIGHT_INI = 480;
    /**
     * Record behind this overlay. Its position, size, colours and stateShow are read here and
     * written back after every change.
     */
    public ClipDomain clipDomain;
    /**
     * Refers to this instance so the anonymous listeners can pass the form itself to
     * Utilities.removeClipForm; inside those listeners, `this` means the listener.
     */
    public ClipForm myClipForm;
    private Context context;
    private WindowManager windowManager;
    /**
     * The small round button window and its layout params. It is attached only while stateShow is
     * miniShow.
     */
    private View miniRootView;
    private WindowManager.LayoutParams miniLayoutParams;
    /**
     * The full card window and its layout params. It is attached in every other state, until the
     * card is closed.
     */
    private View rootView;
    private WindowManager.LayoutParams layoutParams;
    private ImageButton miniClipImageButton;
    private LinearLayout miniContentLinearLayout;
    private TextView textClipTextView;
    private LinearLayout colorBodyLinearLayout;
    private LinearLayout actionsLinearLayout;
    private ScrollView scrollView;
    private LinearLayout floatingLinearLayout;
    /**
     * Set only by setRandomColorForm, to the header and body colours it picked.
     */
    private int colorTitle = 0;
    private int colorBody = 0;
    /**
     * Flipped by dragTray when a drag ends. A release at or left of the press point flips it while
     * it is true; a release at or right of the press point flips it while it is false.
     */
    private boolean mIsTrayOpen = true;

    /**
     * Raw screen coordinates of the last press. TrayTouchListener compares them with the release
     * point to tell a tap from a drag.
     */
    private int downX = 0;
    private int downY = 0;

    /**
     * Builds both windows, wires every listener, applies the clip's colours and attaches one
     * window, chosen by stateShow. The context must allow system overlay windows, because both
     * windows use TYPE_PHONE.
     */
    public ClipForm(Context context, ClipDomain clipDomain) {
        this.context = context;
        this.clipDomain = clipDomain;
        this.myClipForm = this;

        // Reads the configuration row with id 1. Its sizeClip gives the side length, in dp, of the
        // square mini button.
        ConfigDataAccess configDataAccess = new ConfigDataAccess(context);
        ConfigDomain configDomain = new ConfigDomain();
        configDomain.id = 1;

        ConfigDomain configDomain2 = configDataAccess.getItem(configDomain);

        //The WindowService is called which is responsible for the layouts
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Inflated with no parent, because the window size comes from the
        // WindowManager.LayoutParams below, not from a parent layout.
        miniRootView = inflater.inflate(R.layout.clipmini_layout, null);

        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so touches outside it reach
        // the app behind. FLAG_LAYOUT_NO_LIMITS lets it be dragged partly off screen.
        miniLayoutParams = new WindowManager.LayoutParams(
                Utilities.dpToPixels(configDomain2.sizeClip, context.getResources()),
                Utilities.dpToPixels(configDomain2.sizeClip, context.getResources()),
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);

        // TOP|LEFT gravity makes x and y plain offsets from the screen's top-left corner. Dragging
        // then adds finger deltas to them directly.
        miniLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        miniLayoutParams.x = clipDomain.positionX;
        miniLayoutParams.y = clipDomain.positionY;

        // A separate listener instance on each of the three views. They share the drag state
        // through the outer fields, so a drag works wherever on the button it starts.
        miniRootView.setOnTouchListener(new TrayTouchListener());
        miniContentLinearLayout = (LinearLayout) miniRootView.findViewById(R.id.miniContentLinearLayout);
        miniContentLinearLayout.setOnTouchListener(new TrayTouchListener());

        miniClipImageButton = (ImageButton) miniRootView.findViewById(R.id.miniClipImageButton);
        miniClipImageButton.setOnTouchListener(new TrayTouchListener());

        // Reached only through performClick in TrayTouchListener. That listener consumes every
        // touch, so the button's own click detection never fires.
        miniClipImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the mini position into the card's params before the swap, so the card
                // opens where the button was.
                layoutParams.x = miniLayoutParams.x;
                layoutParams.y = miniLayoutParams.y;

                // Removes the button before adding the card, which keeps exactly one of the two
                // windows attached.
                windowManager.removeView(miniRootView);
                windowManager.addView(rootView, layoutParams);

                ClipDataAccess clipDataAccess = new ClipDataAccess(context);
                clipDomain.stateShow = ClipStateShowEnum.formShow;
                // Saves formShow so the card, not the button, is restored when the overlay is
                // rebuilt.
                clipDataAccess.setItem(clipDomain);
            }
        });

        rootView = inflater.inflate(R.layout.clipform_layout, null);

        // The dp size built here is replaced at once by the clip's stored width and height. Those
        // stored values are used as pixels.
        layoutParams = new WindowManager.LayoutParams(
                Utilities.dpToPixels(WIDTH_INI, context.getResources()),
                Utilities.dpToPixels(HEIGHT_INI, context.getResources()),
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = clipDomain.positionX;
        layoutParams.y = clipDomain.positionY;
        layoutParams.width = clipDomain.width;
        layoutParams.height = clipDomain.height;

        ImageView clipImageView = (ImageView) rootView.findViewById(R.id.clipImageView);
        clipImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transformToClip();
            }
        });

        LinearLayout resizeLinearLayout = (LinearLayout) rootView.findViewById(R.id.resizeLinearLayout);
        // The resize handle has its own listener, which changes width and height instead of
        // position.
        resizeLinearLayout.setOnTouchListener(new TrayTouchReSizeListener());

        colorBodyLinearLayout = (LinearLayout) rootView.findViewById(R.id.colorBodyLinearLayout);
        actionsLinearLayout = (LinearLayout) rootView.findViewById(R.id.actionsLinearLayout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // On press, removes the card and adds it again. Re-adding a window brings it above other
        // overlays of the same type. Returning false leaves the event to the ScrollView, so
        // scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        windowManager.removeViewImmediate(rootView);
                        windowManager.addView(rootView, layoutParams);
                        break;
                }

                return false;
            }
        });

        floatingLinearLayout = (LinearLayout) rootView.findViewById(R.id.floatingLinearLayout);

        // The card's header is the drag handle for moving the card.
        floatingLinearLayout.setOnTouchListener(new TrayTouchListener());

        textClipTextView = (TextView) rootView.findViewById(R.id.textClipTextView);
        // Shows the stored text. The copy button later reads the text back from this view.
        textClipTextView.setText(clipDomain.text);
        textClipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same re-add as the ScrollView press, here on a tap of the text, to bring the
                // card to the front.
                windowManager.removeViewImmediate(rootView);
                windowManager.addView(rootView, layoutParams);
            }
        });

        // Long press opens the editor and closes the card. Returning true consumes the event, so
        // the tap handler above does not also run.
        textClipTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts the editor before removing the card. stateShow becomes noShow, so the
                // overlay is not restored until the clip is shown again elsewhere.
                showEditActivity(clipDomain);

                // close this form clip
                windowManager.removeView(rootView);
                Utilities.removeClipForm(myClipForm);

                ClipDataAccess clipDataAccess = new ClipDataAccess(context);
                clipDomain.stateShow = ClipStateShowEnum.noShow;
                clipDataAccess.setItem(clipDomain);

                return true;
            }
        });

        // Same steps as the long press on the text: open the editor, detach the card, unregister
        // the form and save noShow.
        ImageButton editImageButton = (ImageButton) rootView.findViewById(R.id.editImageButton);
        editImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditActivity(clipDomain);

                // close this form clip
                windowManager.removeView(rootView);
                Utilities.removeClipForm(myClipForm);

                ClipDataAccess clipDataAccess = new ClipDataAccess(context);
                clipDomain.stateShow = ClipStateShowEnum.noShow;
                clipDataAccess.setItem(clipDomain);
            }
        });

        // Closes the card without opening anything. The window is detached, the form is
        // unregistered and noShow is saved.
        ImageButton closeImageButton = (ImageButton) rootView.findViewById(R.id.closeImageButton);
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close this form clip
                windowManager.removeView(rootView);
                Utilities.removeClipForm(myClipForm);

                ClipDataAccess clipDataAccess = new ClipDataAccess(context);
                clipDomain.stateShow = ClipStateShowEnum.noShow;
                clipDataAccess.setItem(clipDomain);
            }
        });

        ImageView copyImageButton = (ImageView) rootView.findViewById(R.id.copyImageButton);
        copyImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action here runs only when Utilities.showOnlyLastIfNotPRO returns true for
                // this clip's id. Otherwise nothing happens, and the card stays open.
                if (Utilities.showOnlyLastIfNotPRO(context, clipDomain.id)) {
                    Toast.makeText(context, "Copy to clipboard", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text shown in textClipTextView, set from clipDomain.text above.
                    // The copied item gets the LABEL_CLIPBOARD label.
                    ClipData clip = ClipData.newPlainText(LABEL_CLIPBOARD, textClipTextView.getText());
                    clipboard.setPrimaryClip(clip);

                    transformToClip();
                }
            }
        });

        // Posts the clip text as a notification in the clip's dark colour, then shrinks the card
        // to the button.
        ImageView notifyImageView = (ImageView) rootView.findViewById(R.id.notifyImageView);
        notifyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.showOnlyLastIfNotPRO(context, clipDomain.id)) {
                    Utilities.showNotify(context, clipDomain.text, clipDomain.colorDark);
                    transformToClip();
                }
            }
        });

        ImageView qrcodeImageView = (ImageView) rootView.findViewById(R.id.qrcodeImageView);
        qrcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.showOnlyLastIfNotPRO(context, clipDomain.id)) {
                    // Opens QRCodeActivity with the clip text under the "qrcodetext" extra.
                    Intent qrcodeActivity = new Intent(context, QRCodeActivity.class);
                    qrcodeActivity.putExtra("qrcodetext", clipDomain.text);
                    // The context may not be an Activity. Starting an activity from a non-Activity
                    // context needs FLAG_ACTIVITY_NEW_TASK, which is why every launch in this
                    // class sets it.
                    qrcodeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(qrcodeActivity);

                    transformToClip();
                }
            }
        });

        ImageButton opacityImageButton = (ImageButton) rootView.findViewById(R.id.opacityImageButton);
        opacityImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between full opacity and 0.6. Any alpha other than exactly 1.0 goes back
                // to 1.0.
                if (rootView.getAlpha() == 1.0f) {
                    rootView.setAlpha(0.6f);
                } else {
                    rootView.setAlpha(1.0f);
                }
            }
        });

        ImageButton listImageButton = (ImageButton) rootView.findViewById(R.id.listImageButton);
        listImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main list screen. The card's state and window are left as they are.
                Intent activityIntent = new Intent(context, MainActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            }
        });

        // Translate Start
        ImageView translateImageButton = (ImageView) rootView.findViewById(R.id.translateImageButton);
        translateImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the named translate package is missing, startActivity throws
                // ActivityNotFoundException. The toast then shows the message, and transformToClip
                // is skipped, so the card stays open.
                try {
                    if (Utilities.showOnlyLastIfNotPRO(context, clipDomain.id)) {
                        Toast.makeText(context, "Send text to Google Translate", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Restricting the send to one package means no chooser appears. It also
                        // means the launch fails rather than falls back to another app.
                        intent.setPackage("com.google.android.apps.translate");
                        intent.putExtra(Intent.EXTRA_TEXT, clipDomain.text);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        transformToClip();
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Translate End

        // Maps Start
        ImageView mapsImageButton = (ImageView) rootView.findViewById(R.id.mapsImageButton);
        mapsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utilities.showOnlyLastIfNotPRO(context, clipDomain.id)) {
                        Toast.makeText(context, "Send text to Google Maps", Toast.LENGTH_SHORT).show();

                        // A geo URI with 0,0 coordinates and a q query asks the maps app to search
                        // for the text. Uri.encode escapes it first; for example, "Main St 5"
                        // becomes "Main%20St%205".
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(clipDomain.text));
                        Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        intent.setPackage("com.google.android.apps.maps");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        transformToClip();
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Maps End

        // Search Start
        ImageView searchImageButton = (ImageView) rootView.findViewById(R.id.searchImageButton);
        searchImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utilities.showOnlyLastIfNotPRO(context, clipDomain.id)) {
                        Toast.makeText(context, "Send text to Google Search", Toast.LENGTH_SHORT).show();

                        // ACTION_WEB_SEARCH is not bound to a package; the query text goes in the
                        // SearchManager.QUERY extra.
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra(SearchManager.QUERY, clipDomain.text); // query contains search string
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        transformToClip();
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Search End

        // Share Start
        ImageView shareImageButton = (ImageView) rootView.findViewById(R.id.shareImageButton);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Utilities.showOnlyLastIfNotPRO(context, clipDomain.id)) {
                        Toast.makeText(context, "Share text", Toast.LENGTH_SHORT).show();

                        // The inner send intent and the chooser both carry NEW_TASK, because the
                        // chooser is what gets started from this context.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, clipDomain.text);
                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Intent chooser = Intent.createChooser(intent, "Select app to share text");
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooser);

                        transformToClip();
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Share End

        // Community Start
        ImageButton communityImageButton = (ImageButton) rootView.findViewById(R.id.communityImageButton);
        communityImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a fixed web page with ACTION_VIEW. There is no showOnlyLastIfNotPRO
                    // check, and the card is not shrunk.
                    String urlCommunity = "https://plus.google.com/u/0/communities/000000000000000000000";

                    Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                    activityIntent.setData(Uri.parse(urlCommunity));
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(activityIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Community End

        // Rate Start
        ImageButton rateImageButton = (ImageButton) rootView.findViewById(R.id.rateImageButton);
        rateImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(context, R.string.RATE_and_COMMENT, Toast.LENGTH_LONG).show();

                    // A market URI for this app's own package opens its store listing. Without a
                    // store app, the catch block shows the exception message.
                    String urlRate = "market://details?id=" + context.getPackageName();

                    Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                    activityIntent.setData(Uri.parse(urlRate));
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(activityIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Rate End

        // Developer page Start
        ImageButton quadanexImageButton = (ImageButton) rootView.findViewById(R.id.quadanexImageButton);
        quadanexImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a fixed store page with ACTION_VIEW. The card is neither checked
                    // against showOnlyLastIfNotPRO nor shrunk.
                    String urlRate = "https://play.google.com/store/apps/developer?id=SampleDeveloper";

                    Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                    activityIntent.setData(Uri.parse(urlRate));
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(activityIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Developer page End

        timeTextView = (TextView) rootView.findViewById(R.id.timeTextView);
        // Shows how long ago the clip was saved, relative to now, rounded to whole minutes and
        // abbreviated.
        timeTextView.setText(DateUtils.getRelativeTimeSpanString(clipDomain.date.getTime(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString());

        // Relies on the mini button's background being a LayerDrawable with a buttonRoundItem
        // layer that is a GradientDrawable. Tinting that layer colours the round button; mutate()
        // keeps the tint off the other buttons that share the resource.
        final LayerDrawable layerDrawable = (LayerDrawable) miniClipImageButton.getBackground().mutate();
        final GradientDrawable gradientDrawType = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.buttonRoundItem);

        // The header, action bar and mini button use the clip's dark colour; the body uses its
        // light colour.
        floatingLinearLayout.setBackgroundColor(clipDomain.colorDark);
        colorBodyLinearLayout.setBackgroundColor(clipDomain.colorLight);
        actionsLinearLayout.setBackgroundColor(clipDomain.colorDark);
        gradientDrawType.setColor(clipDomain.colorDark);

        // Only miniShow starts as the button. Every other state, noShow included, attaches the
        // full card.
        if (clipDomain.stateShow == ClipStateShowEnum.miniShow) {
            windowManager.addView(miniRootView, miniLayoutParams);
        } else {
            windowManager.addView(rootView, layoutParams);
        }
    }

    /**
     * Picks one of the named palettes, then a tone. A value of 1-8 or 10-20 selects a palette; any
     * other value, 9 included, takes the blue_shallow default.
     */
    private void setRandomColorForm() {
        int color_Normal = 0;
        int color_Light = 0;
        int color_Dark = 0;

        int randomColor = Utilities.getRandomNumber(1, 20);
        switch (randomColor) {
            case 1:
                color_Normal = context.getResources().getColor(R.color.amber);
                color_Light = context.getResources().getColor(R.color.amber_light);
                color_Dark = context.getResources().getColor(R.color.amber_dark);
                break;
            case 2:
                color_Normal = context.getResources().getColor(R.color.black);
                color_Light = context.getResources().getColor(R.color.black_light);
                color_Dark = context.getResources().getColor(R.color.black_dark);
                break;
            case 3:
                color_Normal = context.getResources().getColor(R.color.blue);
                color_Light = context.getResources().getColor(R.color.blue_light);
                color_Dark = context.getResources().getColor(R.color.blue_dark);
                break;
            case 4:
                color_Normal = context.getResources().getColor(R.color.blue_shallow);
                color_Light = context.getResources().getColor(R.color.blue_shallow_light);
                color_Dark = context.getResources().getColor(R.color.blue_shallow_dark);
                break;
            case 5:
                color_Normal = context.getResources().getColor(R.color.brown);
                color_Light = context.getResources().getColor(R.color.brown_light);
                color_Dark = context.getResources().getColor(R.color.brown_dark);
                break;
            case 6:
                color_Normal = context.getResources().getColor(R.color.cyan);
                color_Light = context.getResources().getColor(R.color.cyan_light);
                color_Dark = context.getResources().getColor(R.color.cyan_dark);
                break;
            case 7:
                color_Normal = context.getResources().getColor(R.color.green);
                color_Light = context.getResources().getColor(R.color.green_light);
                color_Dark = context.getResources().getColor(R.color.green_dark);
                break;
            case 8:
                color_Normal = context.getResources().getColor(R.color.green_shallow);
                color_Light = context.getResources().getColor(R.color.green_shallow_light);
                color_Dark = context.getResources().getColor(R.color.green_shallow_dark);
                break;
            case 10:
                color_Normal = context.getResources().getColor(R.color.grey);
                color_Light = context.getResources().getColor(R.color.grey_light);
                color_Dark = context.getResources().getColor(R.color.grey_dark);
                break;
            case 11:
                color_Normal = context.getResources().getColor(R.color.grey_blue);
                color_Light = context.getResources().getColor(R.color.grey_blue_light);
                color_Dark = context.getResources().getColor(R.color.grey_blue_dark);
                break;
            case 12:
                color_Normal = context.getResources().getColor(R.color.indigo);
                color_Light = context.getResources().getColor(R.color.indigo_light);
                color_Dark = context.getResources().getColor(R.color.indigo_dark);
                break;
            case 13:
                color_Normal = context.getResources().getColor(R.color.lime);
                color_Light = context.getResources().getColor(R.color.lime_light);
                color_Dark = context.getResources().getColor(R.color.lime_dark);
                break;
            case 14:
                color_Normal = context.getResources().getColor(R.color.orange);
                color_Light = context.getResources().getColor(R.color.orange_light);
                color_Dark = context.getResources().getColor(R.color.orange_dark);
                break;
            case 15:
                color_Normal = context.getResources().getColor(R.color.orange_deep);
                color_Light = context.getResources().getColor(R.color.orange_deep_light);
                color_Dark = context.getResources().getColor(R.color.orange_deep_dark);
                break;
            case 16:
                color_Normal = context.getResources().getColor(R.color.pink);
                color_Light = context.getResources().getColor(R.color.pink_light);
                color_Dark = context.getResources().getColor(R.color.pink_dark);
                break;
            case 17:
                color_Normal = context.getResources().getColor(R.color.purple);
                color_Light = context.getResources().getColor(R.color.purple_light);
                color_Dark = context.getResources().getColor(R.color.purple_dark);
                break;
            case 18:
                color_Normal = context.getResources().getColor(R.color.red);
                color_Light = context.getResources().getColor(R.color.red_light);
                color_Dark = context.getResources().getColor(R.color.red_dark);
                break;
            case 19:
                color_Normal = context.getResources().getColor(R.color.teal);
                color_Light = context.getResources().getColor(R.color.teal_light);
                color_Dark = context.getResources().getColor(R.color.teal_dark);
                break;
            case 20:
                color_Normal = context.getResources().getColor(R.color.yellow);
                color_Light = context.getResources().getColor(R.color.yellow_light);
                color_Dark = context.getResources().getColor(R.color.yellow_dark);
                break;
            default:
                color_Normal = context.getResources().getColor(R.color.blue_shallow);
                color_Light = context.getResources().getColor(R.color.blue_shallow_light);
                color_Dark = context.getResources().getColor(R.color.blue_shallow_dark);
                break;
        }

        // Tints the buttonRoundItem layer of miniContentLinearLayout's background. The constructor
        // instead tints the layer on miniClipImageButton.
        final LayerDrawable layerDrawable = (LayerDrawable) miniContentLinearLayout.getBackground();
        final GradientDrawable gradientDrawType = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.buttonRoundItem);

        // Tone 1 uses the normal shade for header, action bar and button; any other value uses the
        // dark shade. The body always gets the light shade.
        final int randomTono = Utilities.getRandomNumber(1, 2);

        if (randomTono == 1) {
            floatingLinearLayout.setBackgroundColor(color_Normal);
            scrollView.setBackgroundColor(color_Light);
            actionsLinearLayout.setBackgroundColor(color_Normal);
            gradientDrawType.setColor(color_Normal);

            colorTitle = color_Normal;
            colorBody = color_Light;
        } else {
            floatingLinearLayout.setBackgroundColor(color_Dark);
            scrollView.setBackgroundColor(color_Light);
            actionsLinearLayout.setBackgroundColor(color_Dark);
            gradientDrawType.setColor(color_Dark);

            colorTitle = color_Dark;
            colorBody = color_Light;
        }
    }

    /**
     * Opens ClipEditActivity for the given clip, passing its id as "idClip" and "openMain" set to
     * true.
     */
    public void showEditActivity(ClipDomain clipDomain) {
        Intent editClipActivity = new Intent(context, ClipEditActivity.class);
        editClipActivity.putExtra("idClip", clipDomain.id);
        editClipActivity.putExtra("openMain", true);
        editClipActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(editClipActivity);
    }

    /**
     * Swaps the card for the mini button at the card's current position and saves miniShow. The
     * card must be attached when this is called, so callers use it only from buttons on the card.
     */
    public void transformToClip() {
        miniLayoutParams.x = layoutParams.x;
        miniLayoutParams.y = layoutParams.y;

        windowManager.removeView(rootView);
        windowManager.addView(miniRootView, miniLayoutParams);

        ClipDataAccess clipDataAccess = new ClipDataAccess(context);
        clipDomain.stateShow = ClipStateShowEnum.miniShow;
        clipDataAccess.setItem(clipDomain);
    }

    /**
     * Drag state for moving a window: the x where the press started and the last seen raw point.
     */
    private int mStartDragX;
    private int mPrevDragX;
    private int mPrevDragY;

    /**
     * Moves whichever window stateShow names by the finger's change since the previous event.
     * Using deltas, not absolute points, keeps the window's offset from the finger fixed.
     */
    private void dragTray(int action, int x, int y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartDragX = x;
                mPrevDragX = x;
                mPrevDragY = y;
                break;


            case MotionEvent.ACTION_MOVE:
                // Example: previous point (100,200), new point (130,190). Then dx=30 and dy=-10,
                // so a window at x=50, y=80 moves to x=80, y=70.
                float dx = x - mPrevDragX;
                float dy = y - mPrevDragY;

                // stateShow decides which params and view get updated. It must match the attached
                // window, or updateViewLayout targets a detached view.
                if (clipDomain.stateShow == ClipStateShowEnum.miniShow) {
                    miniLayoutParams.x += dx;
                    miniLayoutParams.y += dy;
                    windowManager.updateViewLayout(miniRootView, miniLayoutParams);
                } else {
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    windowManager.updateViewLayout(rootView, layoutParams);
                }

                // Saving the new point makes the next move relative to this one, not to the
                // original press.
                mPrevDragX = x;
                mPrevDragY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: while open, a press at x=300 and a release at x=250 give -50, which is
                // ≤ 0, so mIsTrayOpen becomes false.
                if ((mIsTrayOpen && x - mStartDragX <= 0) || (!mIsTrayOpen && x - mStartDragX >= 0)) {
                    mIsTrayOpen = !mIsTrayOpen;
                }
                break;
        }
    }

    /**
     * Drags the window it is attached to and treats a short press-release as a click. It consumes
     * the whole gesture and saves the final position.
     */
    private class TrayTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The masked action drops the pointer index. Second-finger events then match no case
            // and return false.
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    dragTray(action, (int) event.getRawX(), (int) event.getRawY());
                    break;

                case MotionEvent.ACTION_UP:
                    // On release, saves the position of whichever window is showing, so the
                    // overlay reopens where it was left.
                    ClipDataAccess clipDataAccess = new ClipDataAccess(context);
                    if (clipDomain.stateShow == ClipStateShowEnum.miniShow) {
                        clipDomain.positionX = miniLayoutParams.x;
                        clipDomain.positionY = miniLayoutParams.y;
                    } else {
                        clipDomain.positionX = layoutParams.x;
                        clipDomain.positionY = layoutParams.y;
                    }
                    clipDataAccess.setItem(clipDomain);

                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();

                    // a release close to the press point counts as a click
                    int zone = 10;
                    // The tap zone is half-open. With downX=100, a release at X=90 to 109 counts,
                    // and a release at 110 does not; Y is tested the same way.
                    if ((X >= downX - zone && X < downX + zone) && (Y >= downY - zone && Y < downY + zone)) {
                        view.performClick();
                    }

                // ACTION_UP has no break and falls through here, so dragTray also sees the release
                // and can update mIsTrayOpen.
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    dragTray(action, (int) event.getRawX(), (int) event.getRawY());
                    break;
                // Events this listener does not handle return false and are left to the view.
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Resize drag state, kept apart from the move state so a resize does not disturb a move.
     */
    private TextView timeTextView;
    private int mStartReSizeDragX;
    private int mPrevReSizeDragX;
    private int mPrevReSizeDragY;

    /**
     * Grows or shrinks the card by the finger's change since the previous event, only while the
     * card is showing. It then keeps the size at or above the minimums and the position at or
     * above 0.
     */
    private void dragReSizeTray(int action, int x, int y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartReSizeDragX = x;
                mPrevReSizeDragX = x;
                mPrevReSizeDragY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = x - mPrevReSizeDragX;
                float dy = y - mPrevReSizeDragY;

                // In any state other than formShow, moves are ignored, and the previous point is
                // not updated either.
                if (clipDomain.stateShow == ClipStateShowEnum.formShow) {
                    layoutParams.width += dx;
                    layoutParams.height += dy;

                    // Example: width 700 dragged 100 px left gives 600, which is raised to
                    // WIDTH_INI, 640. Height is clamped the same way against HEIGHT_INI.
                    if (layoutParams.width < ClipForm.WIDTH_INI)
                        layoutParams.width = ClipForm.WIDTH_INI;

                    if (layoutParams.height < ClipForm.HEIGHT_INI)
                        layoutParams.height = ClipForm.HEIGHT_INI;

                    // A negative x or y is reset to 0 before the layout update.
                    if (layoutParams.x < 0)
                        layoutParams.x = 0;

                    if (layoutParams.y < 0)
                        layoutParams.y = 0;

                    mPrevReSizeDragX = x;
                    mPrevReSizeDragY = y;

                    windowManager.updateViewLayout(rootView, layoutParams);
                }
                break;
        }
    }

    /**
     * Passes resize gestures from the handle to dragReSizeTray and saves the card's size while it
     * is showing.
     */
    private class TrayTouchReSizeListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // The size is saved before dragReSizeTray applies this event, so each save
                    // holds the size after the previous move. The save on release records the size
                    // left by the last move.
                    if (clipDomain.stateShow == ClipStateShowEnum.formShow) {
                        ClipDataAccess clipDataAccess = new ClipDataAccess(context);
                        clipDomain.width = layoutParams.width;
                        clipDomain.height = layoutParams.height;
                        clipDataAccess.setItem(clipDomain);
                    }
                    dragReSizeTray(action, (int) event.getRawX(), (int) event.getRawY());
                    break;
                // Cancel is passed on without a save; dragReSizeTray does nothing for it.
                case MotionEvent.ACTION_CANCEL:
                    dragReSizeTray(action, (int) event.getRawX(), (int) event.getRawY());
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
}

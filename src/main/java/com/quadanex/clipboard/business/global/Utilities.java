/*
 * Static helpers for random picks, floating clip window bookkeeping, premium gating, unit and date
 * conversion, random colors and forwarding text to another package. On the main path, showClipper
 * gets colors from setRandomColorForm, which draws through getRandomNumber. It then compares the
 * text with the newest stored clip from ClipDataAccess and inserts a row when the text differs. It
 * opens a ClipForm through addClipForm, which keeps each opened form in the static
 * clipFormArrayList. The showOnlyLastIfNotPRO and showOnlyInPRO methods decide from MODE_PRO and
 * Billing.isPremiumLicenseVersion whether a feature is allowed, and show a purchase dialog when it
 * is not.
 */
package com.quadanex.clipboard.business.global;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.widget.Toast;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.Billing;
import com.quadanex.clipboard.business.ClipForm;
import com.quadanex.clipboard.business.DonationActivity;
import com.quadanex.clipboard.business.MainActivity;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class Utilities {
    /**
     * This is final and false, so every check on it in this class takes the non-PRO branch.
     */
    public static final Boolean MODE_PRO = false;
    public static String TAG_LOG = "CLIPBOARD";
    private static Random r = new Random();
    /**
     * Holds each ClipForm opened through addClipForm. It is created lazily and stays null until
     * the first add.
     */
    public static ArrayList<ClipForm> clipFormArrayList;
    /**
     * Shared by every caller of getRandomNumber, so one caller's draw restricts the next caller's
     * draw. The starting value lies outside the ranges used here (1..20 and 1..2).
     */
    private static int lastRandomNumber = -666;
    public static final String Internal_DateTimeFormat = "yyyy/MM/dd HH:mm:ss";

    //genera un numero en el intervalo [Min, Max]
    //siempre distinto al anterior
    public static int getRandomNumber(int Min, int Max) {
        int re;
        // nextInt(Max - Min + 1) gives 0..Max-Min, and adding Min makes the range inclusive: for
        // 1..20 that is nextInt(20) plus 1.
        re = r.nextInt((Max - Min) + 1) + Min;
        // Redraws until the value differs from the previous result of any caller. With Min equal
        // to Max and that value already returned, no other value exists to draw.
        while (re == lastRandomNumber)
            re = r.nextInt((Max - Min) + 1) + Min;

        lastRandomNumber = re;
        return (re);
    }

    public static void addClipForm(Context context, ClipDomain entityClip) {
        boolean hacer = false;
        // Only under the package name com.quadanex.clipboard does the code look for a launchable
        // package with the same name plus "pro". If that package is installed, no form opens and
        // only the toast appears. Any other package name always opens the form.
        if (context.getPackageName().compareTo("com.quadanex.clipboard") == 0) {
            Intent package_intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName() + "pro");
            if (package_intent == null)//NO existe en el dispositivo
            {
                hacer = true;
            }
        } else
            hacer = true;


        if (hacer) {
            if (Utilities.clipFormArrayList == null) {
                Utilities.clipFormArrayList = new ArrayList<ClipForm>();
            }
            // The list keeps a reference to the new form so that removeClipForm can drop it later.
            ClipForm clipformTemp = new ClipForm(context, entityClip);
            Utilities.clipFormArrayList.add(clipformTemp);
        } else {
            Toast.makeText(context, "It has been detected that standard version and PRO version of the app Clipper Floating Clipboard. Only the floating Clip of PRO version is displayed. We recommend that you uninstall standard version.", Toast.LENGTH_LONG).show();
        }
    }

    public static void removeClipForm(ClipForm clipForm) {
        // Requires a prior addClipForm, since the list is null until then. Removal uses equals on
        // ClipForm.
        Utilities.clipFormArrayList.remove(clipForm);
    }

    public static void setBackgroundColorAndRetainShape(int color, Drawable drawable) {
        // mutate gives the drawable its own state, so other views that share the same drawable
        // resource keep their color. Drawables of any other type are left unchanged.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) (drawable.mutate())).getPaint().setColor(color);

        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) (drawable.mutate())).setColor(color);

        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) (drawable.mutate())).setColor(color);
        }
    }

    //Se muestra solo el ultimo si NO es modo PRO
    public static Boolean showOnlyLastIfNotPRO( Context context, Integer idClipCheck){
        // Returns true when idClipCheck is the id of the newest stored clip. Otherwise it returns
        // the answer of showOnlyInPRO, which is true only for premium buyers.
        Boolean showForm = false;

        if (Utilities.MODE_PRO) {
            showForm = true;

        } else {
            ClipDataAccess clipDataAccess = new ClipDataAccess(context);
            ClipDomain paramFind = new ClipDomain();
            // Ordering by CL_ID descending puts the most recently inserted clip at index 0. An
            // empty or null list falls through to the gating branch.
            ArrayList<ClipDomain> listEntityClip = clipDataAccess.getListItems("CL_ID DESC");
            // Both ids are Integer objects loaded separately, so they are compared by value.
            if (listEntityClip != null && listEntityClip.size() > 0 && listEntityClip.get(0).id.equals(idClipCheck))
            {
                showForm = true;  //es el ultimo
            }else{
                try{
                    showForm = Utilities.showOnlyInPRO(context);  //no es el ultimo
                }catch(Exception ex){
                    // NEW_TASK is needed because context may be a non-Activity context such as a
                    // service. The caller still gets false.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    showForm = false;
                }
            }
        }

        return  showForm;
    }

    public static boolean showOnlyInPRO(Context context)
    {
        // Passing an empty message means no toast. The dialog cannot be dismissed without a
        // button.
        return Utilities.showOnlyInPRO(context, "", false);
    }

    public static boolean showOnlyInPRO(Context context, Boolean cancelable)
    {
        // Same as the overload above, but the caller decides whether back or an outside tap may
        // dismiss the dialog.
        return Utilities.showOnlyInPRO(context,"", cancelable);
    }

    /**
     * Returns true with no UI when MODE_PRO is set or a premium license was bought. Otherwise it
     * may show a toast, then shows a dialog linking to the store listing and DonationActivity. It
     * returns false at once, without waiting for the user's choice.
     */
    public static boolean showOnlyInPRO(final Context context, String message, Boolean cancelable)
    {
        try {
            boolean autorizado = false;

            if (Utilities.MODE_PRO)
                autorizado = true;
            else {
                if (Billing.isPremiumLicenseVersion)  //si compro version premium NO mostrar esta opcion
                {
                    autorizado = true;
                }
            }


            if (!autorizado) {
                if (!message.isEmpty())
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                try {
                    // setCancelable is called twice, and the later call with the cancelable
                    // argument is the one that takes effect.
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle(R.string.TitleBuyDialog)
                            .setMessage(R.string.QuadaNex_Company_need_to_finance)
                            .setNegativeButton(R.string.ViewRate,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // A market URI with the app's own package name opens
                                            // its listing in whichever store app handles that
                                            // scheme.
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                                        }
                                    })
                            .setPositiveButton(R.string.View, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, DonationActivity.class);
                                    context.startActivity(intent);
                                }
                            })
                            .setCancelable(cancelable).create();
                    dialog.show();
                }catch(Exception ex){
                    // If the dialog cannot be shown, for example from a context without a window,
                    // MainActivity opens in a new task with showdonate set to true. The method
                    // still reports not authorized.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("showdonate", true);
                    context.startActivity(intent);
                }

                return false;  //muestra que NO esta autorizado
            } else
                return true; //muestra que esta autorizado
        } catch (Exception e) {
            // Any other exception is treated as not authorized.
            String x = e.getMessage();
            return false;
        }
    }

    public static void initInApp(Context context){
        // Forwards the context unchanged to Billing.initInApp.
        Billing.initInApp(context);
    }

    public static int dpToPixels(int dp, Resources r) {
        // Multiplies by display density and adds 0.5 before the int cast, which rounds to the
        // nearest pixel. For example, 36 dp at density 2.625 gives 94.5 plus 0.5, which is 95 px.
        int Value = (int) (dp * r.getDisplayMetrics().density + 0.5f);
        return (Value);
    }

    public static String dateToString(final java.util.Date date) {
        // Uses Internal_DateTimeFormat in the default locale and time zone. Any exception while
        // formatting, including one from a null date, yields an empty string.
        String result = "";
        try {
            // A new SimpleDateFormat is built on each call because instances are not thread-safe,
            // so one shared static instance would need locking.
            SimpleDateFormat sdf = new SimpleDateFormat(Internal_DateTimeFormat);
            result = sdf.format(date);
        } catch (Exception ex) {
            result = "";
        }

        return result;
    }

    public static java.util.Date stringToDate(String dateStringIn) {
        // Expects the same pattern that dateToString writes. A null or non-matching string yields
        // null, so callers must check the result.
        java.util.Date result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Internal_DateTimeFormat);
            result = sdf.parse(dateStringIn);
        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    /**
     * Holds the pair of colors returned by setRandomColorForm. Both start at 0, which is fully
     * transparent in ARGB, until assigned.
     */
    public static class FormColors {
        public int colorTitle;
        public int colorBody;

        public FormColors() {
            colorTitle = 0;
            colorBody = 0;
        }
    }

    /**
     * Draws a palette from 1..20, then a tone from 1..2. Because getRandomNumber never repeats its
     * previous result, a palette draw of 1 forces tone 2 and a draw of 2 forces tone 1.
     */
    public static FormColors setRandomColorForm(Context context) {
        FormColors result;

        int colorElegido;
        int colorDark;
        int colorLight;

        //Asignar aleatoriamente el color base al contornor
        colorElegido = context.getResources().getColor(R.color.blue_shallow);
        colorLight = context.getResources().getColor(R.color.blue_shallow_light);
        colorDark = context.getResources().getColor(R.color.blue_shallow_dark);

        // Draw 9 matches no case, so the blue_shallow colors set above remain. Case 4 selects the
        // same set, so blue_shallow comes up for two of the twenty values.
        switch (getRandomNumber(1, 20)) {
            case 1:
                //Amber
                colorElegido = context.getResources().getColor(R.color.amber);
                colorLight = context.getResources().getColor(R.color.amber_light);
                colorDark = context.getResources().getColor(R.color.amber_dark);
                break;

            case 2:
                //Black
                colorElegido = context.getResources().getColor(R.color.black);
                colorLight = context.getResources().getColor(R.color.black_light);
                colorDark = context.getResources().getColor(R.color.black_dark);
                break;

            case 3:
                //Blue
                colorElegido = context.getResources().getColor(R.color.blue);
                colorLight = context.getResources().getColor(R.color.blue_light);
                colorDark = context.getResources().getColor(R.color.blue_dark);
                break;

            case 4:
                //Blue Shallow
                colorElegido = context.getResources().getColor(R.color.blue_shallow);
                colorLight = context.getResources().getColor(R.color.blue_shallow_light);
                colorDark = context.getResources().getColor(R.color.blue_shallow_dark);
                break;

            case 5:
                //Brown
                colorElegido = context.getResources().getColor(R.color.brown);
                colorLight = context.getResources().getColor(R.color.brown_light);
                colorDark = context.getResources().getColor(R.color.brown_dark);
                break;

            case 6:
                //Cyan
                colorElegido = context.getResources().getColor(R.color.cyan);
                colorLight = context.getResources().getColor(R.color.cyan_light);
                colorDark = context.getResources().getColor(R.color.cyan_dark);
                break;

            case 7:
                //Green
                colorElegido = context.getResources().getColor(R.color.green);
                colorLight = context.getResources().getColor(R.color.green_light);
                colorDark = context.getResources().getColor(R.color.green_dark);
                break;

            case 8:
                //Green Shallow
                colorElegido = context.getResources().getColor(R.color.green_shallow);
                colorLight = context.getResources().getColor(R.color.green_shallow_light);
                colorDark = context.getResources().getColor(R.color.green_shallow_dark);
                break;

            case 10:
                //Grey
                colorElegido = context.getResources().getColor(R.color.grey);
                colorLight = context.getResources().getColor(R.color.grey_light);
                colorDark = context.getResources().getColor(R.color.grey_dark);
                break;

            case 11:
                //Grey Blue
                colorElegido = context.getResources().getColor(R.color.grey_blue);
                colorLight = context.getResources().getColor(R.color.grey_blue_light);
                colorDark = context.getResources().getColor(R.color.grey_blue_dark);
                break;

            case 12:
                //Indigo
                colorElegido = context.getResources().getColor(R.color.indigo);
                colorLight = context.getResources().getColor(R.color.indigo_light);
                colorDark = context.getResources().getColor(R.color.indigo_dark);
                break;

            case 13:
                //Lime
                colorElegido = context.getResources().getColor(R.color.lime);
                colorLight = context.getResources().getColor(R.color.lime_light);
                colorDark = context.getResources().getColor(R.color.lime_dark);
                break;

            case 14:
                //Orange
                colorElegido = context.getResources().getColor(R.color.orange);
                colorLight = context.getResources().getColor(R.color.orange_light);
                colorDark = context.getResources().getColor(R.color.orange_dark);
                break;

            case 15:
                //Orange Deep
                colorElegido = context.getResources().getColor(R.color.orange_deep);
                colorLight = context.getResources().getColor(R.color.orange_deep_light);
                colorDark = context.getResources().getColor(R.color.orange_deep_dark);
                break;

            case 16:
                //Pink
                colorElegido = context.getResources().getColor(R.color.pink);
                colorLight = context.getResources().getColor(R.color.pink_light);
                colorDark = context.getResources().getColor(R.color.pink_dark);
                break;

            case 17:
                //Purple
                colorElegido = context.getResources().getColor(R.color.purple);
                colorLight = context.getResources().getColor(R.color.purple_light);
                colorDark = context.getResources().getColor(R.color.purple_dark);
                break;

            case 18:
                //Red
                colorElegido = context.getResources().getColor(R.color.red);
                colorLight = context.getResources().getColor(R.color.red_light);
                colorDark = context.getResources().getColor(R.color.red_dark);
                break;

            case 19:
                //Teal
                colorElegido = context.getResources().getColor(R.color.teal);
                colorLight = context.getResources().getColor(R.color.teal_light);
                colorDark = context.getResources().getColor(R.color.teal_dark);
                break;

            case 20:
                //Yellow
                colorElegido = context.getResources().getColor(R.color.yellow);
                colorLight = context.getResources().getColor(R.color.yellow_light);
                colorDark = context.getResources().getColor(R.color.yellow_dark);
                break;
        }
        result = new FormColors();
        // Tone 1 uses the base color for the title and tone 2 uses the dark one. The body is the
        // light color in both cases.
        int randomTono = Utilities.getRandomNumber(1, 2);
        if (randomTono == 1) {
            result.colorTitle = colorElegido;
            result.colorBody = colorLight;
        } else {
            result.colorTitle = colorDark;
            result.colorBody = colorLight;
        }

        return result;
    }

    /**
     * New text is stored as a fresh clip and opened as a form. Text equal to the newest clip only
     * reopens that clip, and only when it is in the noShow state.
     */
    public static void showClipper(Context context, String valueData) {
        Utilities.FormColors formColors = Utilities.setRandomColorForm(context);

        ClipDataAccess clipDataAccess = new ClipDataAccess(context);
        ClipDomain lastEntityClip = new ClipDomain();
        // When nothing is stored yet, lastEntityClip stays a fresh ClipDomain, and its text and
        // position serve as the comparison and the offset base.
        ArrayList<ClipDomain> listEntityClip = clipDataAccess.getListItems("CL_ID DESC");
        if (listEntityClip != null && listEntityClip.size() > 0)
            lastEntityClip = listEntityClip.get(0);


        // The comparison is exact and case-sensitive, so text that differs only by a trailing
        // space still creates a new clip.
        if (!lastEntityClip.text.equals(valueData)) {
            ClipDomain entityClip = new ClipDomain();
            entityClip.text = valueData;
            entityClip.date = new Date();
            entityClip.colorLight = formColors.colorBody;
            // The title color is stored as colorDark and the body color as colorLight, whichever
            // tone was drawn.
            entityClip.colorDark = formColors.colorTitle;
            entityClip.stateShow = ClipDomain.ClipStateShowEnum.miniShow;
            entityClip.width = ClipForm.WIDTH_INI;
            entityClip.height = ClipForm.HEIGHT_INI;
            // Each new clip is placed 50 further along both axes than the newest one. A previous
            // clip at (100, 200) puts the new one at (150, 250).
            entityClip.positionX = (lastEntityClip.positionX) + 50;
            entityClip.positionY = (lastEntityClip.positionY) + 50;
            // The id returned by insertItem is set before addClipForm, so the form receives the
            // clip as stored.
            entityClip.id = clipDataAccess.insertItem(entityClip);
            Utilities.addClipForm(context, entityClip);
        } else {
            // A clip that is already in any other state is left alone, which keeps a second window
            // from opening for the same text.
            if (lastEntityClip.stateShow == ClipDomain.ClipStateShowEnum.noShow) {
                Utilities.addClipForm(context, lastEntityClip);
            }
        }
    }

    /**
     * Sends the text to the notification package named below by launching it with extras: the
     * title "From Clipper", the text, the color, sound 1 and action_show.
     */
    public static void showNotify(Context context, String text, Integer color) {
        if (context.getPackageManager().getLaunchIntentForPackage("com.quadanex.notification") == null) {
            // When that package has no launch intent, MainActivity opens in a new task with
            // param_notify set to show_intall_clipper.
            Intent intentRead = new Intent(context, MainActivity.class);
            intentRead.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentRead.putExtra("param_notify", "show_intall_clipper");
            context.startActivity(intentRead);
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.quadanex.notification");
            intent.putExtra("new_notify", true);
            intent.putExtra("content_title", "From Clipper");
            intent.putExtra("content_text", text);
            intent.putExtra("color", color);
            intent.putExtra("sound", 1);
            intent.putExtra("action_show", true);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }


}

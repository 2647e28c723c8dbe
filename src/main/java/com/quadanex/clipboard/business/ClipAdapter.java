/*
 * Binds each ClipDomain to a row inflated from clipform_layout, caching the row's views in a
 * ViewHolder and wiring that row's action listeners once, when the view is first inflated. The
 * listeners read holder.clipDomain when they fire rather than capturing a clip, so when a recycled
 * row is bound to another clip, its buttons act on that clip. The row actions open
 * ClipEditActivity, save a random recolouring through ClipDataAccess, delete the clip after
 * confirmation and rebuild the list, and copy the text to the clipboard under a label that
 * ClipboardService ignores. Other actions hand the text to QR, translate, map, web search and
 * share intents. Several actions run only when Utilities.showOnlyLastIfNotPRO returns true for the
 * clip's id.
 */
package com.quadanex.clipboard.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;

import java.util.ArrayList;
import java.util.Date;

public class ClipAdapter extends ArrayAdapter<ClipDomain> {
    /**
     * Clipboard label for clips copied from a row; ClipboardService skips any primary clip whose
     * label equals this exact text, so copying from the list does not trigger
     * Utilities.showClipper again.
     */
    private static final String LABEL_CLIPBOARD = "FLOATING_CLIPBOARD";

    //region Attributes

    private ListView listView;
    /**
     * The constructor context, used for the colour, notify and QR actions and for launching
     * ClipEditActivity; other actions use getContext(), which comes from the same constructor
     * argument through super.
     */
    private Context context;
    /**
     * Host activity, needed for startActivityForResult, for the delete confirmation dialog and as
     * the argument to most showOnlyLastIfNotPRO checks.
     */
    private Activity activity;

    //endregion

    //region Constructor

    public ClipAdapter(Context context, Activity activity, ListView listView, ArrayList<ClipDomain> items) {
        // Resource id 0 is passed because getView inflates clipform_layout itself and never uses
        // the ArrayAdapter default row layout.
        super(context, 0, items);
        this.listView = listView;
        this.context = context;
        this.activity = activity;
    }

    //endregion

    //region Functions

    public void showEditActivity(ClipDomain clipDomain) {
        // ClipEditActivity reads the clip id from the "idClip" extra and ends itself if no stored
        // clip has that id; no "openMain" extra is sent, so it defaults to false there and the
        // edit screen does not call addClipForm on back. Result request code is 1.
        Intent startMain = new Intent(context, ClipEditActivity.class);
        startMain.putExtra("idClip", clipDomain.id);
        activity.startActivityForResult(startMain, 1);
    }

    //endregion

    //region Methods

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Get the data item for this position
        final ClipDomain clipDomain = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder holder;
        // A null view means the ListView has no recycled row to offer, so the layout is inflated
        // and all listeners are attached here once; a recycled view already carries its holder and
        // listeners in its tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.clipform_layout, parent, false);

            // The holder is shared by every listener below, which is why they use
            // holder.clipDomain: it is reassigned on every bind, so a listener attached when the
            // row first showed clip A acts on clip B after the row is recycled.
            holder = new ViewHolder();
            holder.textClipTextView = (TextView) view.findViewById(R.id.textClipTextView);
            holder.textClipTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showEditActivity(holder.clipDomain);
                    return true;
                }
            });

            holder.resizeLinearLayout = (LinearLayout) view.findViewById(R.id.resizeLinearLayout);
            holder.listImageButton = (ImageButton) view.findViewById(R.id.listImageButton);
            holder.opacityImageButton = (ImageButton) view.findViewById(R.id.opacityImageButton);


            holder.colorImageButton = (ImageButton) view.findViewById(R.id.colorImageButton);
            holder.colorImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New colours are written to the clip and saved through setItem before the row
                    // is repainted, so the next getView bind, which reads the clip's colours,
                    // draws the same colours. The dark colour goes to the floating and actions
                    // layouts and the light colour goes to the body, matching getView.
                    Utilities.FormColors formColors = Utilities.setRandomColorForm(context);
                    ClipDataAccess clipDataAccess = new ClipDataAccess(context);
                    /* Store the new random colors in the clip */
                    holder.clipDomain.colorDark = formColors.colorTitle;
                    holder.clipDomain.colorLight = formColors.colorBody;
                    clipDataAccess.setItem(holder.clipDomain);
                    /* Asign colors */
                    holder.floatingLinearLayout.setBackgroundColor(holder.clipDomain.colorDark);
                    holder.colorBodyLinearLayout.setBackgroundColor(holder.clipDomain.colorLight);
                    holder.actionsLinearLayout.setBackgroundColor(holder.clipDomain.colorDark);
                }
            });

            holder.editImageButton = (ImageButton) view.findViewById(R.id.editImageButton);
            holder.editImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditActivity(holder.clipDomain);
                }
            });


            holder.clipImageView = (ImageView) view.findViewById(R.id.clipImageView);
            holder.clipImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clip is handed to Utilities.addClipForm only when the
                    // showOnlyLastIfNotPRO check passes for this clip id.
                    if (Utilities.showOnlyLastIfNotPRO(activity, holder.clipDomain.id)) {
                        Utilities.addClipForm(getContext(), holder.clipDomain);
                    }
                }
            });

            holder.closeImageButton = (ImageButton) view.findViewById(R.id.closeImageButton);
            holder.closeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clip is stored in a final local before the dialog opens, so "Yes"
                    // deletes the clip that was on the row when it was tapped, even if the row is
                    // rebound while the dialog is showing.
                    final ClipDomain clipToRemove = holder.clipDomain;
                    new AlertDialog.Builder(activity)
                            .setTitle("Remove Clip")
                            .setMessage("Are you sure you want to remove the clip?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ClipDataAccess clipDataAccess = new ClipDataAccess(getContext());
                                    clipDataAccess.deleteItem(clipToRemove);
                                    // After the delete, all clips are reloaded newest first
                                    // (CL_DATE DESC) and a new ClipAdapter with the same activity
                                    // and list view is set on the list, so the removed row
                                    // disappears from the rebuilt list.
                                    ArrayList<ClipDomain> clipDomainArrayList = clipDataAccess.getListItems("CL_DATE DESC");
                                    ClipAdapter clipAdapter = new ClipAdapter(getContext(), activity, listView, clipDomainArrayList);
                                    listView.setAdapter(clipAdapter);
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    /*Nothing to do*/
                                }
                            })
                            .show();

                }
            });

            holder.copyImageButton = (ImageView) view.findViewById(R.id.copyImageButton);
            holder.copyImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utilities.showOnlyLastIfNotPRO(activity, holder.clipDomain.id)) {
                        Toast.makeText(getContext(), "Copy to clipboard", Toast.LENGTH_SHORT).show();
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Text is taken from the row's TextView, which getView filled from
                        // clipDomain.text; the LABEL_CLIPBOARD label lets ClipboardService
                        // recognise and ignore this copy.
                        ClipData clip = ClipData.newPlainText(LABEL_CLIPBOARD, holder.textClipTextView.getText());
                        clipboard.setPrimaryClip(clip);
                    }
                }
            });

            holder.notifyImageView = (ImageView) view.findViewById(R.id.notifyImageView);
            holder.notifyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Not gated by showOnlyLastIfNotPRO; passes the raw clip text and its dark
                    // colour to Utilities.showNotify.
                    Utilities.showNotify(context, holder.clipDomain.text, holder.clipDomain.colorDark);
                }
            });

            holder.qrcodeImageView = (ImageView) view.findViewById(R.id.qrcodeImageView);
            holder.qrcodeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utilities.showOnlyLastIfNotPRO(context, holder.clipDomain.id)) {
                        // QRCodeActivity receives the text in the "qrcodetext" extra; this check
                        // uses context where the other actions pass activity.
                        Intent intent = new Intent(context, QRCodeActivity.class);
                        intent.putExtra("qrcodetext", holder.clipDomain.text);
                        activity.startActivity(intent);
                    }
                }
            });

            holder.translateImageButton = (ImageView) view.findViewById(R.id.translateImageButton);
            holder.translateImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Utilities.showOnlyLastIfNotPRO(activity, holder.clipDomain.id)) {
                            Toast.makeText(getContext(), "Send text to Google Translate", Toast.LENGTH_SHORT).show();
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            // Pinning the package targets a single app; if it is absent,
                            // startActivity throws ActivityNotFoundException and the catch below
                            // shows the exception message as a toast instead of crashing.
                            sendIntent.setPackage("com.google.android.apps.translate");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, holder.textClipTextView.getText());
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when
                            // getContext() is not an Activity context; the maps, search and share
                            // actions set it for the same reason.
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(sendIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.mapsImageButton = (ImageView) view.findViewById(R.id.mapsImageButton);
            holder.mapsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Utilities.showOnlyLastIfNotPRO(activity, holder.clipDomain.id)) {
                            Toast.makeText(getContext(), "Send text to Google Maps", Toast.LENGTH_SHORT).show();
                            // Search the clip text in the maps app
                            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(holder.textClipTextView.getText().toString()));
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(mapIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.searchImageButton = (ImageView) view.findViewById(R.id.searchImageButton);
            holder.searchImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Utilities.showOnlyLastIfNotPRO(activity, holder.clipDomain.id)) {
                            Toast.makeText(getContext(), "Send text to Google Search", Toast.LENGTH_SHORT).show();
                            // Web search for the clip text
                            Intent sendIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                            sendIntent.putExtra(SearchManager.QUERY, holder.textClipTextView.getText());
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(sendIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.shareImageButton = (ImageView) view.findViewById(R.id.shareImageButton);
            holder.shareImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Utilities.showOnlyLastIfNotPRO(activity, holder.clipDomain.id)) {
                            Toast.makeText(getContext(), "Share text", Toast.LENGTH_SHORT).show();
                            // Share text
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, holder.textClipTextView.getText());
                            sendIntent.setType("text/plain");
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // The send intent is wrapped in a chooser so the user picks the target
                            // app, and the flag is set again on the chooser because that is the
                            // intent actually started.
                            Intent shareIntent = Intent.createChooser(sendIntent, "Select app to share text");
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(shareIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // These three layouts are the ones recoloured both on bind and by the colour button.
            holder.floatingLinearLayout = (LinearLayout) view.findViewById(R.id.floatingLinearLayout);
            holder.actionsLinearLayout = (LinearLayout) view.findViewById(R.id.actionsLinearLayout);
            holder.colorBodyLinearLayout = (LinearLayout) view.findViewById(R.id.colorBodyLinearLayout);
            holder.timeTextView = (TextView) view.findViewById(R.id.timeTextView);

            // Cache the viewHolder object inside the fresh view
            view.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tags
            holder = (ViewHolder) view.getTag();
        }

        // Populate the data into the template view using the data object
        holder.clipDomain = clipDomain;

        // Visibility is set on every bind; the row layout includes resize, opacity and list
        // controls that stay hidden in this list, while the colour and edit buttons are shown.
        holder.resizeLinearLayout.setVisibility(View.GONE);
        holder.opacityImageButton.setVisibility(View.GONE);
        holder.listImageButton.setVisibility(View.GONE);
        holder.colorImageButton.setVisibility(View.VISIBLE);
        holder.editImageButton.setVisibility(View.VISIBLE);

        // The copy, translate, maps, search and share actions all read this TextView, so what they
        // send is the clip text set here.
        holder.textClipTextView.setText(clipDomain.text);

        holder.floatingLinearLayout.setBackgroundColor(clipDomain.colorDark);
        holder.colorBodyLinearLayout.setBackgroundColor(clipDomain.colorLight);
        holder.actionsLinearLayout.setBackgroundColor(clipDomain.colorDark);

        // Relative time from the clip date to now at minute resolution, abbreviated, so in an
        // English locale a clip dated 5 minutes ago shows as "5 min. ago"; it is recomputed only
        // when the row is rebound.
        holder.timeTextView.setText(DateUtils.getRelativeTimeSpanString(clipDomain.date.getTime(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString());

        // Return the completed view to render on screen
        return view;
    }

    //endregion

    //region Inner Classes

    private class ViewHolder {
        /* Clip currently bound to this row */
        public ClipDomain clipDomain;
        /* Basic clip */
        public TextView textClipTextView;
        /* Resize clip */
        public LinearLayout resizeLinearLayout;
        /**
         * Set to GONE on every bind, together with resizeLinearLayout and opacityImageButton.
         */
        public ImageButton listImageButton;
        public ImageButton opacityImageButton;
        // General
        public ImageButton colorImageButton;
        public ImageButton editImageButton;
        public ImageView clipImageView;
        public ImageButton closeImageButton;
        /**
         * Typed as ImageView, like the following action fields, and cast as ImageView from the
         * layout in getView even though the names end in Button.
         */
        public ImageView copyImageButton;
        public ImageView notifyImageView;
        public ImageView qrcodeImageView;
        public ImageView translateImageButton;
        public ImageView mapsImageButton;
        public ImageView searchImageButton;
        public ImageView shareImageButton;
        /**
         * floatingLinearLayout and actionsLinearLayout take colorDark; colorBodyLinearLayout takes
         * colorLight.
         */
        public LinearLayout floatingLinearLayout;
        public LinearLayout actionsLinearLayout;
        public LinearLayout colorBodyLinearLayout;
        public TextView timeTextView;
    }

    //endregion
}

/*
 * Builds the main screen from config row 1 and the clip table. onCreate wires the service switch,
 * the clear-all button, the settings icon and two launch extras, and onResume rebuilds the list
 * through loadClips, so every return to the screen shows the current rows. The switch listener
 * saves its state to config row 1 before it starts or stops the service. The store, community and
 * rate links all go through openUrl.
 */
package com.quadanex.clipboard.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.dataaccess.ConfigDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;
import com.quadanex.clipboard.domain.ConfigDomain;

import java.util.ArrayList;

/**
 * Main screen: lists the stored clips newest first, starts the clipboard service and holds the
 * service switch, clear all and the settings.
 */
public class MainActivity extends Activity {

    //region Attributes

    private TextView noClipsTextView;
    private LinearLayout clipListLinearLayout;
    private ListView clipsListView;

    //endregion

    //region Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        noClipsTextView = (TextView) findViewById(R.id.noClipsTextView);
        clipListLinearLayout = (LinearLayout) findViewById(R.id.clipListLinearLayout);
        clipsListView = (ListView) findViewById(R.id.clipsListView);

        // Requested on every create, before the switch state is read.
        ClipboardHelper.startClipboardService(getBaseContext());

        ConfigDataAccess configDataAccess = new ConfigDataAccess(getBaseContext());
        ConfigDomain paramFind = new ConfigDomain();
        paramFind.id = 1;
        Switch enableServiceSwitch = (Switch) findViewById(R.id.enableServiceSwitch);
        enableServiceSwitch.setChecked(configDataAccess.getItem(paramFind).enableClipboardService);
        // The listener is attached only after setChecked, so restoring the stored state neither
        // writes config row 1 nor starts or stops the service.
        enableServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Config row 1 is read again so the size saved by the settings screen is kept.
                ConfigDataAccess configDataAccess = new ConfigDataAccess(getBaseContext());
                ConfigDomain paramFind = new ConfigDomain();
                paramFind.id = 1;
                ConfigDomain entityConfig = configDataAccess.getItem(paramFind);
                entityConfig.enableClipboardService = isChecked;
                configDataAccess.setItem(entityConfig);
                // The flag is saved first, then the service follows the same toggle.
                if (isChecked) {
                    ClipboardHelper.startClipboardService(getBaseContext());
                } else {
                    ClipboardHelper.stopClipboardService(getBaseContext());
                }
            }
        });

        findViewById(R.id.clearAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty where deletes every stored clip.
                new ClipDataAccess(getBaseContext()).deleteItem("");
                // Reloaded here because a click inside the screen does not pass through onResume.
                loadClips();
            }
        });

        findViewById(R.id.settingsImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        // While the app is unpaid, showOnlyInPRO shows the buy dialog. Its boolean result is not
        // used here.
        if (getIntent().getBooleanExtra("showdonate", false)) {
            Utilities.showOnlyInPRO(this);
        }

        // ClipForm's notify action opens this screen with this extra when the notification app is
        // missing, as ClipFormTest checks.
        if ("show_intall_clipper".equals(getIntent().getStringExtra("param_notify"))) {
            new AlertDialog.Builder(this)
                    .setTitle("Notifications")
                    .setMessage("Install the notification app to send clips to the notification bar.")
                    .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // If no app can open the market link, openUrl turns the failure into a
                            // toast.
                            openUrl("market://details?id=com.quadanex.notification");
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }

    /**
     * The list is loaded on every return to this screen, so it shows the clips copied meanwhile
     * and the text changed in the editor that ClipAdapter opens (request code 1).
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadClips();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Any other id falls through to the default handling.
        switch (item.getItemId()) {
            case R.id.action_apps:
                openUrl("https://play.google.com/store/apps/developer?id=SampleDeveloper");
                return true;
            case R.id.action_community:
                openUrl("https://plus.google.com/u/0/communities/000000000000000000000");
                return true;
            case R.id.action_rate:
                // Built from the running package, so the test build resolves to
                // com.quadanex.clipboard.
                openUrl("market://details?id=" + getPackageName());
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new adapter replaces the old one on each call instead of being updated in place.
     */
    private void loadClips() {
        ClipDataAccess clipDataAccess = new ClipDataAccess(getBaseContext());
        // Same order as ClipAdapter uses when it reloads the list after a delete.
        ArrayList<ClipDomain> clipDomainArrayList = clipDataAccess.getListItems("CL_DATE DESC");
        clipsListView.setAdapter(new ClipAdapter(this, this, clipsListView, clipDomainArrayList));
        // The two views swap: with zero clips only the empty message shows, otherwise only the
        // list container.
        noClipsTextView.setVisibility(clipDomainArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        clipListLinearLayout.setVisibility(clipDomainArrayList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens any URI with ACTION_VIEW. When no installed app handles it, the exception message is
     * shown as a short toast instead of the screen crashing.
     */
    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //endregion
}

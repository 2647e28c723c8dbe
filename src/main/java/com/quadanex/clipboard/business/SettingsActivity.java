/*
 * Lets the user choose the clip size with a seek bar and previews it on an image button. Both the
 * listener and updateUI read config row id 1 through a new ConfigDataAccess each time. Moving the
 * bar stores sizeClip as 36 plus the progress, then calls updateUI. updateUI reloads the row,
 * makes the button sizeClip dp square and sets the bar back to sizeClip minus 36, so the stored
 * value and the bar stay in step.
 */
package com.quadanex.clipboard.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ConfigDataAccess;
import com.quadanex.clipboard.domain.ConfigDomain;

public class SettingsActivity extends Activity {
    public ImageButton sizeImageButton;
    public SeekBar sizeSeekBar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        sizeImageButton = (ImageButton) findViewById(R.id.sizeImageButton);
        sizeSeekBar = (SeekBar) findViewById(R.id.sizeSeekBar);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ConfigDataAccess configDataAccess = new ConfigDataAccess(getBaseContext());
                ConfigDomain paramFind = new ConfigDomain();
                paramFind.id = 1;
                ConfigDomain entityConfig = configDataAccess.getItem(paramFind);
                // Progress 0 means size 36, and progress 14 stores 50.
                entityConfig.sizeClip = 36 + progress;
                configDataAccess.setItem(entityConfig);
                updateUI();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The first call sizes the button and positions the bar from the value already stored.
        updateUI();
    }

    private void updateUI() {
        ConfigDataAccess configDataAccess = new ConfigDataAccess(getBaseContext());
        ConfigDomain paramFind = new ConfigDomain();
        paramFind.id = 1;
        ConfigDomain entityConfig = configDataAccess.getItem(paramFind);
        // With no row 1, the button and the bar keep their layout defaults.
        if (entityConfig != null) {
            ViewGroup.LayoutParams params = sizeImageButton.getLayoutParams();
            params.height = Utilities.dpToPixels(entityConfig.sizeClip, getResources());
            params.width = Utilities.dpToPixels(entityConfig.sizeClip, getResources());
            sizeImageButton.setLayoutParams(params);
            // This reverses the listener's mapping: a stored 50 puts the bar at 14.
            sizeSeekBar.setProgress(entityConfig.sizeClip - 36);
        }
    }

}

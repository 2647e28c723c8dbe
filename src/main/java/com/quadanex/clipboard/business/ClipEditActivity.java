/*
 * Loads one stored clip by the "idClip" extra and shows its text in an editor tinted with the
 * clip's colours, ending at once if no stored clip has that id. Pressing back saves the edited
 * text through ClipDataAccess and, when the "openMain" extra is true, also passes the clip to
 * Utilities.addClipForm.
 */
package com.quadanex.clipboard.business;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quadanex.clipboard.R;
import com.quadanex.clipboard.business.global.Utilities;
import com.quadanex.clipboard.dataaccess.ClipDataAccess;
import com.quadanex.clipboard.domain.ClipDomain;

public class ClipEditActivity extends Activity {

    //region Attributes

    private EditText textEditText;
    private LinearLayout rootLinearLayout;
    private ClipDataAccess clipDataAccess;
    private ClipDomain clipDomain;
    /**
     * Copied from the "openMain" extra; callers that omit it, such as ClipAdapter, get false.
     */
    private Boolean openMain = false;

    //endregion

    //region Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipedit_layout);

        textEditText = (EditText) findViewById(R.id.textEditText);
        rootLinearLayout = (LinearLayout) findViewById(R.id.rootLinearLayout);

        // getExtras() has to be non-null, so callers must send at least one extra; ClipAdapter
        // always sends "idClip".
        openMain = getIntent().getExtras().getBoolean("openMain", false);

        clipDataAccess = new ClipDataAccess(getBaseContext());
        clipDomain = new ClipDomain();
        // A missing "idClip" gives id 0; getItem then looks the id up, and a null result sends
        // control to finish() below.
        clipDomain.id = getIntent().getExtras().getInt("idClip", 0);
        clipDomain = clipDataAccess.getItem(clipDomain);

        if (clipDomain != null) {
            updateUI();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        /* Save the edited text */
        clipDomain.text = textEditText.getText().toString();
        // Saving happens before super.onBackPressed() because the super call finishes the
        // activity, and the edited text would otherwise be lost.
        clipDataAccess.setItem(clipDomain);
        if (openMain) {
            Utilities.addClipForm(getBaseContext(), clipDomain);
        }
        /* Go back */
        super.onBackPressed();
    }

    private void updateUI() {
        getActionBar().setBackgroundDrawable(new ColorDrawable(clipDomain.colorDark));
        rootLinearLayout.setBackgroundColor(clipDomain.colorLight);
        /* set text */
        textEditText.setText(clipDomain.text);
        // Moves the cursor to the end of the loaded text so typing continues from there.
        textEditText.setSelection(textEditText.getText().length());
    }

    //endregion
}
